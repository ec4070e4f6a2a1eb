/*
 * Tracks every activity of one Application through its lifecycle callbacks. The list's last entry
 * is the most recently created or resumed activity. init must run before the list can fill,
 * getTopActivity reads the list's end, and the finish methods walk a copy of it. One instance is
 * shared through getInstance.
 */
package com.raltevex.mym.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity 管理类: keeps the live activities in creation order.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile makes the instance written inside the lock visible to threads passing the unlocked
     * first check.
     */
    private static volatile ActivityManager sInstance;

    private final List<Activity> mActivitySet = new ArrayList<>();
    private Application mApplication;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        // Re-initializing with the same Application returns early, so the callbacks are not
        // registered twice; a different Application takes over after the old one is unregistered.
        if (mApplication == application) {
            return;
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /** 获取栈顶的 Activity */
    @Nullable
    public Activity getTopActivity() {
        return mActivitySet.isEmpty() ? null : mActivitySet.get(mActivitySet.size() - 1);
    }

    /** 销毁指定的 Activity */
    public void finishActivity(Class<? extends Activity> clazz) {
        if (clazz == null) {
            return;
        }
        // The loop walks a copy, so list changes made by lifecycle callbacks during finishing
        // cannot disturb it.
        for (Activity activity : new ArrayList<>(mActivitySet)) {
            // Only the exact class matches, not subclasses; activities already finishing are
            // skipped so finish is not called twice.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 销毁所有的 Activity, except those of the given classes */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        // With no classes given, keep is empty and every live activity is finished.
        List<Class<? extends Activity>> keep = Arrays.asList(classArray);
        for (Activity activity : new ArrayList<>(mActivitySet)) {
            if (!keep.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Removing first keeps one entry per activity, moving it to the end instead of duplicating
        // it.
        mActivitySet.remove(activity);
        mActivitySet.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // the resumed activity is the top one
        mActivitySet.remove(activity);
        mActivitySet.add(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Without this removal, finished activities would stay referenced and getTopActivity could
        // return one that is already destroyed.
        mActivitySet.remove(activity);
    }
}
