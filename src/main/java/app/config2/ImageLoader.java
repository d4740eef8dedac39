package app.config2;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.graphics.drawable.Drawable;

/**
 * Glide wrapper for avatars, banners and list icons. In load the placeholder also shows when the
 * load fails; radius > 0 rounds the corners (pixels).
 */
public class ImageLoader {

    public static void load(String url, ImageView imageView, int placeholderRes, int radius) {
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes);
        if (radius > 0) {
            request = request.transform(new RoundedCorners(radius));
        }
        request.into(imageView);
    }

    public static void loadResource(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }
}
