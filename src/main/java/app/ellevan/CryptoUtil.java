/*
 * Static helpers that turn stored or received data back into usable bytes or text: reading a whole
 * file into memory, AES and RSA decryption, and Base64 decoding. Each method except decodeBase64
 * catches its failure, prints the stack trace and returns null, so callers must check for null
 * rather than expect an exception. The methods share no state and can be called in any order.
 */
package app.ellevan;

import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Sizes the array from the file's length at open time and fills it from offset zero; readFully
     * throws EOFException, an IOException, if fewer bytes arrive, which also makes the method
     * return null.
     */
    public static byte[] readFileBytes(File file) {
        RandomAccessFile accessFile = null;
        byte[] bytes = null;

        try {
            accessFile = new RandomAccessFile(file, "r");
            bytes = new byte[(int) accessFile.length()];
            accessFile.readFully(bytes);
            accessFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return bytes;
    }

    public static byte[] decryptAes(byte[] bytes, String key) {
        try {
            // The UTF-8 bytes of the key text are used directly as the AES key, so they must come
            // to 16, 24 or 32 bytes; any other length makes init throw and the method return null.
            SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            // With PKCS5 padding, doFinal strips the padding and throws, giving null, when the
            // input length is not a multiple of 16 or the padding bytes do not check out.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secret);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the text, runs it through an RSA cipher set up with the embedded X.509 public
     * key, and returns the output as UTF-8 text, or null on any failure.
     */
    public static String decryptRsa(String text) {
        try {
            String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuwpyh3fBYMkUDVYY8slmV6o8TWiPMRmreULBt2e5Wamnv4pqJqoLKDTigX5qZIhum6mmDsHazy1wEJHpMxPE/2FcxED00DXverF5aeyGeE68EPo18Hsszmdm5Y1Sg2SpqRYvLJRt8nJw3R4GSULcjPCcHgiiAqfBif03oXwJNawIDAQAB";
            byte[] keyBytes = Base64.decode(pubKey, Base64.DEFAULT);
            byte[] input = Base64.decode(text, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("RSA");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
            cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);
            return new String(cipher.doFinal(input), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decodeBase64(String str) {
        // Flag value 2 is Base64.NO_WRAP.
        return Base64.decode(str, 2);
    }
}
