/*
 * Wraps methods marked @Permissions. It finds an activity from the join point's target (an
 * Activity, a Fragment's host, or else ActivityManager's top activity) and proceeds at once if
 * every wanted permission is granted. Otherwise it registers a one-off launcher on that activity's
 * result registry, asks for the permissions and returns null to the caller at once. The method
 * then runs later from the result callback, and only if all were granted. Callers therefore can't
 * rely on the return value, or on the method having run when the call returns.
 */
package com.raltevex.mym.aop;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raltevex.mym.manager.ActivityManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Gives {@link Permissions} its behaviour: the method runs at once when every permission is
 * granted; otherwise they are requested through the activity and the method runs once all are
 * granted (a refusal drops the call).
 */
@Aspect
public class PermissionsAspect {

    private static final String TAG = "Permissions";
    /**
     * Shared counter that gives each registry key a new number, so requests never reuse a key.
     */
    private static final AtomicInteger sRequestKey = new AtomicInteger();

    @Pointcut("execution(@com.raltevex.mym.aop.Permissions * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(permissions)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) throws Throwable {
        Activity activity = null;
        Object target = joinPoint.getThis();
        if (target instanceof Activity) {
            activity = (Activity) target;
        } else if (target instanceof Fragment) {
            activity = ((Fragment) target).getActivity();
        }
        // Also covers targets that are neither kind, and static methods, whose getThis() is null.
        if (activity == null) {
            activity = ActivityManager.getInstance().getTopActivity();
        }
        // Without any activity, the application context is used only to check grants; asking still
        // needs an activity.
        Context context = activity != null ? activity : ActivityManager.getInstance().getApplication();
        String[] wanted = permissions.value();
        // With no context at all, the grant check is skipped and control falls through to the
        // request path.
        if (context != null && isGranted(context, wanted)) {
            return joinPoint.proceed();
        }
        // RequestMultiplePermissions needs a ComponentActivity's result registry, and a finishing
        // activity can't show the prompt; in both cases the call is dropped with a warning.
        if (!(activity instanceof ComponentActivity) || activity.isFinishing()) {
            android.util.Log.w(TAG, "no activity to ask for " + String.join(",", wanted));
            // The wrapped method does not run and the caller gets null.
            return null;
        }
        request((ComponentActivity) activity, wanted, joinPoint);
        return null;
    }

    private static boolean isGranted(Context context, String[] wanted) {
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void request(ComponentActivity activity, String[] wanted, ProceedingJoinPoint joinPoint) {
        // The callback must unregister its own launcher, which exists only after register returns;
        // the holder bridges that and is filled before launch.
        AtomicReference<ActivityResultLauncher<String[]>> holder = new AtomicReference<>();
        // This register overload takes no LifecycleOwner, so the launcher stays registered until
        // the callback unregisters it.
        ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(
                "aop_permissions_" + sRequestKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder.get().unregister();
                    for (String permission : wanted) {
                        // A missing entry counts as refused, so one refusal drops the whole call.
                        if (!Boolean.TRUE.equals(result.get(permission))) {
                            android.util.Log.w(TAG, "refused: " + permission);
                            return;
                        }
                    }
                    try {
                        // The method runs from the result callback after the prompt; its return
                        // value is discarded.
                        joinPoint.proceed();
                    } catch (Throwable e) {
                        // The callback can't throw checked Throwables, so any exception from the
                        // method is rethrown wrapped.
                        throw new RuntimeException(e);
                    }
                });
        holder.set(launcher);
        launcher.launch(wanted);
    }
}
