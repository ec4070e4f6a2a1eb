// Stand-in for the hjq ToastUtils library (com.hjq.toast): shows texts as android.widget.Toast, styled by the IToastStyle
// given to init and passed through the IToastInterceptor first.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;

public final class ToastUtils {

    private static Application sApplication;
    private static IToastStyle sStyle;
    private static IToastInterceptor sInterceptor;
    private static boolean sDebugMode;

    private ToastUtils() {}

    public static void init(Application application, IToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(int id) {
        show(sApplication.getResources().getText(id));
    }

    public static void show(CharSequence text) {
        if (sApplication == null || text == null || text.length() == 0) {
            return;
        }
        if (sInterceptor != null && sInterceptor.intercept(text)) {
            return;
        }
        Runnable show = () -> {
            // Every toast here lasts LENGTH_SHORT, while the library's ToastUtils switches to
            // LENGTH_LONG for longer texts.
            Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
            if (sStyle != null) {
                TextView view = new TextView(sApplication);
                view.setText(text);
                view.setTextColor(0xEEFFFFFF);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sStyle.getTextSize(sApplication));
                view.setBackground(sStyle.getBackgroundDrawable(sApplication));
                view.setPadding(sStyle.getHorizontalPadding(sApplication), sStyle.getVerticalPadding(sApplication),
                        sStyle.getHorizontalPadding(sApplication), sStyle.getVerticalPadding(sApplication));
                toast.setView(view);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
