package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.common.R;

/**
 * Reads the title a widget is given in XML (the title attribute of sysopti_pref).
 */
public class TitleUtils {

    /**
     * A string resource is resolved; null when no title is given.
     */
    public static String getTitle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sysopti_pref);
        String title = typedArray.getString(R.styleable.sysopti_pref_title);
        typedArray.recycle();
        return title;
    }
}
