/*
 * An abstract base for a point moving from start to end over a duration. It copies the endpoints
 * and precomputes the straight-line distance. next() then recomputes progress as the fraction of
 * that distance that current has covered, but next() itself does not move current.
 */
package unnamed;

import android.graphics.Point;

abstract public class PointMover implements MovingPoint {

    public Point start;
    public Point end;

    public int duration;

    public Point current;
    public int stepDx;
    public int stepDy;
    public int stepLength;

    public int totalLength;
    public int deltaX;
    public int deltaY;
    public double progress;
    public int steps = 0;

    public static int shapeCount;
    public static int sizeCount;
    public static int speedLevel;

    public static void setSpeedLevel(int i) {
        speedLevel = i;
    }

    public PointMover(Point start, Point end, int duration) {

        // Copies are made so the caller's Point objects are never changed through this mover.
        this.start = new Point(start);
        this.end = new Point(end);
        this.current = new Point(start);

        this.duration = duration;

        this.stepDx = 0;
        this.stepDy = 0;
        this.stepLength = 0;
        this.deltaX = end.x - start.x;
        this.deltaY = end.y - start.y;
        // Example: start (0,0) and end (3,4) give totalLength 5. The result is truncated to an
        // int.
        this.totalLength = (int) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
        this.progress = 0;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public Point getPosition() {
        return current;
    }

    @Override
    public void next() {
        stepDx = current.x - start.x;
        stepDy = current.y - start.y;
        stepLength = (int) Math.sqrt(Math.pow(stepDx, 2) + Math.pow(stepDy, 2));
        // Example: with totalLength 5 and current at (0,2), stepLength is 2 and progress is 0.4.
        // When start equals end, the floating-point division by 0 yields NaN rather than an
        // exception.
        progress = (stepLength * 1.0) / totalLength;
        steps++;
    }

    @Override
    public boolean isArrived() {
        return current.x == end.x && current.y == end.y;
    }

}
