/*
 * Default methods pass text, a string resource id or any object to ToastUtils.show; objects are
 * first turned into text with String.valueOf, so a null object shows as "null".
 */
package com.raltevex.mym.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 * 吐司意图
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    default void toast(Object object) {
        ToastUtils.show(String.valueOf(object));
    }
}
