// Stand-in for SmartTabLayout (not served): the tab strip view that CommonTriangleTabViewPager's layout
// holds. The app calls none of its members, so it is a plain horizontal scroll view.
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SmartTabLayout extends HorizontalScrollView {

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
