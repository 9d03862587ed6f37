/*
 * Converts dp and sp to whole pixels. All three dp forms go through ScreenUtils.
 */
package unnamed;

import android.content.Context;

/**
 * dp and sp to pixel conversion, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp(Context context, float sp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10sp at a scaled density of
        // 2.625 is 26.25, plus 0.5 is 26.75, which truncates to 26.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
