/*
 * Supplies the page for the JFShou web screens. loadPage asks the server for a signed-in URL using
 * the session token, then hands the URL to the base class's loadUrl, or the error to loadFailed.
 * The class is open so that THJYWebActivity can reuse the same request.
 */
package com.raltevex.mym.ui.activity.main.web

import android.content.Context
import android.content.Intent
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.http.api.JFShouUrlApi
import com.raltevex.mym.http.model.HttpData

/** 电影演出: opens the JFShou partner page whose signed-in URL the server hands out. */
open class FilmWebActivity : LocationWebActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FilmWebActivity::class.java))
        }
    }

    override fun loadPage() {
        val api = JFShouUrlApi()
        api.setMayimaToken(UserSession.getToken())
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpData<String?>?>(this) {
                override fun onSucceed(result: HttpData<String?>?) {
                    // A null or empty URL is handled by loadUrl, which closes the wait dialog and
                    // shows a toast.
                    loadUrl(result?.data)
                }

                override fun onFail(e: Exception?) {
                    loadFailed(e)
                }
            })
    }
}
