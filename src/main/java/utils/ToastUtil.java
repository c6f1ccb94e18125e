package utils;

import android.content.Context;
import android.widget.Toast;

import com.meldelin.base.base.BaseApp;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        show(BaseApp.appContext, msg);
    }
}
