/*
 * Inflates a layout holding a CommonTriangleIndicator, a SmartTabLayout and a ViewPager, and adds
 * it as this frame's child. The three are exposed through public fields. The class is also a
 * ViewPager.OnPageChangeListener: a page selection moves the triangle and is forwarded to
 * pageChangeListener, and scroll and state events are only forwarded. Nothing here adds this
 * object as a listener to viewPager, so these callbacks run only once it is registered with a
 * pager.
 */
package com.quanenia.mobilesafe.ui.common.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.quanenia.mobilesafe.common.R;

import java.util.ArrayList;

/**
 * tab三角形
 */

public class CommonTriangleTabViewPager extends FrameLayout implements ViewPager
        .OnPageChangeListener
{
    public CommonTriangleIndicator triangleIndicator;
    public SmartTabLayout          smartTabLayout;
    public ViewPager               viewPager;

    public ViewPager.OnPageChangeListener pageChangeListener;

    public CommonTriangleTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        initViews(attrs);
    }



    public final void initViews(AttributeSet attrs) {

        // Inflated with a null parent, so the XML root's layout attributes are not applied.
        // addView then gives it FrameLayout's default params.
        View view = View.inflate(getContext(), R.layout.common_tab_triangle_viewpager, null);

        // The layout must contain these three ids with these types, or the casts fail and the
        // fields stay null.
        triangleIndicator = (CommonTriangleIndicator)view.findViewById(R.id.tab_layout);
        smartTabLayout = (SmartTabLayout)view.findViewById(R.id.tab_smartlayout);
        viewPager = (ViewPager)view.findViewById(R.id.view_pager);

        addView(view);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position,
                               float positionOffset,
                               int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {

        // The raw pager position is used as the triangle's tab index, so the indicator's tabCount
        // and tabs must line up with the pages.
        triangleIndicator.setCurrentIndex(position);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * One slot: a new listener replaces the old one, and null stops forwarding.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }
}
