/*
 * Paints a solid background colour taken from resources and, when a GradientDrawable has been
 * assigned, a gradient strip 180dp wide. The strip is drawn at the horizontal offset left and
 * spans the full height. gradient and left are public and are set from outside. Until gradient is
 * assigned, only the solid colour is drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.quanenia.mobilesafe.common.R;

public class GradientBackgroundDrawable extends Drawable {
    public Context context;
    public GradientDrawable gradient;
    public int left;

    public int color;

    public GradientBackgroundDrawable(Context context) {
        this.context = context;
        this.color = this.context.getResources().getColor(R.color.common_color_10_10);
        WindowManager localWindowManager = (WindowManager)this.context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        localWindowManager.getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void draw(Canvas canvas) {
        // The canvas state is saved and restored around drawing, so the bounds and drawing here
        // leave the caller's canvas as it was.
        int i = canvas.save();
        canvas.drawColor(this.color);
        GradientDrawable gradient = this.gradient;
        if (gradient != null) {
            // the gradient strip is 180dp wide, starting at the current offset
            gradient.setBounds(this.left, 0, this.left + ScreenUtils.dpToPx(this.context, 180.0F), getBounds().height());
            this.gradient.draw(canvas);
        }
        canvas.restoreToCount(i);
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}
}
