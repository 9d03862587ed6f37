/*
 * Adds bold drawing to FontTextView, set once in the inflation constructor.
 */
package com.dravotor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * FontTextView drawn in bold.
 */
public class BoldFontTextView extends FontTextView {

    public BoldFontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The paint synthesizes the bold, so no bold font file is needed.
        getPaint().setFakeBoldText(true);
    }
}
