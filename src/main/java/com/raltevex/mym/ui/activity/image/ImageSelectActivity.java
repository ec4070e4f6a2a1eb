/*
 * Runs a screenless picker flow. start stores the listener in a static field and launches this
 * activity with the selection cap, and initView opens the system chooser. onActivityResult
 * collects the returned URIs, copies non-file content into the cache folder and hands the paths to
 * deliver. deliver always finishes the activity and clears the listener, so a result reaches
 * onSelected or onCancel at most once.
 */
package com.raltevex.mym.ui.activity.image;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.hjq.base.BaseActivity;
import com.raltevex.mym.app.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: opens the device's image picker (ACTION_GET_CONTENT) and hands the chosen images to
 * the caller's listener as local file paths (content is copied into the cache folder).
 */
public class ImageSelectActivity extends AppActivity {

    /** 最大选择数 */
    static final String INTENT_KEY_IN_MAX_SELECT = "amount";
    /**
     * Lets onActivityResult ignore results that belong to other requests.
     */
    private static final int REQUEST_CODE_PICK = 1;

    /** The listener of the picker that is open; one picker is open at a time. */
    private static OnPhotoSelectListener sListener;

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        start(activity, 1, listener);
    }

    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        start(activity, ImageSelectActivity.class, maxSelect, listener);
    }

    static void start(BaseActivity activity, Class<? extends ImageSelectActivity> clazz, int maxSelect, OnPhotoSelectListener listener) {
        // A new start replaces any listener still waiting from an earlier picker.
        sListener = listener;
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is offered only when the cap exceeds 1; a missing extra counts as 1.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(INTENT_KEY_IN_MAX_SELECT, 1) > 1);
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK);
        } catch (ActivityNotFoundException e) {
            // Without an app to handle the request, the empty list makes deliver call onCancel.
            deliver(new ArrayList<>());
        }
    }

    @Override
    protected void initData() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A cancelled pick or missing data leaves the list empty, which ends in onCancel.
        if (resultCode == RESULT_OK && data != null) {
            // Multiple picks arrive in ClipData, while a single pick may only set getData, so
            // ClipData is checked first.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int maxSelect = getIntent().getIntExtra(INTENT_KEY_IN_MAX_SELECT, 1);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // EXTRA_ALLOW_MULTIPLE sets no upper bound, so extra picks are dropped here; e.g. a
            // cap of 3 with 5 picked keeps the first 3 readable ones.
            if (paths.size() >= maxSelect) {
                break;
            }
            // The current count doubles as an index, keeping cache file names distinct within the
            // same millisecond.
            String path = toFilePath(uri, paths.size());
            // Unreadable images are skipped and don't count toward the cap.
            if (path != null) {
                paths.add(path);
            }
        }
        deliver(paths);
    }

    /** A file: URI gives its path; other content is copied into the cache folder. */
    @Nullable
    private String toFilePath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Every copy is named .jpg, whatever the source format.
        File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private void deliver(List<String> paths) {
        // The listener is taken and cleared before finishing, so a later deliver finds none and
        // cannot report twice.
        OnPhotoSelectListener listener = sListener;
        sListener = null;
        finish();
        if (listener == null) {
            return;
        }
        // A pick with no usable path is reported as a cancel, not as an empty selection.
        if (paths.isEmpty()) {
            listener.onCancel();
        } else {
            listener.onSelected(paths);
        }
    }

    /** 图片选择监听 */
    public interface OnPhotoSelectListener {

        /** 选择结果回调: the local paths of the chosen images */
        void onSelected(List<String> data);

        /** 取消回调 */
        default void onCancel() {}
    }
}
