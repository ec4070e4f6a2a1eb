/*
 * Turns each finished HTTP reply into the object the listener asked for, and each failure into an
 * exception with readable text. requestSucceed returns the raw Response or the body text when
 * those types are requested; otherwise it parses with the shared Gson and checks HttpData codes.
 * requestFail sorts transport exceptions by type, using mApplication only to look up connectivity.
 */
package com.raltevex.mym.http.model;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.gson.factory.JsonCallback;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResultException;
import com.hjq.http.exception.TokenException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses each reply with Gson into the listener's type. An HttpData with a code other than 200 becomes a
 * failure carrying the server's message (401: the token was refused); transport failures become
 * exceptions with a readable message, so callers can show e.message.
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception {
        // A Response listener gets the reply unread, so the body stays open for it to consume.
        if (Response.class.equals(type)) {
            return response;
        }
        ResponseBody body = response.body();
        // string() consumes the body, so it is read once here and reused; a missing body reads as
        // an empty string.
        String text = body == null ? "" : body.string();
        // No status check comes before this, so a String listener receives the text of a non-2xx
        // reply too.
        if (String.class.equals(type)) {
            return text;
        }
        Object result;
        try {
            // Gson gives null for empty text, which the null check below turns into a status-code
            // failure; for example, an empty 200 reply ends in an HttpException carrying 200.
            result = GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonParseException e) {
            JsonCallback callback = GsonFactory.getJsonCallback();
            if (callback != null) {
                callback.onTypeException(TypeToken.get(type), null, new JsonReader(new StringReader(text)).peek());
            }
            throw new HttpException(response.isSuccessful() ? "数据解析异常，请稍后再试" : "服务器响应异常：" + response.code(), e);
        }
        if (result instanceof HttpData) {
            HttpData<?> data = (HttpData<?>) result;
            // A missing message falls back to the code, e.g. code 500 gives 请求失败（500）.
            String message = data.getMessage() != null ? data.getMessage() : "请求失败（" + data.getCode() + "）";
            // Tested before isRequestSucceed because 401 is also not 200; swapping them would turn
            // token failures into ResultException.
            if (data.isTokenFailure()) {
                throw new TokenException(message, data);
            }
            if (!data.isRequestSucceed()) {
                throw new ResultException(message, data);
            }
        } else if (!response.isSuccessful() || result == null) {
            throw new HttpException("服务器响应异常：" + response.code());
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        // HttpException instances, such as those built in requestSucceed, pass through unchanged.
        if (e instanceof HttpException) {
            return e;
        }
        // SocketTimeoutException is an IOException, so it must be tested first or its message
        // would never be chosen.
        if (e instanceof SocketTimeoutException) {
            return new NetworkException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof IOException) {
            ConnectivityManager manager = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // Only a known but disconnected network gives the no-network text; no active network,
            // or a connected one, gives the server-connection text.
            if (info != null && !info.isConnected()) {
                return new NetworkException("网络连接不可用，请检查网络设置", e);
            }
            return new NetworkException("服务器连接异常，请稍后再试", e);
        }
        // Anything else keeps its own message, or its toString when the message is null.
        return new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
    }
}
