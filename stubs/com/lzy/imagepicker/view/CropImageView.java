// Stand-in for ImagePicker (com.lzy.imagepicker.view.CropImageView): only the crop frame's shapes,
// the picker setting that names them.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }

    private CropImageView() {
    }
}
