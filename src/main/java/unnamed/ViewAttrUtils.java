package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads android: attributes straight from a view's AttributeSet.
 */
public class ViewAttrUtils {

    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * The raw value, e.g. "-2" for layout_height="wrap_content"; null when absent.
     */
    public static String getAttributeValue(Context context, AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        return attrs.getAttributeValue(ANDROID_NS, name);
    }

    /**
     * android:text, with a string resource resolved; null when absent.
     */
    public static String getTextAttribute(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (resId != 0) {
            return context.getString(resId);
        }
        return attrs.getAttributeValue(ANDROID_NS, "text");
    }

    /**
     * The drawable an android: attribute names by resource, e.g. src; null when absent.
     */
    public static Drawable getDrawableAttribute(Context context, AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        return resId != 0 ? context.getResources().getDrawable(resId) : null;
    }

    /**
     * Sets the enabled state on every descendant of the view; the view itself is left alone.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                child.setEnabled(enabled);
                setViewEnabled(child, enabled);
            }
        }
    }
}
