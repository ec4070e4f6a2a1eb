/*
 * start passes this class to the parent's launcher, so all picking, copying and delivery run in
 * ImageSelectActivity.
 */
package com.raltevex.mym.ui.activity.image;

import com.hjq.base.BaseActivity;

import java.util.ArrayList;

/**
 * 选择图片 (several at once, for the 3-5 image rows): the same picker as ImageSelectActivity,
 * limited to maxSelect new images; the images already shown stay with the caller.
 */
public final class ImageSelect3_5Activity extends ImageSelectActivity {

    public static void start(BaseActivity activity, int maxSelect, ArrayList<String> selectList, OnPhotoSelectListener listener) {
        // The listener is kept in ImageSelectActivity's static field and read back when the pick
        // ends.
        start(activity, ImageSelect3_5Activity.class, maxSelect, listener);
    }

    /** 图片选择监听 */
    public interface OnPhotoSelectListener extends ImageSelectActivity.OnPhotoSelectListener {}
}
