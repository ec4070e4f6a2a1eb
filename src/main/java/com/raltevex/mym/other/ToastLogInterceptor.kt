/*
 * Toast interceptor that never blocks a toast. When AppConfig.isLogEnable is on, it walks the
 * current stack to find the first caller outside ToastUtils and ToastAction. It then logs the
 * toast text with that caller's file and line under the tag "ToastUtils".
 */
package com.raltevex.mym.other

import com.hjq.toast.ToastUtils
import com.hjq.toast.config.IToastInterceptor
import com.raltevex.mym.action.ToastAction
import timber.log.Timber

/**
 * 吐司日志拦截类
 */
class ToastLogInterceptor : IToastInterceptor {

    /**
     * 是否拦截 Toast
     *
     * @return                      返回 true 表示拦截，不会显示
     *                              返回 false 表示不拦截，会显示吐司
     */
    override fun intercept(text: CharSequence): Boolean {
        // 如果是在开发模式下
        if (AppConfig.isLogEnable) {
            val throwable = Throwable()
            val stackTrace = throwable.stackTrace
            var target: StackTraceElement
            // Starts at index 2 to skip the two innermost frames, the first being this method
            // itself. Frames without a positive line number are also passed over.
            var i = 2
            while (stackTrace.size > 2 && i < stackTrace.size) {
                target = stackTrace[i]
                var lineNumber = target.lineNumber
                var callClassName = target.className
                if (lineNumber > 0 && !callClassName.startsWith(ToastUtils::class.java.name) &&
                    // 动作类吐司需要格外处理
                    !callClassName.startsWith(ToastAction::class.java.name)) {
                    Timber.tag("ToastUtils").i("(%s:%s) %s", target.fileName, lineNumber, text.toString())
                    // Stops after the first match so each toast logs at most one line, and both
                    // exits return false, so the toast still shows.
                    return false
                }
                i++
            }
        }
        return false
    }
}
