/*
 * Moves current from start toward end with easing: after each step it covers 1 - 0.95^steps of the
 * distance, e.g. 10 steps gives about 40%, and snaps to end once within 80 px horizontally and 50
 * px vertically. Speed falls from 130 toward a floor of 30 and the radius shrinks from sizeCount
 * to shapeCount as progress rises.
 */
package unnamed;

import android.graphics.Point;

public class PointAnimator extends PointMover {

    public PointAnimator(Point start, Point end, int speedLevel) {
        super(start, end, speedLevel);
    }

    @Override
    public int getSpeed() {
        return (int) Math.max(30, 130 * (1 - this.progress));
    }

    @Override
    public int getRadius() {
        return shapeCount + (int) ((sizeCount - shapeCount) * (1 - this.progress));
    }

    @Override
    public void next() {
        super.next();
        if (Math.abs(end.x - current.x) <= 80 &&
                Math.abs(end.y - current.y) <= 50) {
            current.x = end.x;
            current.y = end.y;
        } else {
            double coefficient = 1 - Math.pow(0.95, steps);
            current.x = start.x + (int) (deltaX * coefficient);
            current.y = start.y + (int) (deltaY * coefficient);
        }
    }
}
