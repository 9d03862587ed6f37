package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Reads the text a loading view is given in XML (android:text).
 */
public class LoadingAttrs {

    public static String readText(Context context, AttributeSet attrs) {
        return ViewAttrUtils.getTextAttribute(context, attrs);
    }
}
