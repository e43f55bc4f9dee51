// Stand-in for ImagePicker (com.lzy.imagepicker.ImagePicker): the picker's settings, shared by the
// whole process, and the names the picker's screens use in their intents and results.
// ImageGridActivity honours the select limit, the image loader and showCamera; the crop settings
// (crop, saveRectangle, style, focus and output sizes) are kept but no cropping is done: the
// picked files are returned as they are.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    /** Result extra: ArrayList<ImageItem> of the picked images. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Preview extra (in and out): ArrayList<ImageItem> of the images shown. */
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    /** Preview extra: the index to show first. */
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    /** Preview extra: the images come from the caller's list. */
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";

    /** Result code of ImageGridActivity when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result code of ImagePreviewDelActivity when it goes back. */
    public static final int RESULT_CODE_BACK = 1005;

    private static ImagePicker sInstance;

    private int selectLimit = 9;
    private ImageLoader imageLoader;
    private boolean showCamera = true;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
    }

    public void setSaveRectangle(boolean saveRectangle) {
    }

    public void setStyle(CropImageView.Style style) {
    }

    public void setFocusWidth(int focusWidth) {
    }

    public void setFocusHeight(int focusHeight) {
    }

    public void setOutPutX(int outPutX) {
    }

    public void setOutPutY(int outPutY) {
    }
}
