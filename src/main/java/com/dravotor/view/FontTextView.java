/*
 * A text view that applies one font from the app's assets; the font is loaded once and cached in a
 * static field shared by every instance.
 */
package com.dravotor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class FontTextView extends AppCompatTextView {
    public static Typeface typeface;

    /**
     * This constructor does not call applyTypeface, so views built with it keep the default
     * typeface.
     */
    public FontTextView(@NonNull Context context) {
        super(context);
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }


    public final void applyTypeface() {
        setTypeface(loadTypeface(getContext()));
    }

    /**
     * If loading throws, the exception is dropped and null is returned; typeface then stays null,
     * so the next call tries again.
     */
    public static Typeface loadTypeface(Context context) {
        try {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/d_din.otf");
            }

        } catch (Exception e) {
        }
        return typeface;
    }
}
