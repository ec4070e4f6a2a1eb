// Stand-in for the hjq EasyHttp library (com.hjq.http): callbacks of a download (main thread).
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    default void onStart(File file) {
    }

    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    default void onEnd(File file) {
    }
}
