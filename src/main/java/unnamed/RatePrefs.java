package unnamed;

import android.content.Context;

/**
 * Whether the user rated the app on the store or dismissed the rating prompt.
 */
public class RatePrefs {

    public static boolean isRatedOnStore(Context context) {
        return PrefUtils.getBoolean(context, "rate_on_store", false);
    }

    public static void setRatedOnStore(Context context) {
        PrefUtils.putBoolean(context, "rate_on_store", true);
    }

    public static boolean isRateDismissed(Context context) {
        return PrefUtils.getBoolean(context, "rate_dismissed", false);
    }

    public static void setRateDismissed(Context context, boolean dismissed) {
        PrefUtils.putBoolean(context, "rate_dismissed", dismissed);
    }
}
