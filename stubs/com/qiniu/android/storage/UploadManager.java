// Stand-in for the Qiniu Android SDK's UploadManager (qiniu-android-sdk 7.5.2, whose default configuration looks up
// Qiniu's hosts): uploads a local file with its key and upload token to the app's server (the mym.server setting,
// read as RequestServer reads it) and hands the reply to the handler on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.raltevex.mym.http.model.RequestServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Uploads the file at filePath under key; the handler gets the key, the outcome and the reply ({"key", "hash"}). */
    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        // The options argument is never read, whereas the SDK's UploadOptions can carry extra
        // parameters, a MIME type and a progress handler.
        HttpUrl url = HttpUrl.get(new RequestServer().getHost()).newBuilder("upload").addQueryParameter("key", key).build();
        Request request = new Request.Builder().url(url).header("Authorization", "UpToken " + token)
                .post(RequestBody.create(new File(filePath), MediaType.get("application/octet-stream"))).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(new ResponseInfo(-1, e.toString()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    JSONObject reply = new JSONObject(r.body().string());
                    complete(new ResponseInfo(r.code(), r.isSuccessful() ? null : reply.optString("error")), r.isSuccessful() ? reply : null);
                } catch (org.json.JSONException e) {
                    complete(new ResponseInfo(response.code(), e.toString()), null);
                }
            }

            private void complete(ResponseInfo info, JSONObject reply) {
                new Handler(Looper.getMainLooper()).post(() -> completionHandler.complete(key, info, reply));
            }
        });
    }
}
