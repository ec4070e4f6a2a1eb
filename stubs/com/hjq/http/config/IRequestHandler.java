// Stand-in for the hjq EasyHttp library (com.hjq.http): turns replies and failures into results.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /** Parses a reply into the listener's type; throws when the reply is a failure. */
    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception;

    /** Maps a failure to the exception the listener receives. */
    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
