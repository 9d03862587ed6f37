/*
 * Stacks a progress bar over a button so that progress fills the button from the left. The
 * container forwards clicks and text to the button, and forwards progress reads and writes to the
 * bar.
 */
package com.quanenia.mobilesafe.ui.common.btn;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quanenia.mobilesafe.common.R;

public class CommonBtnD2 extends RelativeLayout {

    public Button button;
    public ProgressBar progressBar;

    public CommonBtnD2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Pressed returns the normal image, so touching the button shows no background change.
        button = new CommonBtnD(context) {
            @Override
            public Drawable getPressedDrawable() {
                return getNormalDrawable();
            }
        };
        button.setTextColor(getResources().getColor(R.color.common_color_10));
        // A zero style attribute leaves out any theme progress style. The bar is made determinate
        // with no indeterminate drawable, so only the clip fill below draws.
        progressBar = new ProgressBar(context, null, 0);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // This id is needed by the four alignment rules that size the overlay.
        button.setId(R.id.common_btn_middle);
        addView(button, lp);

        progressBar.setIndeterminateDrawable(null);
        progressBar.setIndeterminate(false);
        GradientDrawable progressBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                , new int[]{0x40ffffff, 0x40ffffff});
        // The ClipDrawable shows a left-anchored share of the fill that follows the bar's level.
        // With ProgressBar's default maximum of 100, setProgress(40) covers the left 40% of the
        // button.
        ClipDrawable clipDrawable = new ClipDrawable(progressBg, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(clipDrawable);

        // The progress overlay covers exactly the button's bounds
        lp = new LayoutParams(0, 0);
        lp.addRule(ALIGN_BOTTOM, button.getId());
        lp.addRule(ALIGN_LEFT, button.getId());
        lp.addRule(ALIGN_RIGHT, button.getId());
        lp.addRule(ALIGN_TOP, button.getId());
        addView(progressBar, lp);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setText(CharSequence text) {
        button.setText(text);
        button.setContentDescription(text);
    }
}
