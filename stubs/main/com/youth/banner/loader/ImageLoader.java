// Stand-in for youth Banner 1.4 (com.youth.banner:banner, not served): com.youth.banner.loader.ImageLoader,
// the app's hook that draws one banner item into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
