/*
 * Image view whose measured height is its measured width times a ratio, 1.43 by default or taken
 * from the width_height_ratio XML attribute. Each constructor reads the attributes, and onMeasure
 * applies the ratio after the normal measure pass.
 */
package com.dravotor.lib.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import co.allconnected.lib.ad.R;

public class FixedRatioImageView extends AppCompatImageView {

    /**
     * Multiplies width to give height, so a width of 200 px gives a height of 286 px.
     */
    public float aspectRatio = 1.43F;

    public FixedRatioImageView(Context context) {
        super(context);

        readAttributes(null);
    }

    public final void readAttributes(@Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FixedRatioImageView);
        if (typedArray.hasValue(R.styleable.FixedRatioImageView_width_height_ratio)) {
            aspectRatio = typedArray.getFloat(R.styleable.FixedRatioImageView_width_height_ratio, 1.43F);
        }
        typedArray.recycle();
    }

    public FixedRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    public FixedRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // The parent's height spec is ignored here, so the result may exceed the space offered.
        setMeasuredDimension(width, (int) (width * aspectRatio));
    }
}
