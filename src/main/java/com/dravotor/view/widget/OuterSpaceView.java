/*
 * Fills the background with white circles that spawn mostly just outside the view's edges and are
 * animated relative to its centre, redrawing without pause. Each onDraw sets up the size on the
 * first pass and then draws every MovingPoint at its current position, radius and alpha. It then
 * calls update to spawn, advance and drop points, and invalidates to schedule the next frame.
 * countPerQuadrant counts the live points by type, and each new point is placed in the quadrant
 * with the fewest, which spreads the field around the centre.
 */
package com.dravotor.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MovingPoint;
import unnamed.PointAnimator;
import unnamed.PointMover;
import unnamed.PointRadiusAnimator;

/**
 * Class use for display outer space in background
 *
 */
public class OuterSpaceView extends View {

  public List<MovingPoint> items = new ArrayList<>();
  public boolean initialized = false;
  public Point center = new Point();
  public boolean untouchable;
  public boolean flyDirection = true;
  /**
   * Indexed by a point's type. Slots 1 to 4 count the quadrants, and on first draw slot 0 is
   * filled with Integer.MAX_VALUE, so the strict less-than minimum search does not pick it.
   */
  public int[] countPerQuadrant = new int[5];
  public long lastSpawnTime = 0;

  public int width, height;

  public OuterSpaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void spawnItem() {
    Map<String, Integer> pos = pickSpawnPosition();
    int startx = pos.get("x");
    int starty = pos.get("y");
    Point start = new Point(startx, starty);
    // The quadrant comes from the midpoint between start and centre. With centre (540, 960) and
    // start (-200, -500), the midpoint is (170, 230), which is above and to the left, so the
    // result is TOP_LEFT.
    int quadrant = quadrantOf((start.x + center.x) / 2, (start.y + center.y) / 2);
    MovingPoint item;
    // flyDirection picks both the point class and the argument order: start then centre, or centre
    // then start.
    if (flyDirection) {
      item = new PointAnimator(start, center, quadrant);
    } else {
      item = new PointRadiusAnimator(center, start, quadrant);
    }
    items.add(item);
    // The counter is raised under the point's own type, and removeFinished lowers it under the
    // same key, which keeps the counts balanced.
    countPerQuadrant[item.getType()]++;
  }

  /**
   * An empty field always gets one point at once. Otherwise at most one point spawns per 150 ms:
   * with the last spawn at 1000 ms, the result is 0 at 1100 and 1 at 1160, which also moves
   * lastSpawnTime to 1160.
   */
  public final int spawnCount() {
    if (items.size() == 0) {
      return 1;
    }
    int count = 0;
    if (SystemClock.elapsedRealtime() - lastSpawnTime > 150) {
      count++;
      lastSpawnTime = SystemClock.elapsedRealtime();
    }
    return count;
  }

  private static final int
      TOP_LEFT = 2,
      TOP_RIGHT = 1,
      DOWN_RIGHT = 4,
      DOWN_LEFT = 3;

