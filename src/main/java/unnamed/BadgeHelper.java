package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

/**
 * Draws a badge at the top-right corner of a view, or of its top icon when the icon size is known:
 * a dot when there is no content, otherwise a circle holding the content.
 */
public class BadgeHelper {
    public final View view;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;
    public String content;
    public boolean shown;
    public boolean superCircleDot;
    public float centerX;
    public float centerY;

    public BadgeHelper(View view, Context context) {
        this.view = view;
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xffeb452e);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(9 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void updateSize(int w, int h) {
        centerX = w - 6 * density;
        centerY = 6 * density;
        view.invalidate();
    }

    /**
     * The icon is taken to sit centred at the top of the view.
     */
    public void updateSize(int w, int h, int iconWidth, int iconHeight) {
        centerX = (w + iconWidth) / 2f;
        centerY = view.getPaddingTop() + 2 * density;
        view.invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        view.invalidate();
    }

    public void setContent(String content) {
        this.content = content;
        view.invalidate();
    }

    public void setShown(boolean shown) {
        setShown(shown, false);
    }

    /**
     * superCircleDot draws the dot larger, inside a white ring.
     */
    public void setShown(boolean shown, boolean superCircleDot) {
        this.shown = shown;
        this.superCircleDot = superCircleDot;
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        if (!shown) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            float radius = (superCircleDot ? 5 : 3) * density;
            if (superCircleDot) {
                int color = paint.getColor();
                paint.setColor(0xffffffff);
                canvas.drawCircle(centerX, centerY, radius + 1.5f * density, paint);
                paint.setColor(color);
            }
            canvas.drawCircle(centerX, centerY, radius, paint);
            return;
        }
        float radius = Math.max(8 * density, textPaint.measureText(content) / 2 + 4 * density);
        canvas.drawCircle(centerX, centerY, radius, paint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(content, centerX, centerY - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
