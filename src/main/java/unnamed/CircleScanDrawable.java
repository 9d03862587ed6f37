package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Scan progress ring: the arc grows clockwise from the top with progress 0 to 100, and the
 * listener hears the start, every update and the end.
 */
public class CircleScanDrawable extends BaseDrawable {
    public CircleListener circleListener;
    public int progress;
    public int size = 1;
    public boolean circleStarted;
    public boolean circleEnded;

    public CircleScanDrawable(Context context, View view) {
        super(context, view);
        circlePainter.sweepAngle = 0;
    }

    public void setCircleListener(CircleListener listener) {
        circleListener = listener;
    }

    /**
     * Values above 100 count as 100; the end is reported once.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        circlePainter.sweepAngle = this.progress * 3.6f;
        callback.invalidateDrawable(this);
        if (circleListener == null) {
            return;
        }
        if (!circleStarted) {
            circleStarted = true;
            circleListener.onCircleStart();
        }
        circleListener.onCircleUpdate();
        if (this.progress == 100 && !circleEnded) {
            circleEnded = true;
            circleListener.onCircleEnd();
        }
    }

    /**
     * Scale of the ring against the bounds: 1 fits it to the bounds.
     */
    public void setSize(int size) {
        this.size = size;
        onBoundsChange(getBounds());
    }

    public void setStrokeWidth(int strokeWidth) {
        circlePainter.paint.setStrokeWidth(strokeWidth);
        onBoundsChange(getBounds());
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        Paint paint = circlePainter.paint;
        circlePainter.radius = (Math.min(bounds.width(), bounds.height()) / 2f - paint.getStrokeWidth() / 2) * size;
    }
}