  public final Map<String, Integer> pickSpawnPosition() {
    int countMinQuadrant = Integer.MAX_VALUE;
    int x, y;
    int minQuadrant = 0;

    for (int i = 0; i < countPerQuadrant.length; i++) {
      if (countPerQuadrant[i] < countMinQuadrant) {
        countMinQuadrant = countPerQuadrant[i];
        minQuadrant = i;
      }
    }

    // Each quadrant has two bands beside its corner: for a 1080 by 1920 view and TOP_LEFT, the
    // true branch gives x in -540..539 and y in -960..-1, above the top, and the other gives x in
    // -540..-1 and y in -960..959, left of the view. Any other quadrant yields (0, 0).
    boolean left = Math.random() > 0.5;
    switch (minQuadrant) {
      case TOP_LEFT:
        if (left) {
          x = -width / 2 + (int) (width * Math.random());
          y = -height / 2 + (int) (height / 2 * Math.random());
        } else {
          x = -width / 2 + (int) (width / 2 * Math.random());
          y = -height / 2 + (int) (height * Math.random());
        }
        break;
      case TOP_RIGHT:
        if (left) {
          x = width / 2 + (int) (width * Math.random());
          y = -height / 2 + (int) (height / 2 * Math.random());
        } else {
          x = width + (int) (width / 2 * Math.random());
          y = -height / 2 + (int) (height * Math.random());
        }
        break;
      case DOWN_RIGHT:
        if (left) {
          x = width / 2 + (int) (width * Math.random());
          y = height + (int) (height / 2 * Math.random());
        } else {
          x = width + (int) (width / 2 * Math.random());
          y = height / 2 + (int) (height * Math.random());
        }
        break;
      case DOWN_LEFT:
        if (left) {
          x = -width / 2 + (int) (width * Math.random());
          y = height + (int) (height / 2 * Math.random());
        } else {
          x = -width / 2 + (int) (width / 2 * Math.random());
          y = height / 2 + (int) (height * Math.random());
        }
        break;
      default:
        x = 0;
        y = 0;
        break;
    }
    HashMap<String, Integer> pos = new HashMap<>(2);
    pos.put("x", x);
    pos.put("y", y);
    return pos;
  }

  /**
   * Removal runs last, so points that arrive during this step are dropped before the next draw,
   * and new points are advanced once in the frame they appear.
   */
  public final void update() {
    int nextCount = spawnCount();
    for (int i = 0; i < nextCount; i++) {
      spawnItem();
    }
    for (MovingPoint p : items) {
      p.next();
    }
    removeFinished();
  }

  public final void removeFinished() {
    // Stepping i back after a removal re-checks the slot that the next item shifted into, so two
    // arrived points in a row are not skipped.
    for (int i = 0; i < items.size(); i++) {
      MovingPoint p = items.get(i);
      if (p.isArrived()) {
        int xx = p.getPosition().x;
        int yy = p.getPosition().y;
        countPerQuadrant[p.getType()]--;
        items.remove(i);
        i--;
      }
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Size and centre are captured only on the first draw, once layout has set getWidth and
    // getHeight, so later size changes are not picked up. The speed level is the diagonal, about
    // 2202 for a 1080 by 1920 view.
    if (!initialized) {
      initialized = true;
      width = getWidth();
      height = getHeight();
      center.x = getWidth() / 2;
      center.y = getHeight() / 2;
      countPerQuadrant[0] = Integer.MAX_VALUE;
      Arrays.fill(countPerQuadrant, 1, countPerQuadrant.length, 0);
      double diagonal = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
      PointMover.setSpeedLevel((int) diagonal);
    }

    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);
    for (MovingPoint p : items) {
      int x = p.getPosition().x;
      int y = p.getPosition().y;
      int radius = p.getRadius();
      paint.setAlpha(p.getAlpha());
      canvas.drawCircle(x, y, radius, paint);
    }

    // Points are moved after drawing, so each frame shows the state left by the previous update,
    // and invalidate keeps the loop going.
    update();

    invalidate();
  }

  /**
   * Returning true consumes the touch so views beneath do not get it, and false lets the touch
   * pass through.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return untouchable;
  }

  public void setFlyDirection(boolean flyDirection) {
    this.flyDirection = flyDirection;
  }

  public void setUnTouchable(boolean untouchable) {
    this.untouchable = untouchable;
  }

  /**
   * Screen y grows downward, so a smaller y means higher up. The mix of <= and < assigns the
   * points on the axes, and only the exact centre matches no branch and yields 0.
   */
  public final int quadrantOf(int xx, int yy) {
    if (xx > center.x && yy <= center.y) {
      return TOP_RIGHT;
    } else if (xx <= center.x && yy < center.y) {
      return TOP_LEFT;
    } else if (xx < center.x && yy >= center.y) {
      return DOWN_LEFT;
    } else if (xx >= center.x && yy > center.y) {
      return DOWN_RIGHT;
    } else {
      return 0;
    }
  }
}
