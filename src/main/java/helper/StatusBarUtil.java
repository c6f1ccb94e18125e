package helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowCompat;

/**
 * Lays activities out under a transparent status bar; setupToolbar gives a bar view the status
 * bar's height on top so its content stays below it.
 */
public class StatusBarUtil {
    public static void setup(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setupToolbar(View toolbar) {
        int height = getStatusBarHeight(toolbar);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            toolbar.setLayoutParams(params);
        }
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + height,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    /** Colours the status bar; lightBar asks for dark icons (for a light colour). */
    public static void setStatusBarColor(Activity activity, int color, boolean lightBar) {
        activity.getWindow().setStatusBarColor(color);
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(lightBar);
    }
}
