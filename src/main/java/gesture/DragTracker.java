/*
 * Turns raw touch events into a drag of the first finger. A down event stores that finger's id and
 * position, moves update the position from the same pointer, and up or cancel forget it. Callers
 * test the returned bits and read the position with getPoint. Calling reset drops the drag early,
 * and after that, moves return 0.
 */
package gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the first finger of a touch. onTouchEvent returns bit 1 when the drag starts, 2 when
 * the finger moves and 4 when the touch ends or is cancelled.
 */
public class DragTracker {
    private int pointerId = -1;
    private final PointF point = new PointF();

    public int onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerId = event.getPointerId(0);
                point.set(event.getX(0), event.getY(0));
                return 1;
            case MotionEvent.ACTION_MOVE: {
                // Looking the pointer up by id rather than by index keeps following the first
                // finger when other fingers go down or up.
                int index = pointerId < 0 ? -1 : event.findPointerIndex(pointerId);
                if (index < 0) {
                    return 0;
                }
                point.set(event.getX(index), event.getY(index));
                return 2;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pointerId < 0) {
                    return 0;
                }
                reset();
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Fills the finger's last position in px. False when no drag is being followed.
     */
    public boolean getPoint(PointF out) {
        if (pointerId < 0) {
            return false;
        }
        out.set(point);
        return true;
    }

    public void reset() {
        pointerId = -1;
    }
}
