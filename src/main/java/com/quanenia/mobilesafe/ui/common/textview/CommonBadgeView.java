/*
 * Shows a small badge: a count, short text or a plain dot. setBadgeContent normalizes the text.
 * onSizeChanged calls updateBackground, which picks the background by character count: a
 * RoundBadgeDrawable for longer text, a BadgeDrawable circle for one character, and showDot for
 * none. showDot shrinks the layout params to a small square and saves the earlier size;
 * setBadgeContent puts that size back when text returns. The background is rebuilt only from
 * onSizeChanged, so it follows new text only when the view's size changes.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.DensityUtils;
import unnamed.RoundBadgeDrawable;
import unnamed.ScreenUtils;

public class CommonBadgeView extends TextView
{

    public float  density;
    public int    radius;
    public int    padding;
    public Paint  paint;
    /**
     * ARGB colors; badgeColor is read when a background is built, so setBadgeColor shows only
     * after the next rebuild.
     */
    public int badgeColor = 0xffeb452e;
    public int textColor  = 0xffffffff;
    /**
     * True while the layout params hold the dot size; savedWidth and savedHeight then hold the
     * size to put back.
     */
    private boolean dotSized;
    private int savedWidth;
    private int savedHeight;

    public CommonBadgeView(Context context) {
        this(context, null);
    }

    public CommonBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        setGravity(Gravity.CENTER);
        density = getContext().getResources().getDisplayMetrics().density;

        // Example: density 2 gives radius 7 and padding 14 px.
        radius = (int)(3.5f * density);
        padding = radius * 2;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

        float fontSize = getTextSize();
        // diff is three quarters of the text size. With a text size of 18 px and padding 14, the
        // side padding is 14 + 6 = 20 and top and bottom stay 14.
        float diff = Math.abs(fontSize - fontSize / 4);

        int left = padding + (int)(diff / 2);
        setPadding(left, padding, left, padding);

        setTextColor(textColor);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground(w, h);
    }

    public void setBadgeColor(int color) {
        badgeColor = color;
    }

    public void setBadgeContent(String content) {
        // null and empty both become "".
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // Numeric content of two or more characters above 99 is capped. "120" becomes "99+", while
        // "42" and non-numeric text such as "new" are kept.
        if (ScreenUtils.getCharLength(content) >= 2) {
            if (!ScreenUtils.isNumeric(content) || Integer.valueOf(content) <= 99) {
                // OK
            } else {
                content = "99+";
            }

        } else if (ScreenUtils.getCharLength(content) >= 1) {

            // A single "0" becomes empty, which leads updateBackground to the dot case instead of
            // showing a zero.
            if (ScreenUtils.isNumeric(content)) {
                int value = Integer.valueOf(content);
                if (value == 0) {
                    content = "";
                }
            } else {
                // OK
            }
        } else {
            // OK
        }

        setText(content);
        // Leaving dot mode: the size saved by showDot is restored, and the flag is cleared so the
        // next showDot saves again. The view must already have layout params here.
        if (dotSized && !TextUtils.isEmpty(content)) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = savedWidth;
            lp.height = savedHeight;
            dotSized = false;
            setLayoutParams(lp);
        }
    }

    public void setBadgeShown(boolean shown) {
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新背景图片
     *
     * @param w
     * @param h
     */
    public final void updateBackground(int w, int h) {
        // Zero sizes, as before the first layout, leave the background as it is.
        if (w > 0 && h > 0) {
            CharSequence text = getText();
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            int num = ScreenUtils.getCharLength(text.toString());

            if (num > 1) {
                float fontSize = getTextSize();
                float sm = Math.abs(fontSize - fontSize / 4) / 2;
                int left = (int)(sm);
                // Takes half of the diff value that init computes and the same 3.5 × density value
                // that init uses as radius.
                RoundBadgeDrawable drawable = new RoundBadgeDrawable(left, (int)(3.5f * density));
                drawable.getPaint().setStyle(Paint.Style.FILL);
                drawable.getPaint().setTextAlign(Paint.Align.CENTER);
                drawable.getPaint().setTextSize(DensityUtils.sp(getContext(),9));
                drawable.getPaint().setFakeBoldText(true);
                drawable.getPaint().setColor(badgeColor);
                setBackgroundDrawable(drawable);
            } else if (num == 1) {
                int w1 = DensityUtils.dp(getContext(),13);
                // Circle radius is half of DensityUtils.dp(13) plus ScreenUtils.dp(2).
                BadgeDrawable drawable = new BadgeDrawable(w1 / 2 + ScreenUtils.dp(getContext(), 2), badgeColor);
                drawable.getPaint().setTextSize(DensityUtils.sp(getContext(),9));
                drawable.getPaint().setStyle(Paint.Style.FILL);
                drawable.getPaint().setTextAlign(Paint.Align.CENTER);
                drawable.getPaint().setFakeBoldText(true);
                setBackgroundDrawable(drawable);
            } else {
                showDot();
            }
        }
    }

    /**
     * Needs layout params to exist. The original size is saved only on the first call, so repeated
     * calls do not overwrite it with the dot size.
     */
    public void showDot() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (!dotSized) {
            savedWidth = lp.width;
            savedHeight = lp.height;
            dotSized = true;
        }
        lp.width = lp.height = ScreenUtils.dp(getContext(), 6);
        setLayoutParams(lp);
        // Radius is half the square's side, so the circle fills the shrunken view. The view is
        // also made visible, even after setBadgeShown(false).
        BadgeDrawable drawwable = new BadgeDrawable(ScreenUtils.dp(getContext(), 6) / 2, badgeColor);
        setBackgroundDrawable(drawwable);
        this.setVisibility(VISIBLE);
    }

    /**
     * Inner class: draw centers the circle on the outer view's width and height, not on this
     * drawable's bounds.
     */
    public class BadgeDrawable extends Drawable
    {
        public final Paint paint = new Paint();
        public int radius;

        public BadgeDrawable(int radius, int color) {
            super();
            paint.setColor(color);
            paint.setAntiAlias(true);
            this.radius = radius;
        }

        public Paint getPaint() {
            return paint;
        }

        @Override
        public void draw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            canvas.drawCircle(width / 2, height / 2, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Reports TRANSPARENT whatever the paint color or alpha.
            return PixelFormat.TRANSPARENT;
        }

    }
}
