/*
 * Draws one small dot per ViewPager page in this LinearLayout and keeps the dot for the current
 * page in selectedRes while the rest use unselectedRes. setViewPager detaches pageListener from
 * any earlier pager, rebuilds the dots through refreshDots and createDots, registers pageListener
 * and then calls it once by hand so the current page is marked at once. On each selection
 * pageListener resets the old dot and highlights the new one. It forwards every scroll, state and
 * selection event to the optional PageChangeListener. When realCount is not -1, pager positions
 * are reduced modulo realCount before a dot is chosen.
 */
package com.quanenia.mobilesafe.ui.common.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quanenia.mobilesafe.common.R;

import unnamed.DensityUtils;

public class CommonCircleIndicator extends LinearLayout
{
    /**
     * Single optional receiver for forwarded page events; setOnPageChangeListener replaces any
     * earlier one.
     */
    public PageChangeListener pageChangeListener;

    public ViewPager viewPager;
    /**
     * -1 turns off the modulo mapping; any other value must be nonzero because it is used with %.
     * Example: realCount 3 and current item 7 select dot 1.
     */
    public int       realCount     = -1;
    /**
     * Child index of the dot now drawn as selected; setViewPager sets it to -1 so the first
     * selection has no old dot to reset.
     */
    public int       selectedIndex;
    public int       selectedRes   = R.drawable.solid_circle_blue;
    public int       unselectedRes = R.drawable.solid_circle_black_alpha50;

    /**
     * Shared by setViewPager for both add and remove, so the same instance must stay in this field
     * for removal to find it.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager
            .OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }


        @Override
        public void onPageSelected(int position) {
            if (viewPager == null || viewPager.getAdapter() == null) {
                return;
            }
            // With wrapping on, the argument is ignored and the pager's current item is used
            // instead, taken modulo realCount.
            if (realCount != -1) {
                position = viewPager.getCurrentItem() % realCount;
            }

            // getChildAt returns null for an index outside the children, so a stale selectedIndex
            // after the dots are rebuilt is skipped rather than failing.
            if (selectedIndex >= 0) {
                View oldSelectedView = getChildAt(selectedIndex);
                if (oldSelectedView != null) {
                    oldSelectedView.setBackgroundResource(unselectedRes);
                }
            }

            // If position is past the last dot, nothing is highlighted, but selectedIndex still
            // records it.
            View selectedView = getChildAt(position);
            if (selectedView != null) {
                selectedView.setBackgroundResource(selectedRes);
            }

            selectedIndex = position;

            // Listeners get the mapped position, not the raw pager item, when realCount is set.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    };

    public CommonCircleIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CommonCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(@Nullable ViewPager viewPager) {
        // Detaching first stops a replaced pager from still recoloring these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;

        // A null pager or one with no adapter leaves the old dots in place and registers nothing.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        // With zero or one page the dots are cleared and no listener is added, so later page
        // changes are not tracked.
        if (viewPager.getAdapter().getCount() <= 1) {
            this.removeAllViews();
        } else {

            selectedIndex = -1;
            refreshDots();

            viewPager.addOnPageChangeListener(pageListener);
            // addOnPageChangeListener does not report the page already showing, so the listener is
            // run once here for it.
            pageListener.onPageSelected(viewPager.getCurrentItem());
        }
    }



    /**
     * Needs viewPager to be set, because the initially selected dot is read from its current item.
     * A count of zero or less leaves the layout empty.
     */
    public final void createDots(int count) {
        this.removeAllViews();

        if (count <= 0) {
            return;
        }

        // Same modulo mapping as pageListener, so the dot picked here matches the one
        // onPageSelected will pick.
        int currentIndex = realCount != -1 ? viewPager.getCurrentItem() % realCount
                : viewPager.getCurrentItem();

        for (int i = 0; i < count; i++) {
            if (currentIndex == i) {
                addDot(selectedRes);
            } else {
                addDot(unselectedRes);
            }
        }
    }

    /**
     * LinearLayout skips onDraw by default; this turns drawing on for the view.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.setWillNotDraw(false);
    }

    public final void refreshDots() {
        // Needs a pager with an adapter, because the dot count is the adapter's page count.
        createDots(viewPager.getAdapter().getCount());
    }

    /**
     * Each dot is a bare View whose background is the drawable. Its width, height and left margin
     * all use DensityUtils.dp(context, 6).
     */
    public final void addDot(@DrawableRes int backgroundRes) {
        View dot = new View(getContext());
        dot.setBackgroundResource(backgroundRes);
        addView(dot, DensityUtils.dp(getContext(),6), DensityUtils.dp(getContext(),6));
        // The cast works because addView in a LinearLayout creates LinearLayout.LayoutParams. The
        // params are set again so the margin change takes effect.
        LayoutParams layoutParams = (LayoutParams)dot.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp(getContext(),6);
        dot.setLayoutParams(layoutParams);
    }

    /**
     * Mirrors ViewPager.OnPageChangeListener. onPageSelected gets the position after the realCount
     * mapping.
     */
    public interface PageChangeListener
    {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
