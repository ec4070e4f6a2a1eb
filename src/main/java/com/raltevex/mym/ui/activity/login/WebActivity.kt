/*
 * Shows a web page whose address arrives in the intent extra "URL", with a wait dialog shown while
 * it loads. initView sets up zoom, a wide viewport and a single-column layout. Its chrome client
 * closes the dialog when progress reaches 100. initData opens the dialog and starts the load.
 */
package com.raltevex.mym.ui.activity.login

import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity

/**
 *    desc   : 网页展示
 */
class WebActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    private val webView: WebView? by lazy { findViewById(R.id.webView) }

    override fun initView() {
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.setSupportZoom(true)
        webView!!.settings.builtInZoomControls = true
        webView!!.settings.useWideViewPort = true
        webView!!.settings.loadWithOverviewMode = true
        webView!!.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView!!.webViewClient = WebViewClient()
        webView!!.settings.defaultFontSize = 10
        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Only the final value of 100 closes the dialog, while values such as 40 or 80 are
                // just logged.
                if (newProgress == 100)
                    WaitDialog.dismiss();
                Log.e("", "onProgressChanged: ${newProgress}")
            }
        }
    }

    override fun initData() {
        WaitDialog.show("正在加载数据").setCancelable(true)
        // When the extra is absent, no load starts here, and the cancelable dialog closes only if
        // the user cancels it or progress reaches 100.
        intent!!.getStringExtra("URL")?.let { webView!!.loadUrl(it) }
    }

}
