/*
 * Static pass-throughs for custom views: dp2px defers to ScreenUtils and getTitle to TitleUtils,
 * adding nothing of their own.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public class UiUtils {

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static String getTitle(Context context, AttributeSet attrs) {
        return TitleUtils.getTitle(context, attrs);
    }
}
