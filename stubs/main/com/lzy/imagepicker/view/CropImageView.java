// Stand-in for lzy ImagePicker (not served): com.lzy.imagepicker.view.CropImageView; the app only
// names its crop-frame style.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
