/*
 * Encodes a string as a square QR code Bitmap and trims most of the white border the encoder adds.
 * Returns null when encoding throws WriterException.
 */
package app.config2;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 生成二维码
 */
public class QrCodeGenerator {
    /**
     * 生成二维码图片
     * @param content 转换成二维码的内容
     * @return 二维码
     */
    public static Bitmap createQrCode(String content, int size) {
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // The content is encoded as UTF-8 bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter()
                    .encode(content, BarcodeFormat.QR_CODE, size, size, hst);

            // Walks the diagonal to the first dark module and keeps one pixel of border. With size
            // 300 and the first dark cell at (12,12), margin is 11 and edge is 300 - 22 = 278. If
            // no dark cell is found in the first half, margin stays 0 and nothing is trimmed.
            int margin = 0;
            for (int x = 0; x < size / 2; x++) {
                if (matrix.get(x, x)) {
                    margin = x - 1;
                    break;
                }
            }

            int edge = size - margin * 2;
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[edge * edge];
            for (int y = 0; y < edge; y++) {
                for (int x = 0; x < edge; x++) {
                    // Each pixel is sampled at an offset of margin, so the bitmap holds the
                    // cropped center: black for set cells and opaque white elsewhere.
                    boolean e = matrix.get(x + margin, y + margin);
                    if (e) {
                        pixels[y * edge + x] = 0xff000000;
                    } else {
                        pixels[y * edge + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(edge, edge,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, edge, 0, 0, edge, edge);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

}
