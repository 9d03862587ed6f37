/*
 * Draws a press overlay and an expanding circle over a host view, and holds that view's click
 * until the fade-out ends. onTouchEvent needs the host's touch events and draw needs the host's
 * canvas: a down event starts the press, release switches it to fade-out, and each draw advances
 * alpha, center and radius by one frame and invalidates the view so the next frame follows. A
 * click is delivered only if clickPending was set. The last-click time and the screen width are
 * static, so every instance shares them.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

public class TouchRipple {
    
    /**
     * Static, so every instance reads and writes the same time.
     */
    public static long lastClickTime;
    /**
     * Set by recordClick and cleared by draw once the fade-out posts the click; while set, new
     * down events are ignored.
     */
    public boolean clickPending;
    public boolean enabled = true;
    
    // Marks a click as pending unless one was recorded within the last 200 ms by any ripple.
    public void recordClick() {
        final long now = System.currentTimeMillis();
        // Math.abs also treats a clock set back more than 200 ms before the stored time as
        // elapsed.
        if (Math.abs(now - lastClickTime) > 200) {
            lastClickTime = now;
            clickPending = true;
        }
    }
    /**
     * Switches a press from fade-in to fade-out: alpha jumps to the 0.06 peak, its speed flips
     * sign toward target 0, and the drift and growth speeds are multiplied by scale over
     * expandDuration; a full-width view has scale 1200 and expandDuration 200, so they become six
     * times faster. A press already fading has negative alphaSpeed and is left alone, so repeated
     * calls from move, up and cancel apply the change once.
     */
    public final void release() {
        if (!pressed) {
            return;
        }
        if (alphaSpeed > 0) {
            alpha = 0.06f;
            alphaSpeed = -alphaSpeed;
            targetAlpha = 0.f;
            velocityX = velocityX * scale / expandDuration;
            radiusSpeed = radiusSpeed * scale / expandDuration;
        }
    }
    public boolean pressed;
    public final View view;
    public float centerX, centerY;
    public float radius;
    public float maxRadius;
    public float radiusSpeed;
    public float velocityX;
    public float alpha;
    public float targetAlpha;
    public float alphaSpeed;
    public int width, height;
    public float maxX;
    public int scale;
    public int expandDuration;
    public int fadeDuration;
    public final android.graphics.Paint paint;
    public float cornerRadius;
    public RectF bounds;
    /**
     * Read from the default display on the first press and then reused by every instance.
     */
    public static int screenWidth;
    public TouchRipple(final View view) {
        super();
        this.view = view;
        view.setClickable(true);
        paint = new android.graphics.Paint();
        paint.setAntiAlias(true);
    }
    public void onTouchEvent(final MotionEvent event) {
        if (!enabled) {
            return;
        }
        // A down event is ignored while a click is pending, while the view is disabled, or when it
        // lands on a visible clickable child inside a group.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickPending) {
                return;
            }
            if (!view.isEnabled()) {
                return;
            }
            if (view instanceof ViewGroup) {
                if (hitTestGroup((ViewGroup) view, event.getX(), event.getY())) {
                    return;
                }
            }
            pressed = true;
            centerY = event.getY();
            if (screenWidth == 0) {
                final WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
                screenWidth = wm.getDefaultDisplay().getWidth();
            }
            width = view.getWidth();
            height = view.getHeight();
            // Built on the first press from the size at that time and kept for later presses.
            if (bounds == null) {
                bounds = new RectF(0, 0, width, height);
            }
            // Grows with the view's share of the screen width: a 540-pixel view on a 1080-pixel
            // screen gives 600, a full-width view 1200; larger scale means slower per-frame
            // movement below.
            scale = (int) ((float) width / screenWidth * 1200);
            expandDuration = 200;
            fadeDuration = 200;
            centerX = event.getX();
            maxX = width >> 1;
            // Per-frame drift of the circle center toward the horizontal middle; a touch at x 100
            // in a 540-wide view with scale 600 gives 20 × (270 − 100) / 600 ≈ 5.67 pixels per
            // frame.
            velocityX = 20 * (maxX - centerX) / scale;
            radius = 0;
            // The radius must reach from the horizontal middle at the touch height to the farther
            // corner, so the circle covers the whole view once centered; a touch in the lower half
            // measures to the top edge.
            if (centerY >= height >> 1) {
                maxRadius = (float) Math.sqrt(Math.pow(width >> 1, 2) + Math.pow(centerY, 2));
            } else {
                maxRadius = (float) Math.sqrt(Math.pow(width >> 1, 2) + Math.pow((height - centerY), 2));
            }
            // At this speed the radius reaches maxRadius after scale / 20 frames, for example 60
            // frames when scale is 1200.
            radiusSpeed = 20 * (maxRadius - radius) / scale;
            alpha = 0.f;
            targetAlpha = 0.06f;
            // About 0.006 per frame, so alpha reaches its 0.06 target in about ten draw calls.
            alphaSpeed = 1.1999999f / fadeDuration;
            view.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            final float x = event.getX();
            final float y = event.getY();
            // Leaving the view's rectangle during a move starts the fade-out early.
            if (x < 0 || x > width || y < 0 || y > height) {
                release();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            release();
        }
    }
    public boolean isPressed() {
        return pressed;
    }
    // Returns true if the point lies over a visible, clickable descendant.
    public final boolean hitTestGroup(final ViewGroup group, final float x, final float y) {
        int childCount = group.getChildCount();
        if (childCount > 0) {
            View child;
            for (int i = 0; i < childCount; i++) {
                child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                // A nested group counts only through its clickable descendants; its own clickable
                // flag is not checked.
                if (child instanceof ViewGroup) {
                    // Coordinates are in the parent's space and are shifted by the child's left
                    // and top before recursing; points on an edge count as outside because every
                    // comparison is strict.
                    if (x < child.getRight() && x > child.getLeft() && y < child.getBottom() && y > child.getTop()) {
                        if (hitTestGroup((ViewGroup) child, x - child.getLeft(), y - child.getTop())) {
                            return true;
                        }
                    }
                } else {
                    if (!child.isClickable()) {
                        continue;
                    }
                    if (x < child.getRight() && x > child.getLeft() && y < child.getBottom() && y > child.getTop()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public void setCornerRadius(final float radius) {
        cornerRadius = radius;
    }
    /**
     * Each call draws one frame and advances the animation; the closing invalidate requests
     * another, so frames continue until the fade-out clears pressed.
     */
    public void draw(final android.graphics.Canvas canvas) {
        if (pressed && enabled) {
            canvas.save();
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            // Shifting by the scroll offset keeps the overlay over the visible area rather than
            // moving with scrolled content.
            if (scrollX != 0 || scrollY != 0) {
                canvas.translate(scrollX, scrollY);
            }
            // Color 0 is transparent black, so the setAlpha after it leaves a black tint at the
            // current alpha.
            paint.setColor(0x0);
            paint.setAlpha((int) (alpha * 255));
            
            if (cornerRadius == 0) {
                canvas.drawRect(0, 0, width, height, paint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
            // Fade-in stops at 0.06; fade-out ends the press once alpha drops below 0, and only
            // then is a pending click posted, so listeners run after the ripple finishes.
            alpha += alphaSpeed;
            if (alphaSpeed < 0) {
                if (alpha < targetAlpha) {
                    alpha = targetAlpha;
                    pressed = false;
                    if (clickPending) {
                        // Posting runs the click after this draw returns; the adapter item
                        // listener runs before the view's own click handler.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                clickAdapterItem();
                                view.performClick();
                            }
                        });
                        clickPending = false;
                    }
                }
            } else if (alpha > targetAlpha) {
                alpha = targetAlpha;
            }
            // During fade-in the circle uses a fixed alpha of 15 of 255, after release the fading
            // alpha; the exact float test holds because both sides come from the same literal.
            if (targetAlpha == 0.06f) {
                paint.setAlpha(15);
            }
            
            // With rounded corners, once the radius is within cornerRadius of its maximum the
            // rounded rectangle is drawn instead of the circle.
            if (cornerRadius != 0 && radius >= maxRadius - cornerRadius) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
            
            // The center moves by velocityX and is clamped at the middle from whichever side it
            // started.
            centerX += velocityX;
            if (velocityX < 0) {
                if (centerX < maxX) {
                    centerX = maxX;
                }
            } else if (centerX > maxX) {
                centerX = maxX;
            }
            radius += radiusSpeed;
            if (radius > maxRadius) {
                radius = maxRadius;
            }
            canvas.restore();
            view.invalidate();
        }
    }
    /**
     * Checks the parent and up to two more ancestors for an AdapterView and, on the first one
     * found, calls its item click listener with this view's position and item id; any exception,
     * such as a ClassCastException when a parent is not a View, is swallowed.
     */
    public final void clickAdapterItem() {
        try {
            View v = (View) this.view.getParent();
            for (int i = 3; i > 0; i--) {
                if (v == null) {
                    break;
                }
                if (v instanceof AdapterView) {
                    final AdapterView parent = (AdapterView) v;
                    final int position = parent.getPositionForView(view);
                    final AdapterView.OnItemClickListener listener = parent.getOnItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, parent.getItemIdAtPosition(position));
                    }
                    break;
                }
                v = (View) v.getParent();
            }
        } catch (final Exception e) {
        }
    }
}
