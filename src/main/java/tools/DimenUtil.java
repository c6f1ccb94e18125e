package tools;

import com.meldelin.base.base.BaseApp;

/**
 * Sizes in dp converted to pixels of the app's display.
 */
public class DimenUtil {
    public static int dp2px(int dp) {
        return Math.round(dp * BaseApp.appContext.getResources().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return Math.round(dp * BaseApp.appContext.getResources().getDisplayMetrics().density);
    }
}
