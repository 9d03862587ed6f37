/*
 * Inflates the common widgets in a plain activity, draws them into ARGB bitmaps with native
 * graphics and checks texts, states and pixel colours. It covers the check and radio rows with
 * their listener, the button's pressed and disabled looks, the attributes read by the H2 row and
 * the title bar, the badge text rules and the loading view's check. Pixel checks either sample one
 * point or search the whole bitmap for an exact colour.
 */
package com.quanenia.mobilesafe.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.btn.CommonBtnD;
import com.quanenia.mobilesafe.ui.common.layout.CommonListRowCheckBox1;
import com.quanenia.mobilesafe.ui.common.layout.CommonListRowH2;
import com.quanenia.mobilesafe.ui.common.layout.CommonListRowRadioButton;
import com.quanenia.mobilesafe.ui.common.layout.CommonTitleBar;
import com.quanenia.mobilesafe.ui.common.loading.CommonColorLoadingWithCB;
import com.quanenia.mobilesafe.ui.common.textview.CommonBadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckableView;

/**
 * The common rows, buttons and loading views, inflated in an activity and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonWidgetsTest {
    private Activity activity;
    private FrameLayout content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
    }

    /**
     * Width is always exact; height is exact only when the layout params give a positive height,
     * otherwise it is measured unspecified so the view picks its own. For example, the loading
     * view added with 200 by 200 params is measured 200 high, while the button added with
     * FrameLayout's default MATCH_PARENT params chooses its own height.
     */
    private Bitmap draw(View view, int width) {
        int height = view.getLayoutParams() != null && view.getLayoutParams().height > 0
                ? view.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap takes the laid-out size, so it matches whatever measure chose.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans row by row and stops at the first pixel equal to the colour, alpha included; only an
     * exact match counts, so a blended edge pixel does not.
     */
    private static boolean contains(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    private int color(int resId) {
        // Resources.getColor gives the ARGB value to compare with getCurrentTextColor.
        return activity.getResources().getColor(resId);
    }

    @Test
    public void checkRowTogglesOnTapAndReportsTheRow() {
        final CommonListRowCheckBox1 row = new CommonListRowCheckBox1(activity, null);
        row.setTitleText("Clean cache");
        content.addView(row);
        final List<Object> events = new ArrayList<>();
        row.setOnCheckedChangedListener(new CheckableView.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                // Each change appends two entries, the view and then the new state, so the second
                // change's state sits at index 3.
                events.add(view);
                events.add(checked);
            }
        });

        assertEquals("Clean cache", row.titleView.getText().toString());
        // Before the first tap the row has no pixel of the checked colour.
        assertFalse(contains(draw(row, 400), 0xff1e6fd9));
        row.performClick();
        assertTrue(row.isChecked());
        assertSame(row, events.get(0));
        assertEquals(true, events.get(1));
        // the checked box is drawn in its own colour
        assertTrue(contains(draw(row, 400), 0xff1e6fd9));
        row.performClick();
        assertFalse(row.isChecked());
        assertEquals(false, events.get(3));

        // a radio row only checks: a second tap leaves it checked
        CommonListRowRadioButton radio = new CommonListRowRadioButton(activity, "Radio");
        // Taps on the radio row only check it: after two taps it is still checked.
        radio.performClick();
        radio.performClick();
        assertTrue(radio.isChecked());
    }

    @Test
    public void buttonShowsItsPressedAndDisabledLooks() {
        CommonBtnD button = new CommonBtnD(activity);
        content.addView(button);
        Bitmap normal = draw(button, 200);
        float density = activity.getResources().getDisplayMetrics().density;
        // The height is 30 dp rounded to pixels; at density 1.5 that would be 45.
        assertEquals(Math.round(30 * density), button.getHeight());
        // The sample is the centre column one pixel above the middle row, inside the button's
        // background.
        assertEquals(0xff1e6fd9, normal.getPixel(100, button.getHeight() / 2 - 1));
        assertEquals(color(R.color.common_color_10), button.getCurrentTextColor());

        button.setPressed(true);
        // Pressing changes both the background colour at that point and the text colour resource.
        assertEquals(0xffbbdefb, draw(button, 200).getPixel(100, button.getHeight() / 2 - 1));
        assertEquals(color(R.color.common_color_1), button.getCurrentTextColor());

        button.setPressed(false);
        button.setEnabled(false);
        // Disabled, the pixel at (2, 2) must have alpha 0x4c.
        assertEquals(0x4c, draw(button, 200).getPixel(2, 2) >>> 24);
    }

    @Test
    public void rowReadsItsXmlAttributes() {
        // The row reads the framework attributes text and headerDividersEnabled.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Storage")
                .addAttribute(android.R.attr.headerDividersEnabled, "true")
                .build();
        CommonListRowH2 row = new CommonListRowH2(activity, attrs);
        content.addView(row);
        assertEquals("Storage", row.titleView.getText().toString());
        // a header divider gives the top frame instead of the selector; no height given, so the
        // default row height applies
        Bitmap bitmap = draw(row, 300);
        // The pixel at (5, 5) lies in the top frame that the divider setting gives.
        assertEquals(0xfff5f5f5, bitmap.getPixel(5, 5));
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.common_list_row_height_1),
                row.rootLayout.getLayoutParams().height);

        CommonListRowH2 plain = new CommonListRowH2(activity, null);
        content.addView(plain);
        // Without attributes, the same point is plain white.
        assertEquals(0xffffffff, draw(plain, 300).getPixel(5, 5));
    }

    @Test
    public void titleBarTakesItsTitleAndBackFinishes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Junk files")
                .build();
        CommonTitleBar bar = new CommonTitleBar(activity, attrs);
        content.addView(bar);
        assertEquals("Junk files", bar.titleView.getText().toString());
        // Tapping the left view finishes the activity.
        bar.leftView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badgeCapsLargeNumbersAndDropsZero() {
        CommonBadgeView badge = new CommonBadgeView(activity);
        // Numbers over the cap show as 99+, 0 shows nothing, and text that is not a number is
        // shown as given.
        badge.setBadgeContent("150");
        assertEquals("99+", badge.getText().toString());
        badge.setBadgeContent("42");
        assertEquals("42", badge.getText().toString());
        badge.setBadgeContent("0");
        assertEquals("", badge.getText().toString());
        badge.setBadgeContent("new");
        assertEquals("new", badge.getText().toString());
    }

    @Test
    public void loadingWheelTurnsIntoACheckWhenStarted() {
        CommonColorLoadingWithCB loading = new CommonColorLoadingWithCB(activity);
        content.addView(loading, new FrameLayout.LayoutParams(200, 200));
        // Stopping first puts the view in a known state with no check drawn.
        loading.stopAnimation();
        assertFalse(contains(draw(loading, 200), 0xff43a047));
        loading.startAnimation();
        // 400 ms of main looper time lets the started animation reach the check colour.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(contains(draw(loading, 200), 0xff43a047));
    }
}
