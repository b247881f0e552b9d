/*
 * Rounds dp times the display density, so 40 dp at density 1.5 gives 60 pixels.
 */
package p6;

import android.content.res.Resources;

/**
 * Converts dp to pixels
 */
public final class DensityUtil {
    public static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
