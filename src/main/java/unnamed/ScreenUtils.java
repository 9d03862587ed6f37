package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.dravotor.view.FontTextView;

import free.clean.phone.turbo.cleaner.R;

/**
 * Screen and view helpers shared by the common widgets: dp conversion, lookups, typefaces and
 * simple drawables.
 */
public class ScreenUtils {

    /**
     * Rounds to the nearest pixel, so 1.5dp at density 2 gives 3px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static Drawable getColorDrawable(Context context, int color) {
        return new ColorDrawable(color);
    }

    /**
     * Vertical gradient from startColor at the top to endColor at the bottom.
     */
    public static Drawable createGradientBackground(Context context, int startColor, int endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    }

    /**
     * Window type for views added straight to the WindowManager: the overlay type from Android O.
     */
    public static int getFloatWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * The app's number font (the same asset FontTextView uses); null when it cannot be loaded.
     */
    public static Typeface getNumberTypeface(Context context) {
        return FontTextView.loadTypeface(context);
    }

    public static Typeface getTypeface(Context context) {
        return getNumberTypeface(context);
    }

    /**
     * Id of the view id resource with this name, or 0 when there is none.
     */
    public static int getResourceId(String name) {
        try {
            return R.id.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Number of characters, counting a surrogate pair as one.
     */
    public static int getCharLength(String text) {
        return text.codePointCount(0, text.length());
    }

    /**
     * True for a non-empty string of decimal digits only; "42" is numeric, "4a" and "" are not.
     */
    public static boolean isNumeric(String text) {
        if (text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
