/*
 * Sends synthetic MotionEvents to MainActivity's GL view to check the globe gestures. A one-finger
 * drag turns and flings the globe, and a second finger aborts the drag. Spreading two fingers past
 * the top zoom twice shows the map, and zooming back out hides it. The helpers build one- and
 * two-finger events that share the last down time, and readings are taken by stepping SceneControl
 * frames.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.globe.ui.EarthMapController;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import earth.wallpaper.App;
import earth.wallpaper.MainActivity;
import earth.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobeTouchTest {
    /**
     * Down time of the current gesture: every ACTION_DOWN sets it, and later events reuse it so
     * they belong to the same gesture.
     */
    private long downTime;

    @Test
    public void dragTurnsTheGlobeAndReleaseFlingsIt() throws Exception {
        View hud = App.start().getGlViewHolder();
        touch(hud, MotionEvent.ACTION_DOWN, 100, 200);
        float before = frames(1);
        for (int x = 110; x <= 200; x += 10) {
            // The real sleeps give each move a later event time, so the moves arrive spread over
            // time.
            Thread.sleep(5);
            touch(hud, MotionEvent.ACTION_MOVE, x, 200);
        }
        assertNotEquals(before, frames(5), 1e-3f);
        touch(hud, MotionEvent.ACTION_UP, 200, 200);
        // The drag's own easing has long settled by then: only a fling still turns the globe.
        float coasting = frames(300);
        // A globe that is still coasting gives readings that differ from one another 100 frames
        // apart.
        assertNotEquals(coasting, frames(100), 1e-3f);
    }

    @Test
    public void secondFingerAbortsTheDrag() throws Exception {
        View hud = App.start().getGlViewHolder();
        touch(hud, MotionEvent.ACTION_DOWN, 100, 200);
        touch(hud, MotionEvent.ACTION_MOVE, 110, 200);
        pinch(hud, MotionEvent.ACTION_POINTER_DOWN, 110, 200, 300);
        // 400 frames let any motion from the first move die out before the reference reading is
        // taken.
        frames(400);
        float still = frames(1);
        for (int x = 120; x <= 200; x += 10) {
            Thread.sleep(5);
            pinch(hud, MotionEvent.ACTION_MOVE, x, 200, 300);
        }
        // Moving both fingers together must not turn the globe, because the drag was aborted.
        assertEquals(still, frames(5), 1e-3f);
        pinch(hud, MotionEvent.ACTION_POINTER_UP, 200, 200, 300);
        touch(hud, MotionEvent.ACTION_UP, 200, 200);
        float settled = frames(300);
        // After release nothing coasts, since no fling follows an aborted drag.
        assertEquals(settled, frames(100), 1e-3f);
    }

    @Test
    public void pinchingPastTheTopZoomTwiceOpensTheMapAndZoomingOutCloses() {
        MainActivity activity = App.start();
        View hud = activity.getGlViewHolder();
        View mapParent = activity.findViewById(R.id.gl_map_parent);
        spread(hud);
        // One spread reaches the top zoom but does not open the map yet.
        assertFalse(EarthMapController.mapShown);
        spread(hud);
        App.idle(1000);
        assertTrue(EarthMapController.mapShown);
        assertEquals(View.VISIBLE, mapParent.getVisibility());
        assertEquals(1f, mapParent.getAlpha(), 0f);
        assertEquals(1, ((android.view.ViewGroup) mapParent).getChildCount());

        // Zooming in keeps the map.
        EarthMapController.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10, 20), 6f));
        App.idle(1000);
        assertTrue(EarthMapController.mapShown);

        // A camera zoom of 3.5 hides the map again, and the globe's zoom then sits within 0.2 of
        // ViewConstants.getMinZoom().
        EarthMapController.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10, 20), 3.5f));
        App.idle(1000);
        assertFalse(EarthMapController.mapShown);
        assertEquals(View.INVISIBLE, mapParent.getVisibility());
        assertEquals(ViewConstants.getMinZoom(), SceneControl.getZoom(), 0.2f);
    }

    @Test
    public void aPinchThatStopsShortEndsTheWayToTheMap() {
        MainActivity activity = App.start();
        View hud = activity.getGlViewHolder();
        spread(hud);
        // Fingers that spread only a little stay under the top zoom.
        touch(hud, MotionEvent.ACTION_DOWN, 100, 300);
        pinch(hud, MotionEvent.ACTION_POINTER_DOWN, 100, 300, 300);
        // The span steps down from 290 to 200 px in steps of 10, with 10 ms of looper time before
        // each move.
        for (int span = 290; span >= 200; span -= 10) {
            App.idle(10);
            pinch(hud, MotionEvent.ACTION_MOVE, 100, 300, span);
        }
        pinch(hud, MotionEvent.ACTION_POINTER_UP, 100, 300, 200);
        touch(hud, MotionEvent.ACTION_UP, 100, 300);
        // If the short pinch had not ended the way to the map, this spread would count as the
        // second and the map would open.
        spread(hud);
        App.idle(1000);
        assertFalse(EarthMapController.mapShown);
    }

    /** Runs n frames of the globe's rotation; returns its longitude. */
    private static float frames(int n) {
        for (int i = 0; i < n; i++) {
            SceneControl.resetRotation();
        }
        return SceneControl.getSpeedY();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Builds a one-pointer event with meta state 0. obtain takes the event from a pool, so
        // recycle hands it back after dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two fingers at (x, y) and (x + span, y); the action is for the second one. */
    private void pinch(View view, int action, float x, float y, float span) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            // The ids are 0 and 1; 0 is the id that touch's one-pointer events carry.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = x + i * span;
            coords[i].y = y;
        }
        // Pointer down and up events carry the acting pointer's index in the action's upper bits,
        // and index 1 marks the second finger. Moves keep the plain action. For example,
        // ACTION_POINTER_DOWN (5) with index 1 becomes 5 | 1 << 8 = 261.
        int masked = action == MotionEvent.ACTION_MOVE ? action : action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // After the coords come the meta state, button state, x and y precision of 1, device id,
        // edge flags, source and flags; all except the two precisions are 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), masked, 2, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One pinch gesture whose fingers spread from 100 px to 900 px apart. */
    private void spread(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 300);
        pinch(view, MotionEvent.ACTION_POINTER_DOWN, 100, 300, 100);
        // The span grows from 150 to 900 in steps of 50, which makes sixteen moves, each after 10
        // ms of looper time.
        for (int span = 150; span <= 900; span += 50) {
            App.idle(10);
            pinch(view, MotionEvent.ACTION_MOVE, 100, 300, span);
        }
        pinch(view, MotionEvent.ACTION_POINTER_UP, 100, 300, 900);
        touch(view, MotionEvent.ACTION_UP, 100, 300);
        // 100 ms of looper time lets the app handle the end of the gesture before the next step.
        App.idle(100);
    }
}
