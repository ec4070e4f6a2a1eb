/*
 * Shows the installed app's version name under a fixed label on the about screen. The layout comes
 * from getLayoutId. The only dynamic work is in initData, which reads the version name through
 * AppUtils and writes it into a lazily found TextView.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity

/**
 * 关于我们: the app name and its version.
 */
class AboutActivity : AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val versionView: TextView? by lazy { findViewById(R.id.tv_about_version) }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
    }

    override fun initData() {
        // If the layout has no tv_about_version view, the null check leaves the screen unchanged.
        versionView?.text = "版本 " + AppUtils.getAppVersionName()
    }
}
