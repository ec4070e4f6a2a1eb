/*
 * Timber debug tree whose tags take the form "(File.kt:42)", which log consoles can show as links
 * back to the source line.
 */
package com.raltevex.mym.other

import android.os.Build
import timber.log.Timber

/**
 * 日志点击跳转
 */
class DebugLoggerTree : Timber.DebugTree() {

    companion object {
        /** Tag 最大长度 */
        private const val MAX_TAG_LENGTH = 23
    }

    /**
     * 重写父类的 Tag，使日志可以点击跳转，这里的 Tag 后缀可以随便修改
     */
    override fun createStackElementTag(element: StackTraceElement): String {
        return ("(${element.fileName}:${element.lineNumber})").run {
            // The 23-character tag limit applies only below API 26, so only those versions cut the
            // tag.
            if (length > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                substring(0, MAX_TAG_LENGTH)
            } else {
                this
            }
        }
    }
}
