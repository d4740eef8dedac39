// Stand-in for lzy ImagePicker (not served): com.lzy.imagepicker.loader.ImageLoader, the loader
// the app supplies (its PickerImageLoader) to draw picker thumbnails.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
