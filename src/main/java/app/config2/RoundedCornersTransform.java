/*
 * Glide transformation that center-crops an image to the requested size and then redraws it with
 * rounded corners. The corner radius is a fixed pixel value computed at construction.
 */
package app.config2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

/**
 * 圆角变换
 */

public class RoundedCornersTransform extends CenterCrop {

    /**
     * Corner radius in pixels, held by each instance.
     */
    private float radius = 0.0f;

    public RoundedCornersTransform() {
        this(4);
    }

    /**
     * The radius uses the system display density rather than a context's: 4 dp at a density of 3.0
     * gives a 12-pixel radius.
     */
    public RoundedCornersTransform(int dp) {
        super();
        // 系统显示的密度
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping runs first, so the corners are rounded at the final output size.
        return roundBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // A pooled ARGB_8888 bitmap of the cropped size receives only the rounded rectangle,
        // painted through a clamped shader of the source; nothing is drawn outside the corners.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }
}
