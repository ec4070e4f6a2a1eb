/*
 * Inherits FilmWebActivity's page request unchanged and only adds a start() that launches this
 * class.
 */
package com.raltevex.mym.ui.activity.main.web

import android.content.Context
import android.content.Intent

/** 特惠加油: the same JFShou partner page as 电影演出, whose signed-in URL the server hands out. */
class THJYWebActivity : FilmWebActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, THJYWebActivity::class.java))
        }
    }
}
