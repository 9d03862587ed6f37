/*
 * Renders progress and decoration views into ARGB bitmaps with Robolectric's native graphics and
 * checks pixels or fields. The arc bar is read at its left and right edges, the scan circle
 * through its progress and looper-driven shrink, the wave view through parsed attributes, the
 * load-more list through its adapter count and foot text, and the star field through its
 * per-quadrant counts after many frames. Each test uses a new activity whose content is a plain
 * FrameLayout.
 */
package com.dravotor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.process.WaveView;
import com.dravotor.view.widget.OuterSpaceView;
import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.topview.CommonTopViewScanCircle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.LoadMoreFootView;

/**
 * Scan and progress views advancing, the load-more foot and the star field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressViewsTest {
    private Activity activity;
    private FrameLayout content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
    }

    /**
     * EXACTLY specs give the view the asked size whatever its layout params, and each call draws
     * into a new bitmap, so frames never mix.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void arcProgressGrowsClockwiseFromTheBottom() {
        ColorArcProgressBar bar = new ColorArcProgressBar(activity);
        // arcSize serves as both width and height, so the arc's centre row is size / 2.
        int size = bar.arcSize;
        // Half the stroke width in from the left edge is the middle of the stroke at the nine
        // o'clock point.
        int leftX = bar.strokeWidth / 2;
        // only the faint track on the left before progress, the full arc colour after half a turn
        assertTrue(draw(bar, size, size).getPixel(leftX, size / 2) >>> 24 < 0x80);
        // Growing clockwise from the bottom, half a turn covers bottom, left and top, so the left
        // pixel becomes opaque while the right one, at size - leftX, stays below alpha 0x80.
        bar.setProgress(180);
        assertEquals(0xff, draw(bar, size, size).getPixel(leftX, size / 2) >>> 24);
        assertTrue(draw(bar, size, size).getPixel(size - leftX, size / 2) >>> 24 < 0x80);
    }

    @Test
    public void scanCircleShrinksAwayWhenTheScanEnds() {
        CommonTopViewScanCircle circle = new CommonTopViewScanCircle(activity, null);
        content.addView(circle, new FrameLayout.LayoutParams(600, 600));
        // One draw at 600 by 600 lays the circle out before its progress changes.
        draw(circle, 600, 600);
        TextView remain = circle.findViewById(R.id.remain_space);

        // At 50 the remaining-space text shows and the scale is 1; reaching 100 hides it, and the
        // idle below runs the shrink for its animation duration plus 100 ms.
        circle.scanProgress.setProgress(50);
        assertEquals(View.VISIBLE, remain.getVisibility());
        assertEquals(1f, circle.scale, 0f);
        circle.scanProgress.setProgress(100);
        assertEquals(View.INVISIBLE, remain.getVisibility());
        ShadowLooper.idleMainLooper(CommonTopViewScanCircle.animationDuration + 100, TimeUnit.MILLISECONDS);
        // shrinks to the target height, 0 by default
        assertEquals(0f, circle.scale, 0.001f);
    }

    @Test
    public void waveViewReadsItsAttributes() {
        WaveView wave = new WaveView(activity, Robolectric.buildAttributeSet()
                .addAttribute(free.clean.phone.turbo.cleaner.R.attr.wave_circleSize, "3")
                .addAttribute(free.clean.phone.turbo.cleaner.R.attr.wave_maxRadius, "40px")
                .build());
        // circleSize 3 yields three radii, and 40px is taken as 40 pixels with no density scaling.
        assertEquals(3, wave.radii.size());
        assertEquals(40f, wave.maxRadius, 0f);
    }

    @Test
    public void loadMoreListShowsItsFootAndItsEnd() {
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        LoadMoreFootView foot = new LoadMoreFootView();
        foot.init(activity);
        list.setFootView(foot);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // The adapter's 3 items plus the foot row give 4.
        assertEquals(4, list.getAdapter().getItemCount());
        list.setNoMore(true);
        assertEquals(activity.getString(free.clean.phone.turbo.cleaner.R.string.load_more_no_more),
                foot.textView.getText().toString());
        list.setLoadingMoreEnabled(false);
        // With loading more off, the foot row is dropped and the count is the adapter's own 3.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void starFieldKeepsItsQuadrantCounts() {
        OuterSpaceView stars = new OuterSpaceView(activity, null);
        // 200 frames 40 ms apart advance the main looper 8 seconds in all, with a draw between
        // each step.
        for (int frame = 0; frame < 200; frame++) {
            draw(stars, 400, 600);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
        int counted = 0;
        // Quadrants are indexed 1 to 4, and each star must be counted in exactly one of them, so
        // the sum equals the list size.
        for (int quadrant = 1; quadrant <= 4; quadrant++) {
            assertTrue(stars.countPerQuadrant[quadrant] >= 0);
            counted += stars.countPerQuadrant[quadrant];
        }
        assertTrue(stars.items.size() > 1);
        assertEquals(stars.items.size(), counted);
    }
}
