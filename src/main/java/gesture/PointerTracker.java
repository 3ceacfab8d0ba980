/*
 * A stateless classifier of multi-touch events; it returns bits in the same layout as DragTracker,
 * so callers can test both results the same way.
 */
package gesture;

import android.view.MotionEvent;

/**
 * Watches for the fingers after the first. onTouchEvent returns bit 1 when one goes down and 4
 * when one goes up, and 0 for every other event.
 */
public class PointerTracker {
    public int onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                return 1;
            case MotionEvent.ACTION_POINTER_UP:
                return 4;
            default:
                return 0;
        }
    }
}
