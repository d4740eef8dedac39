/*
 * Builds a new Glide RequestOptions on each call, so callers can chain further settings without
 * affecting one another. Avatars are circle-cropped; banners skip the memory cache, decode as
 * RGB_565 and use an error image that differs from their placeholder.
 */
package app.config2;

import com.belnetia.wsapp.R;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

public class ImageOptions {
    public static RequestOptions headOptions() {
        return new RequestOptions()
                .placeholder(R.mipmap.head_defaut)
                .error(R.mipmap.head_defaut)
                .optionalCircleCrop();
    }

    public static RequestOptions iconOptions() {
        return new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);
    }

    public static RequestOptions bannerOptions() {
        return new RequestOptions()
                .placeholder(R.mipmap.banner_invite)
                .skipMemoryCache(true)
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.mipmap.banner1);
    }
}
