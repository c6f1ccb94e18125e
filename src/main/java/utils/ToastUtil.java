/*
 * Every overload ends in show(Context, String), which shows a short toast; the tips, error,
 * message and short variants differ only in name.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

import com.meldelin.base.base.BaseApp;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {
    public static void show(Context context, String msg) {
        // Using the application context keeps the toast from holding on to an activity that may
        // close while it is shown. As with any Toast, the caller must be on a thread with a
        // Looper, normally the main thread.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showTips(Context context, String msg) {
        show(context, msg);
    }

    public static void showError(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(String msg) {
        // Depends on BaseApp.appContext being set; if it is null, the call fails at
        // getApplicationContext.
        show(BaseApp.appContext, msg);
    }
}
