/*
 * Provides string, drawable, color and Resources look-ups through the implementer's getContext, so
 * any class that supplies a Context gets them. Drawables and colors go through ContextCompat,
 * which works across API levels.
 */
package com.hjq.base.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/** Resource look-ups through the context of whatever holds one (adapters, dialog builders). */
public interface ResourcesAction {

    /**
     * Must not return null, because every default method calls straight through it.
     */
    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}
