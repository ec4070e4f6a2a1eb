// Stand-in for the hjq EasyHttp library (com.hjq.http): a request with a body; the api's fields as one JSON object.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.model.HttpParams;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BodyRequest<T extends BodyRequest<?>> extends BaseRequest<T> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public BodyRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    protected abstract String getMethod();

    @Override
    protected Request.Builder createRequest(String url, HttpParams params) {
        Gson gson = GsonFactory.getSingletonGson();
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            json.add(entry.getKey(), gson.toJsonTree(entry.getValue()));
        }
        // Every body here is JSON, while EasyHttp itself sends a form body unless JSON is chosen
        // as the request's body type.
        return new Request.Builder().url(url).method(getMethod(), RequestBody.create(gson.toJson(json), JSON));
    }
}
