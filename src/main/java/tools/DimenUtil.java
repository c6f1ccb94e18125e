package tools;

import android.content.res.Resources;

/**
 * Density-independent pixels to pixels, on the system's display metrics.
 */
public class DimenUtil {
    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
