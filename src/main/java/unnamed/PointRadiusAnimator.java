package unnamed;

import android.graphics.Point;

/**
 * Moves the current point from start toward end with an easing step,
 * snapping to the end once it is close enough.
 */
public class PointRadiusAnimator extends PointMover {

    public PointRadiusAnimator(Point start, Point end, int horizontalSpeed) {
        super(start, end, horizontalSpeed);
    }

    @Override
    public int getSpeed() {
        // Falls from 130 to a floor of 30 as progress goes from 0 to 1, e.g. progress 0.5 gives
        // 65.
        return (int) Math.max(30, 130 * (1.0 - progress));
    }

    @Override
    public int getRadius() {
        return shapeCount + (int) ((sizeCount - shapeCount) * progress);
    }


    @Override
    public void next() {
        super.next();
        // Snaps once within 80 horizontally and 50 vertically.
        if (Math.abs(end.x - current.x) <= 80 && Math.abs(end.y - current.y) <= 50) {
            current.x = end.x;
            current.y = end.y;
            return ;
        }

        // The eased fraction never reaches 1 (after 10 steps it is about 0.183), so the snap above
        // ends the move.
        double percent =  1 -  Math.pow(0.98, steps);
        current.x = start.x + (int) (deltaX * percent);
        current.y = start.y + (int) (deltaY * percent);
    }

}
