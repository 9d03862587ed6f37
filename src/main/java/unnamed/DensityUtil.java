package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion; the forms without a Context use the system display metrics.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
