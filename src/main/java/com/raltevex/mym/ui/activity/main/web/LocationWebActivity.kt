/*
 * Hosts a partner page in a WebView that may ask for the device location. initView enables
 * JavaScript, DOM storage and geolocation, and answers every page's location prompt with a grant.
 * initData calls location(), which shows a wait dialog and then lets the subclass fetch its page
 * through loadPage. The dialog closes at full load progress, or in loadUrl or loadFailed when no
 * page can be loaded.
 */
package com.raltevex.mym.ui.activity.main.web

import android.Manifest
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.Permissions
import com.raltevex.mym.app.AppActivity

/**
 * Base of the service-menu web screens (美团打车, 美团外卖, 电影演出, 特惠加油): the partner page
 * finds the user by the device location, so location() asks for it before the page URL is
 * fetched and loaded.
 */
abstract class LocationWebActivity : AppActivity() {

    protected val webView: WebView? by lazy { findViewById(R.id.webView) }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.setGeolocationEnabled(true)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView!!.webViewClient = WebViewClient()
        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                // Every origin is granted location, and retain is false, so the grant is not
                // remembered and this callback answers each new prompt.
                callback?.invoke(origin, true, false)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The wait dialog opened in location() closes only when progress reaches 100.
                if (newProgress == 100) WaitDialog.dismiss()
            }
        }
    }

    override fun initData() {
        location()
    }

    @Permissions(Manifest.permission.ACCESS_FINE_LOCATION)
    fun location() {
        // The dialog is cancelable, so the user can dismiss it if the page never finishes loading.
        WaitDialog.show("正在加载数据").setCancelable(true)
        loadPage()
    }

    /** Fetches the page URL for this service and loads it into webView. */
    abstract fun loadPage()

    /** Loads url, or closes the wait dialog when the server gave none. */
    protected fun loadUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            WaitDialog.dismiss()
            toast("获取链接失败")
        } else {
            webView!!.loadUrl(url)
        }
    }

    protected fun loadFailed(e: Exception?) {
        WaitDialog.dismiss()
        toast(e?.message)
    }

    override fun onBackPressed() {
        // Steps back through the partner pages before leaving the screen.
        if (webView?.canGoBack() == true) webView!!.goBack() else super.onBackPressed()
    }
}
