// Stand-in for the hjq ToastUtils library (com.hjq.toast): decides before a toast shows whether to drop it.
package com.hjq.toast.config;

public interface IToastInterceptor {

    /** @return true to drop the toast */
    boolean intercept(CharSequence text);
}
