// Stand-in for the hjq EasyHttp library (com.hjq.http): builds a request from an api object, sends it with
// OkHttp and hands the parsed reply to the listener on the main thread (dropped once the owner is destroyed).
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.model.ResponseClass;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseRequest<T extends BaseRequest<?>> {


    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    public BaseRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    /** Builds method, url and body; the headers are added afterwards. */
    protected abstract Request.Builder createRequest(String url, HttpParams params);

    /** Sends the request in the background; the listener hears onStart, onSucceed or onFail, then onEnd. */
    public <Bean> void request(OnHttpListener<Bean> listener) {
        OnHttpListener callback = listener;
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        Type type = getGenericType(listener);
        Call call;
        try {
            call = config.getClient().newCall(buildRequest(config));
        } catch (Exception e) {
            Exception error = handler.requestFail(mLifecycleOwner, mRequestApi, e);
            runOnMain(() -> {
                if (isAlive()) {
                    callback.onFail(error);
                    callback.onEnd(null);
                }
            });
            return;
        }
        CallLifecycle lifecycle = new CallLifecycle(call);
        runOnMain(() -> {
            if (!isAlive()) {
                call.cancel();
                return;
            }
            if (mLifecycleOwner != null) {
                mLifecycleOwner.getLifecycle().addObserver(lifecycle);
            }
            callback.onStart(call);
        });
        enqueue(call, config.getRetryCount(), handler, callback, type, lifecycle);
    }

    private void enqueue(Call call, int retries, IRequestHandler handler, OnHttpListener listener,
                         Type type, CallLifecycle lifecycle) {
        lifecycle.mCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Retries a failed call at once, on a clone; EasyHttp instead waits the configured
                // retry time before each new attempt.
                if (retries > 0 && !c.isCanceled()) {
                    enqueue(c.clone(), retries - 1, handler, listener, type, lifecycle);
                    return;
                }
                deliver(c, listener, null, handler.requestFail(mLifecycleOwner, mRequestApi, e), lifecycle);
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result = null;
                Exception error = null;
                try {
                    result = handler.requestSucceed(mLifecycleOwner, mRequestApi, response, type);
                } catch (Exception e) {
                    error = handler.requestFail(mLifecycleOwner, mRequestApi, e);
                } finally {
                    response.close();
                }
                deliver(c, listener, result, error, lifecycle);
            }
        });
    }

    private void deliver(Call call, OnHttpListener listener, Object result, Exception error, CallLifecycle lifecycle) {
        runOnMain(() -> {
            if (mLifecycleOwner != null) {
                mLifecycleOwner.getLifecycle().removeObserver(lifecycle);
            }
            if (!isAlive()) {
                return;
            }
            if (error == null) {
                listener.onSucceed(result);
            } else {
                listener.onFail(error);
            }
            listener.onEnd(call);
        });
    }

    /** Sends the request on the calling thread and returns the parsed reply; throws on any failure. */
    public <Bean> Bean execute(ResponseClass<Bean> responseClass) throws Exception {
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        Response response = null;
        try {
            Request request = buildRequest(config);
            for (int retries = config.getRetryCount(); response == null; retries--) {
                try {
                    response = config.getClient().newCall(request).execute();
                } catch (IOException e) {
                    if (retries <= 0) {
                        throw e;
                    }
                }
            }
            return (Bean) handler.requestSucceed(mLifecycleOwner, mRequestApi, response, getGenericType(responseClass));
        } catch (Exception e) {
            throw handler.requestFail(mLifecycleOwner, mRequestApi, e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private Request buildRequest(EasyConfig config) throws IllegalAccessException {
        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        params.getParams().putAll(config.getParams().getParams());
        headers.getHeaders().putAll(config.getHeaders().getHeaders());
        for (Class<?> clazz = mRequestApi.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mRequestApi);
                HttpRename rename = field.getAnnotation(HttpRename.class);
                String name = rename != null ? rename.value() : field.getName();
                if (field.isAnnotationPresent(HttpHeader.class)) {
                    if (value != null) {
                        headers.put(name, String.valueOf(value));
                    }
                } else {
                    params.put(name, value);
                }
            }
        }
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(mRequestApi, params, headers);
        }
        String host = config.getServer().getHost();
        String api = mRequestApi.getApi();
        String url = api.startsWith("http") ? api : host.endsWith("/") && api.startsWith("/") ? host + api.substring(1) : host + api;
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            headerBuilder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
        }
        Request request = createRequest(url, params).headers(headerBuilder.build()).build();
        if (config.isLogEnabled()) {
            Log.d("EasyHttp", request.method() + " " + url + " " + params.getParams());
        }
        return request;
    }

    protected static String toText(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return GsonFactory.getSingletonGson().toJson(value);
    }

    protected boolean isAlive() {
        return mLifecycleOwner == null
                || mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    protected static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        // a new Handler each time: a test run may replace the main looper between tests
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The T of an OnHttpListener, HttpCallback or ResponseClass subclass (Object when it cannot be read). */
    private static Type getGenericType(Object object) {
        for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type raw = ((ParameterizedType) superType).getRawType();
                if (raw == HttpCallback.class || raw == ResponseClass.class) {
                    return ((ParameterizedType) superType).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }

    /** Cancels the call when the owner is destroyed. */
    private static final class CallLifecycle implements LifecycleEventObserver {

        private volatile Call mCall;

        CallLifecycle(Call call) {
            mCall = call;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                mCall.cancel();
                source.getLifecycle().removeObserver(this);
            }
        }
    }
}
