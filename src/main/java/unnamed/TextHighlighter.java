/*
 * Small text and screen helpers: colour spans over matched substrings, a toast from a string
 * resource, and a conversion from dp to pixels.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.Toast;

public class TextHighlighter {

    /**
     * The text with every occurrence of each part drawn in the given colour resource. Null or
     * empty parts are skipped.
     */
    public static CharSequence highlight(Context context, String text, int colorRes, String... parts) {
        SpannableString result = new SpannableString(text);
        // The colour is looked up once and used by every span.
        int color = context.getResources().getColor(colorRes);
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            // Each search starts after the end of the previous match, so overlapping matches are
            // skipped; in "aaa" with the part "aa", only 0 to 2 is coloured.
            for (int start = text.indexOf(part); start >= 0; start = text.indexOf(part, start + part.length())) {
                // Each match gets its own span object, because setting one span object again moves
                // it rather than adding a second range.
                result.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    public static void showToast(Context context, int textId, int duration) {
        Toast.makeText(context, textId, duration).show();
    }

    public static int dpToPx(Context context, int dp) {
        // The int cast drops the fraction, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
