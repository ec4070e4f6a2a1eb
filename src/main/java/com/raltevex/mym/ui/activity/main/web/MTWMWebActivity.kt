/*
 * Reuses MTDCWebActivity's request unchanged, sending loginFreeType 2, and adds a start() for this
 * class.
 */
package com.raltevex.mym.ui.activity.main.web

import android.content.Context
import android.content.Intent

/** 美团外卖: logs in to Meituan without a password (loginFreeType 2) and shows its page. */
class MTWMWebActivity : MTDCWebActivity() {

    override val loginFreeType = 2

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MTWMWebActivity::class.java))
        }
    }
}
