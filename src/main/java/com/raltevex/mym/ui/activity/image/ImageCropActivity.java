/*
 * Skips cropping entirely: start checks the file and calls the listener before returning, without
 * launching any screen. If the activity is started anyway, it has no layout and closes itself in
 * initView.
 */
package com.raltevex.mym.ui.activity.image;

import android.net.Uri;

import com.hjq.base.BaseActivity;
import com.raltevex.mym.app.AppActivity;

import java.io.File;

/**
 * 裁剪图片: there is no crop screen; the chosen file is handed back as it is.
 */
public final class ImageCropActivity extends AppActivity {

    public static void start(BaseActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener) {
        // A null path, a missing file or a directory is reported through onError, and nothing else
        // happens.
        if (file == null || !file.isFile()) {
            listener.onError("图片不存在");
            return;
        }
        listener.onCrop(Uri.fromFile(file), file.getName());
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        finish();
    }

    @Override
    protected void initData() {}

    /** 裁剪图片监听 */
    public interface OnCropListener {

        /** 裁剪成功回调 */
        void onCrop(Uri fileUri, String fileName);

        /** 错误回调 */
        void onError(String details);
    }
}
