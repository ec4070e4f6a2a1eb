/*
 * Loads a Meituan partner page. loadPage sends loginFreeType with the session token through
 * MeiTuanEEApi. It passes the returned meituanUrl to loadUrl, or the error to loadFailed.
 * Subclasses pick another Meituan service by overriding loginFreeType. That value is read when
 * loadPage runs, after construction, so the override is already in effect.
 */
package com.raltevex.mym.ui.activity.main.web

import android.content.Context
import android.content.Intent
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.http.api.MeiTuanEEApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.URLBean

/** 美团打车: logs in to Meituan without a password (loginFreeType 1) and shows its page. */
open class MTDCWebActivity : LocationWebActivity() {

    /** Which Meituan service the password-free login opens: 1 打车, 2 外卖. */
    protected open val loginFreeType = 1

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MTDCWebActivity::class.java))
        }
    }

    override fun loadPage() {
        val api = MeiTuanEEApi().setLoginFreeType(loginFreeType)
        api.setMayimaToken(UserSession.getToken())
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpData<URLBean?>?>(this) {
                override fun onSucceed(result: HttpData<URLBean?>?) {
                    // A missing bean or URL reaches loadUrl as null, which shows the failure
                    // toast.
                    loadUrl(result?.data?.meituanUrl)
                }

                override fun onFail(e: Exception?) {
                    loadFailed(e)
                }
            })
    }
}
