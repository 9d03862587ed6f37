package unnamed;

import android.graphics.Point;

/**
 * A point moving across the star field, advanced one step per frame.
 */
public interface MovingPoint {
    /** The third value the point was made with; the star field passes the quadrant there. */
    int getDuration();

    Point getPosition();

    void next();

    boolean isArrived();

    int getSpeed();

    int getRadius();

    /**
     * The quadrant the point belongs to, which it was given as its duration.
     */
    default int getType() {
        return getDuration();
    }

    default int getAlpha() {
        return 255;
    }
}
