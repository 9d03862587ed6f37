/*
 * A vertical layout with a collapsible header, whose header and content views are found by the
 * resource names sticky_header and sticky_content. Touch interception claims vertical drags,
 * onTouchEvent resizes the header as the finger moves, and on release the header snaps fully open
 * or shut by a threshold and animates there. The animation runs on a worker thread that posts each
 * frame's setHeaderHeight to the UI thread. setHeaderHeight keeps the height between 0 and
 * originalHeaderHeight and updates status, and lastY is shared between the intercept and touch
 * handlers.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import unnamed.ScreenUtils;

public class CommonStickedTopLayout extends LinearLayout {

    /**
     * Last pointer position. It is set on ACTION_DOWN in onInterceptTouchEvent and after every
     * event in onTouchEvent, which measures each move from lastY.
     */
    public int lastX = 0;
    public int lastY = 0;

    /**
     * Position of the gesture's down event. Intercept deltas are measured from here, and ACTION_UP
     * resets both values to 0.
     */
    public int downX = 0;
    public int downY = 0;

    public boolean sticky = true;
    public View stickyHeader;
    public View stickyContent;
    public boolean headerInitialized = false;

    public int headerHeight;
    public int originalHeaderHeight;


    /**
     * When true, a drag is considered only if the current y lies below the header's current
     * height.
     */
    public boolean stickyHeaderTouchOnly = true;
    public boolean dynamicMode = false;
    /**
     * On ACTION_DOWN this holds the raw screen y, and each move then overwrites it with that
     * move's offset, so at release its sign gives the direction of the last move. A tap without
     * moves leaves a non-negative value and is treated as a downward release.
     */
    public int moveDistance = 0;

    private static final int STATUS_EXPANDED = 1;
    private static final int STATUS_COLLAPSED = 2;
    public int status = STATUS_EXPANDED;

    public int touchSlop;

    public GiveUpTouchEventListener giveUpTouchListener;
    public StatusChangeEventListener statusChangeListener;

    public static interface GiveUpTouchEventListener {
        public boolean shouldGiveUpTouchEvent(MotionEvent event);
    }

    public static interface StatusChangeEventListener {
        public void onExpanded();

        public void onCollapsed();
    }

    /**
     * When true, both touch handlers fall back to plain LinearLayout behaviour and the header is
     * never resized.
     */
    public boolean hideTopLayout;

    public CommonStickedTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (hideTopLayout) {
            return super.onInterceptTouchEvent(e);
        }
        boolean intercepted = false;
        int x = (int) e.getX();
        int y = (int) e.getY();

        int deltaX = 0;
        int deltaY = 0;
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = (int) x;
            lastY = (int) y;

            downX = lastX;
            downY = lastY;

            break;
        case MotionEvent.ACTION_MOVE:

            deltaX = (int) x - downX;
            deltaY = (int) y - downY;

            //首次触摸事件在sticky头的下的时候
            boolean firstDownOnTop = !stickyHeaderTouchOnly || y > getHeaderHeight();
            // Only drags that are more vertical than horizontal count. An expanded header takes an
            // upward drag of at least touchSlop; otherwise the listener decides, and a downward
            // drag of at least touchSlop is taken only if the listener gives up the event. With
            // touchSlop 8, moving from y 400 to 390 gives deltaY -10, so an expanded layout
            // intercepts.
            if (firstDownOnTop && Math.abs(deltaY) > Math.abs(deltaX)) {
                if (status == STATUS_EXPANDED && deltaY <= (-1 * touchSlop)) {
                    intercepted = true;
                } else if (giveUpTouchListener != null) {
                    boolean shouldGiveUp = giveUpTouchListener.shouldGiveUpTouchEvent(e);
                    boolean moveBelowTouchSlop = deltaY >= touchSlop;
                    if (shouldGiveUp && moveBelowTouchSlop) {
                        intercepted = true;
                    } else {
                        intercepted = false;
                    }
                }
            }

            break;
        case MotionEvent.ACTION_UP:
            downX = 0;
            downY = 0;
            break;
        default:
            break;
        }

        // Nothing is intercepted while sticky is false, even when the checks above pass.
        if (intercepted && sticky) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (hideTopLayout) {
            return super.onTouchEvent(e);
        }
        // With sticky false, every event that reaches this view is consumed and the header is not
        // resized.
        if (!sticky) {
            return true;
        }
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            moveDistance = (int) e.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // The header follows the finger by the change since the previous event. When the
            // header view exists, setHeaderHeight clamps the sum and writes the clamped value back
            // into headerHeight.
            int offsetY = y - lastY;
            moveDistance = offsetY;
            headerHeight += offsetY;
            setHeaderHeight(headerHeight);
            break;

        case MotionEvent.ACTION_UP:
            int dest = 0;
            float expandedPercentage = 0.2f;
            float collapsedPercentage = 0.8f;
            // With originalHeaderHeight 300, a release after an upward move keeps the header open
            // only above 240 (80%): 250 reopens to 300, and 200 collapses. After a downward move
            // it collapses only at or below 60 (20%): 50 collapses, and 100 reopens.
            if (moveDistance < 0) {
                if (headerHeight > originalHeaderHeight * collapsedPercentage) {
                    dest = originalHeaderHeight;
                    status = STATUS_EXPANDED;
                } else {
                    dest = 0;
                    status = STATUS_COLLAPSED;
                }
            } else {
                if (headerHeight <= originalHeaderHeight * expandedPercentage) {
                    dest = 0;
                    status = STATUS_COLLAPSED;
                } else {
                    dest = originalHeaderHeight;
                    status = STATUS_EXPANDED;
                }
            }
            

            int speed = 500;
            smoothSetHeaderHeight(headerHeight, dest, speed);
            break;
        default:
            break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views are looked up once the window has focus, when the header should already be
        // measured; later focus changes skip this step once both views are set.
        if (hasFocus && (stickyHeader == null || stickyContent == null)) {
            initStickyViews();
        }
    }

    /**
     * Both resource names must resolve to non-zero ids. The header's measured height then becomes
     * both the original and the current height, and headerInitialized is set only when that height
     * is positive, so an unmeasured header is tried again on the next setHeaderHeight.
     */
    public final void initStickyViews() {
        int headerId = ScreenUtils.getResourceId("sticky_header");
        int contentId = ScreenUtils.getResourceId("sticky_content");

        if (headerId != 0 && contentId != 0) {
            stickyHeader = findViewById(headerId);
            stickyContent = findViewById(contentId);
            originalHeaderHeight = stickyHeader.getMeasuredHeight();
            headerHeight = originalHeaderHeight;
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (headerHeight > 0) {
                headerInitialized = true;
            }
        }
    }

    public void setDynamicMode(boolean dynamicMode) {
        this.dynamicMode = dynamicMode;
    }

    public void setHeaderHeight(int height) {
        // Until initialization succeeds, each call retries it, and when it finds a positive
        // measured height it uses that height in place of the argument.
        if (!headerInitialized) {
            initStickyViews();
            height = headerHeight > 0 ? headerHeight : height;
        }

        // Heights are clamped to the range 0 to originalHeaderHeight, and status follows: 0 means
        // collapsed and anything else expanded. With an original of 300, 350 becomes 300 and -20
        // becomes 0.
        if (height > 0) {
            height = height > originalHeaderHeight ? originalHeaderHeight : height;
        } else {
            height = 0;
        }
        if (height == 0) {
            status = STATUS_COLLAPSED;
        } else {
            status = STATUS_EXPANDED;
        }
        // If the header view or its params are missing, status still changes, but the layout
        // height and headerHeight stay as they were.
        if (stickyHeader != null && stickyHeader.getLayoutParams() != null) {
            stickyHeader.getLayoutParams().height = height;
            stickyHeader.requestLayout();
            headerHeight = height;
        }
    }
    
    public void setHideTopLayout(boolean hide) {
        this.hideTopLayout = hide;
    }

    public void setOnGiveUpTouchEventListener(GiveUpTouchEventListener l) {
        giveUpTouchListener = l;
    }

    public void setOnStatusChangeEventListener(StatusChangeEventListener l) {
        this.statusChangeListener = l;
    }

    public void setOriginalHeaderHeight(int originalHeaderHeight) {
        this.originalHeaderHeight = originalHeaderHeight;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void smoothSetHeaderHeight(int from, int to, long duration) {
        smoothSetHeaderHeight(from, to, duration, false);
    }

    /**
     * frameCount is duration / 1000 * 30 + 1, truncated, with frames 10 ms apart, so 500 gives 16
     * frames over about 160 ms. From 300 to 0 the step is -18.75, giving 300, 281, 262 and so on,
     * and exactly 0 on the last frame.
     */
    public void smoothSetHeaderHeight(final int from, final int to, long duration,
            final boolean modifyOriginalHeaderHeight) {

        final int frameCount = (int) (duration / 1000f * 30) + 1;
        final float partation = (to - from) / (float) frameCount;
        // Frame heights are computed on this worker thread, but each one is posted, so
        // setHeaderHeight runs on the view's UI thread in frame order.
        new Thread("Thread#smoothSetHeaderHeight") {
            @Override
            public void run() {
                for (int i = 0; i < frameCount; i++) {
                    final int height;
                    if (i == frameCount - 1) {
                        height = to;
                    } else {
                        height = (int) (from + partation * i);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setHeaderHeight(height);
                        }
                    });
                    // In dynamic mode, each frame also posts a check that runs after its resize.
                    // The listener hears onExpanded when a frame lands on originalHeaderHeight and
                    // onCollapsed when it lands on 0.
                    if (dynamicMode) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (status == STATUS_EXPANDED && height == originalHeaderHeight) {
                                    if (statusChangeListener != null) {
                                        statusChangeListener.onExpanded();
                                    }
                                } else if (status == STATUS_COLLAPSED && height == 0) {
                                    if (statusChangeListener != null) {
                                        statusChangeListener.onCollapsed();
                                    }
                                }
                            }
                        });
                    }
                    // An interrupt is printed, and the loop carries on with the next frame.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // The new original height is stored from the worker thread once all frames have
                // been posted, without waiting for them to run.
                if (modifyOriginalHeaderHeight) {
                    setOriginalHeaderHeight(to);
                }
            }
        }.start();

    }
}
