// Stand-in for the hjq EasyHttp library (com.hjq.http): downloads a URL into a file, reporting progress
// on the main thread.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest extends BaseRequest<DownloadRequest> {

    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest file(String path) {
        return file(new File(path));
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected Request.Builder createRequest(String url, HttpParams params) {
        // Always a plain GET with no parameters, whereas EasyHttp's download request can also be
        // set to POST.
        return new Request.Builder().url(url).get();
    }

    /**
     * No md5 is checked here, so an existing file is always downloaded again; EasyHttp's download
     * request can skip the transfer when the file already matches a given md5.
     */
    public DownloadRequest start() {
        runOnMain(() -> {
            if (isAlive()) {
                mListener.onStart(mFile);
            }
        });
        Call call;
        try {
            call = EasyConfig.getInstance().getClient().newCall(createRequest(mUrl, null).build());
        } catch (Exception e) {
            finish(e);
            return this;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("下载失败：HTTP " + response.code());
                    }
                    File parent = mFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                runOnMain(() -> {
                                    if (isAlive()) {
                                        mListener.onProgress(mFile, progress);
                                    }
                                });
                            }
                        }
                    }
                    finish(null);
                } catch (Exception e) {
                    finish(e);
                }
            }
        });
        return this;
    }

    private void finish(Exception error) {
        runOnMain(() -> {
            if (!isAlive()) {
                return;
            }
            if (error == null) {
                mListener.onComplete(mFile);
            } else {
                mListener.onError(mFile, error);
            }
            mListener.onEnd(mFile);
        });
    }
}
