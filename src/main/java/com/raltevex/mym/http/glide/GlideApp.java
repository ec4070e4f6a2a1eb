/*
 * Gives screens one place to get a Glide RequestManager. Each overload passes its argument
 * straight to the matching Glide.with, so requests follow the lifecycle of the given Activity,
 * Fragment, View or Context. The class holds no state and cannot be instantiated.
 */
package com.raltevex.mym.http.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for image loading (the class Glide's annotation processor would generate): each
 * call hands over to {@link Glide#with}.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * The suppression silences Glide's deprecation warning on its plain Activity overload.
     */
    @SuppressWarnings("deprecation")
    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
