/*
 * Switches the wallpaper screen between an OpenGL globe and a Google satellite map, with
 * cross-fades between them. initialize adds a MapFragment to a host layout and registers the
 * instance for onMapReady, which sets up the map, adds hidden city markers and pushes camera
 * padding. showMap fades a gl_fade layer in, animates the camera to the globe's current view,
 * starts SpinTimer cycling which marker is visible, and fades the map host in. When the camera
 * settles at or below the mid zoom, hideMap rotates the globe to the map target and fades back.
 * All state lives in static volatile fields, and the animating and mapShown flags order these
 * transitions.
 */
package app.globe.ui;

import app.helpers.AndroidUtils;
import app.helpers.ScreenMetrics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.scene.RenderState;
import app.scene.SceneControl;
import app.scene.ViewConstants;

import earth.wallpaper.MainActivity;
import earth.wallpaper.WallpaperPrefs;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * initialize creates a new instance on each call; it serves only as the OnMapReadyCallback, and
 * all other behavior is static.
 */
public class EarthMapController
        implements OnMapReadyCallback
{

    /**
     * Added to the host layout in initialize; getMapAsync on it delivers the map to onMapReady.
     */
    public static volatile MapFragment mapFragment;
    /**
     * True from the end of the showMap fade until the hideMap fade-out finishes; the camera-idle
     * listener acts only while it is set.
     */
    public static volatile boolean mapShown;
    /**
     * True during each show or hide transition, so camera idle events from animateCamera or the
     * fades do not start hideMap.
     */
    public static volatile boolean animating;
    public static volatile EarthMapController instance;
    /**
     * The map host view found by name in initialize; its alpha carries the map fade, and its
     * message queue runs applyCameraRunnable on the UI thread.
     */
    public static volatile RelativeLayout fadeLayout;
    /**
     * Null until onMapReady runs; showMap returns early while it is.
     */
    public static volatile GoogleMap map;


    /**
     * mapHostName is resolved to a view id by AndroidUtils.getViewId, and that container both
     * becomes fadeLayout and receives the fragment, so it must exist in parent, or findViewById
     * returns null and setVisibility throws.
     */
    public static void initialize(MainActivity activity, RelativeLayout parent, String mapHostName)
    {
        if (!isEnabled())
        {
            return;
        }
        instance = new EarthMapController();
        mapShown = false;
        animating = false;
        fadeLayout = parent.findViewById(AndroidUtils.getViewId(activity, mapHostName));
        fadeLayout.setVisibility(View.INVISIBLE);

        mapFragment = MapFragment.newInstance();
        FragmentTransaction fragTx = activity.getFragmentManager().beginTransaction();
        fragTx.add(AndroidUtils.getViewId(activity, mapHostName), mapFragment);
        fragTx.commit();

        // instance is passed as the OnMapReadyCallback. map stays null until its onMapReady runs,
        // which is why showMap checks for null.
        mapFragment.getMapAsync(instance);
    }

    /**
     * Any exception is swallowed, so a failure part way leaves later steps such as markers or
     * padding undone while map is already set.
     */
    @Override
    public void onMapReady(GoogleMap map)
    {
        try
        {
            EarthMapController.map = map;
            EarthMapController.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

            UiSettings settings = map.getUiSettings();
            settings.setZoomControlsEnabled(false);
            settings.setCompassEnabled(false);
            settings.setMapToolbarEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setTiltGesturesEnabled(false);
            // Fires whenever the camera stops moving; hideMap ignores zoom levels above
            // ViewConstants.getMidZoom, so only zooming out far enough returns to the globe.
            EarthMapController.map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener()
            {
                @Override
                public void onCameraIdle()
                {
                    if (!animating && mapShown)
                    {
                        CameraPosition position = EarthMapController.map.getCameraPosition();
                        hideMap(position.zoom, position.target, MainActivity.getInstance());
                    }
                }
            });

            CityMarkers.addMarkers(EarthMapController.map);
            // With scale 0 and getTopPadding returning 0, this sets zero padding on every side.
            updateCameraOffset(0.0f);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Values computed by updateCameraOffset: pendingX becomes the top map padding and pendingY the
     * bottom, while appliedX and appliedY become the left and right.
     */
    static int pendingX;
    static int pendingY;
    static int appliedX;
    static int appliedY;
    /**
     * Values last passed to setPadding; starting at -1 makes the first comparison differ unless a
     * computed value is also -1.
     */
    static int lastX = -1;
    static int lastY = -1;
    static int lastAppliedX = -1;
    static int lastAppliedY = -1;
    // Pushes the pending map padding, skipping it when nothing changed.
    public static Runnable applyCameraRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // Rechecked here because several posts can queue before the first runs; once the
                // first applies the values, the rest return at this check.
                if (lastX == pendingX && lastY == pendingY
                        && lastAppliedX == appliedX && lastAppliedY == appliedY)
                {
                    return;
                }
                // GoogleMap.setPadding takes left, top, right, bottom, so appliedX and appliedY
                // are the side paddings.
                map.setPadding(appliedX, pendingX, appliedY, pendingY);
                lastX = pendingX;
                lastY = pendingY;
                lastAppliedX = appliedX;
                lastAppliedY = appliedY;
            }
            catch (Exception e)
            {
            }
        }
    };

    /**
     * Returns the top padding, or 0 on failure. The net offset is about 2 * scale * screenHeight
     * px. For example, 1920 px at scale 0.1 gives pendingX = 0 - 384 = -384. With scale 0,
     * pendingX equals the top padding.
     */
    public static int updateCameraOffset(float scale)
    {
        if (!isEnabled())
        {
            return 0;
        }
        int topPadding = 0;
        try
        {
            topPadding = getTopPadding();
            // Screen height goes to dp, is scaled and doubled, then back to px, so the offset
            // shrinks only the top padding; pendingY keeps the unscaled top padding for the
            // bottom.
            float heightDp2 = AndroidUtils.pxToDp(RenderState.screenHeight) * scale * 2;
            pendingX = topPadding - ScreenMetrics.dpToPx(heightDp2);
            pendingY = topPadding;
            appliedX = 0;
            appliedY = 0;
            if (lastX != pendingX || lastY != pendingY
                    || lastAppliedX != appliedX || lastAppliedY != appliedY)
            {
                // Posting to fadeLayout runs setPadding on the UI thread whatever thread calls
                // this; the check only avoids queuing a runnable that would return at once.
                fadeLayout.post(applyCameraRunnable);
            }
        }
        catch (Exception e)
        {
        }
        return topPadding;
    }

    /**
     * Holds one marker per CITY_IDS entry in a static shared list, so addMarkers replaces any
     * markers left from an earlier map.
     */
    static class CityMarkers
    {
        static ArrayList<Marker> markers;

        /**
         * Each id names a drawable looked up by AndroidUtils.getDrawableId; the array length also
         * sets how many steps SpinTimer cycles through.
         */
        public static final String[] CITY_IDS = {
                "city00",
                "city01",
                "city02",
                "city03",
                "city04",
                "city05",
                "city06",
                "city07",
                "city08",
                "city09",
                "city10",
                "city11"
        };

        static
        {
            markers = new ArrayList<>();
        }

        public static void addMarkers(GoogleMap map)
        {
            if (map == null)
            {
                return;
            }
            // An exception on any city ends the loop, leaving markers only for the ids before it.
            try
            {
                // Old markers are removed and the list is cleared, so a repeated call leaves at most
                // one marker per CITY_IDS entry.
                Iterator<Marker> it = markers.iterator();
                while (it.hasNext())
                {
                    it.next().remove();
                }
                markers.clear();
                for (String cityId : CITY_IDS)
                {
                    Marker marker;
                    BitmapDescriptor icon;
                    try
                    {
                        // If the image cannot be decoded for lack of memory, garbage collection
                        // runs and the marker falls back to the default icon.
                        icon = BitmapDescriptorFactory.fromResource(AndroidUtils.getDrawableId(MainActivity.getInstance(), cityId));
                    }
                    catch (OutOfMemoryError oom)
                    {
                        AndroidUtils.runGarbageCollection();
                        icon = null;
                    }
                    // Markers start hidden at 0,0, centered on their point; moveMarkers places
                    // them and selectMarker reveals one at a time.
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(new LatLng(0, 0))
                            .title("")
                            .draggable(false)
                            .anchor(0.5f, 0.5f)
                            .visible(false);
                    if (icon != null)
                    {
                        markerOptions.icon(icon);
                    }
                    marker = map.addMarker(markerOptions);
                    marker.showInfoWindow();
                    markers.add(marker);
                }
            }
            catch (Exception e)
            {
            }
        }

        /**
         * Called from showMap with the stored home location, so whichever marker is shown appears
         * at that point.
         */
        public static void moveMarkers(float lat, float lng)
        {
            LatLng target = new LatLng(lat, lng);

            Marker marker;
            // setPosition(target) runs after each next(), so all markers share one position. An empty list
            // does nothing.
            for (Iterator<Marker> iter = markers.iterator(); iter.hasNext(); marker.setPosition(target))
            {
                marker = iter.next();
            }
        }

        /**
         * Queued onto the UI thread because SpinTimer calls this from its own thread. With marker
         * 3 visible and index 4, marker 3 is hidden and 4 shown; if index is the visible one it is
         * hidden then shown again, ending visible. An out-of-range index throws at markers.get
         * before anything is hidden, so nothing changes.
         */
        public static void selectMarker(int index)
        {
            Activity activity = MainActivity.getInstance();
            if (activity == null)
            {
                return;
            }
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Marker prevMarker;
                        int targetMarker;

                        targetMarker = 0;
                        int length = CITY_IDS.length;
                        // targetMarker ends as the first index whose marker is visible, or -1 when none
                        // is. Fewer markers than CITY_IDS throws and is swallowed.
                        for (int i = 0; i < length; i++)
                        {
                            if (markers.get(i).isVisible())
                            {
                                targetMarker = i;
                                break;
                            }
                            else
                            {
                                targetMarker = -1;
                            }
                        }

                        if (targetMarker != -1)
                        {
                            prevMarker = markers.get(targetMarker);
                        }
                        else
                        {
                            prevMarker = null;
                        }
                        Marker nextMarker = markers.get(index);
                        if (prevMarker != null)
                        {
                            prevMarker.setVisible(false);
                        }
                        if (nextMarker != null)
                        {
                            nextMarker.setVisible(true);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            });
        }
    }

    /**
     * zoomLevel is not read. The gl_fade layer fades in over 300 ms, then the camera animates to
     * the globe's view while the map host fades from 0 to 1 over another 300 ms; only at the end
     * are animating and mapShown updated and rendering switched to on-demand.
     */
    public static void showMap(float zoomLevel, MainActivity activity)
    {
        if (!isEnabled())
        {
            return;
        }
        if (map == null)
        {
            return;
        }
        if (activity == null)
        {
            return;
        }
        // Set before the fade so the camera listener in onMapReady cannot start hideMap
        // mid-transition.
        animating = true;
        fadeIn(new Runnable()
        {
            @Override
            public void run()
            {
                // 10 goes to setFps, giving 100 ms between marker steps.
                SpinTimer.startSpinner(10);
                // The animated value only drives the map host's alpha; it does not zoom the map.
                ValueAnimator anim = ValueAnimator.ofFloat(ViewConstants.getPanZoomMax(),
                        ViewConstants.getPanZoomMin());
                anim.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        if (map == null)
                        {
                            return;
                        }
                        try
                        {
                            // The gl_fade layer is hidden now that the map host is fully opaque.
                            prepareFadeLayout(1.0f, View.INVISIBLE);
                            animating = false;
                            mapShown = true;
                            MainActivity.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                            fadeLayout.setAlpha(1.0f);
                            fadeLayout.setVisibility(View.VISIBLE);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                });

                fadeLayout.setAlpha(0.0f);
                fadeLayout.setVisibility(View.VISIBLE);
                // The getSpeedX and getSpeedY values become the latitude and 180 minus the
                // longitude; for example 30 and 100 give a target of 30, 80.
                float latitude = SceneControl.getSpeedX();
                float longitude = 180.0f - SceneControl.getSpeedY();
                if (WallpaperPrefs.LocationPref.isLocationEnabled(activity))
                {
                    // The point is built from the stored latitude and longitude, and with location
                    // enabled adjustForInsets returns those same values.
                    PointF offset = adjustForInsets(
                            new PointF(
                                    WallpaperPrefs.LatitudePref.getLatitude(activity),
                                    WallpaperPrefs.LongitudePref.getLongitude(activity)),
                            MainActivity.getInstance());
                    CityMarkers.moveMarkers(offset.x, offset.y);
                }

                // Zoom is picked from the latitude as a fraction of 90 away from the equator;
                // latitude 45 passes 0.5, and both 90 and -90 pass 1.
                float zoom = ViewConstants.getZoomOffset(Math.abs(latitude / 90.0f));
                // immediate is false, so the camera moves with animateCamera at this zoom; idle
                // events from this move are ignored while animating is true.
                moveCamera(latitude, longitude, zoom, false);

                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator)
                    {
                        try
                        {
                            float v = (float) animator.getAnimatedValue();
                            // Maps the value from PanZoomMax to PanZoomMin onto alpha 0 to 1; for
                            // a range of 4 down to 2, a value of 3 gives (3 - 4) / (2 - 4) = 0.5.
                            float alpha = (v - ViewConstants.getPanZoomMax()) / (ViewConstants.getPanZoomMin() - ViewConstants.getPanZoomMax());
                            fadeLayout.setAlpha(alpha);
                            fadeLayout.setVisibility(View.VISIBLE);
                        }
                        catch (Exception | OutOfMemoryError e)
                        {
                        }
                    }
                });
                anim.setDuration(300);
                anim.start();
            }
        }, 300);
    }

    /**
     * zoomLevel and targetLocation come from the camera when it goes idle. Above the mid zoom this
     * returns without change, so a zoomed-in map stays up. Otherwise the globe is rotated to the
     * target and told to zoom to its minimum, the spinner is stopped, and the gl_fade layer is
     * made opaque before the map host fades out.
     */
    private static void hideMap(float zoomLevel, LatLng targetLocation, MainActivity activity)
    {
        if (activity == null)
        {
            return;
        }
        if (zoomLevel > ViewConstants.getMidZoom())
        {
            return;
        }
        // The round trip through the map projection shifts screen y by computeOffset, which is 0,
        // so the result matches the target within pixel rounding.
        LatLng offset = toScreenLatLng((float) targetLocation.latitude,
                (float) targetLocation.longitude);
        SceneControl.TouchInput.setRotation((float) offset.latitude,
                (float) offset.longitude);
        SceneControl.ZoomController.setZoomTarget(ViewConstants.getMinZoom());
        // stopSpinner blocks the calling thread until SpinTimer finishes its current sleep.
        SpinTimer.stopSpinner();
        animating = true;

        prepareFadeLayout(1.0f, View.VISIBLE);

        // As in showMap, the value only drives alpha, here from 1 at MidZoom to 0 at FarZoom.
        ValueAnimator anim = ValueAnimator.ofFloat(ViewConstants.getMidZoom(), ViewConstants.getFarZoom());

        anim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Continuous rendering resumes before the gl_fade layer fades out over 300 ms,
                // after which the flags are cleared and globe motion is reset.
                MainActivity.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                fadeLayout.setAlpha(0.0f);
                fadeLayout.setVisibility(View.INVISIBLE);
                fadeOut(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        animating = false;
                        mapShown = false;
                        SceneControl.TouchInput.clearMotion();
                    }
                }, 300);
            }
        });

        anim.addUpdateListener(animation -> applyTransitionAlpha(animation));
        anim.setDuration(300);
        anim.start();
    }

    /**
     * For a mid zoom of 10 and a far zoom of 2, an animated value of 6 gives (6 - 2) / (10 - 2) =
     * 0.5.
     */
    private static void applyTransitionAlpha(ValueAnimator animation)
    {
        try
        {
            float farZoom = ViewConstants.getFarZoom();
            float value = ((Float) animation.getAnimatedValue() - farZoom) /
                    (ViewConstants.getMidZoom() - farZoom);
            fadeLayout.setAlpha(value);
        }
        catch (Exception | OutOfMemoryError e)
        {
        }
    }

    // The converted value is not used; no vertical offset is applied.
    private static float computeOffset()
    {
        AndroidUtils.pxToDp((float) ((getTopPadding() / 2) + getBaseInset()));
        return 0.0f;
    }

    private static int getBaseInset()
    {
        return 0;
    }

    /**
     * Returns 0, so updateCameraOffset's padding comes only from the scale term.
     */
    private static int getTopPadding()
    {
        return 0;
    }

    /**
     * Returns a new PointF, leaving the caller's point as it was; with location off, the copy
     * keeps point's values.
     */
    public static PointF adjustForInsets(PointF point, Context ctx)
    {
        PointF adjusted = new PointF(point.x, point.y);
        if (WallpaperPrefs.LocationPref.isLocationEnabled(ctx))
        {
            adjusted.x = WallpaperPrefs.LatitudePref.getLatitude(ctx);
            adjusted.y = WallpaperPrefs.LongitudePref.getLongitude(ctx);
        }
        return adjusted;
    }

    /**
     * Every move first resets padding with scale 0. With immediate true the current zoom is kept
     * and the zoom argument is not used.
     */
    private static void moveCamera(float lat, float lng, float zoom, boolean immediate)
    {
        try
        {
            updateCameraOffset(0.0f);
            CameraUpdate camUp;
            LatLng target = clampLatLng(lat, lng);
            if (immediate)
            {
                camUp = CameraUpdateFactory.newLatLng(target);
                map.moveCamera(camUp);
            }
            else
            {
                camUp = CameraUpdateFactory.newLatLngZoom(target, zoom);
                map.animateCamera(camUp);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Out-of-range values are pinned to the nearest edge, so 95, 200 becomes 90, 180; values in
     * range pass through.
     */
    private static LatLng clampLatLng(float lat, float lng)
    {
        if (lat < -90)
        {
            lat = -90;
        }
        if (lat > 90)
        {
            lat = 90;
        }
        if (lng < -180)
        {
            lng = -180;
        }
        if (lng > 180)
        {
            lng = 180;
            return new LatLng(lat, lng);
        }
        return new LatLng(lat, lng);
    }

    /**
     * Needs map to be non-null; hideMap reaches this only from the idle listener set on map.
     */
    private static LatLng toScreenLatLng(float lat, float lng)
    {
        LatLng globePos = new LatLng(lat, lng);
        Projection projection = map.getProjection();
        Point screenPt = projection.toScreenLocation(globePos);
        screenPt.y = (int) (((float) screenPt.y) - computeOffset());
        return projection.fromScreenLocation(screenPt);
    }

    /**
     * Background thread that steps frame through 0 to cityCount minus 1 and asks CityMarkers to
     * show that marker, one step per interval, until active is cleared.
     */
    static class SpinTimer
            extends Thread
    {
        /**
         * The one spinner started by startSpinner, or null once stopSpinner has joined it.
         */
        private static volatile SpinTimer running = null;
        private volatile boolean active;
        private int cityCount;
        private int frame;
        private int intervalMs;

        public SpinTimer()
        {
            active = false;
            cityCount = 0;
            frame = 0;
            intervalMs = 1000;
        }

        /**
         * Clears active and waits for the thread to end, retrying join if interrupted; the loop
         * checks active only after its sleep and selectMarker call, so this can wait about one
         * interval.
         */
        public static void stopSpinner()
        {
            if (running != null)
            {
                running.setActive(false);
                boolean joined = false;
                while (!joined)
                {
                    try
                    {
                        running.join();
                        joined = true;
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                running = null;
            }
        }

        /**
         * Any earlier spinner is stopped first, so two never run together. The argument goes
         * through setFps, so 10 here means 1000 / 10 = 100 ms per step.
         */
        public static void startSpinner(int intervalMs)
        {
            stopSpinner();
            running = new SpinTimer();
            running.setActive(true);
            int cityCount = CityMarkers.CITY_IDS.length;
            running.setCityCount(cityCount);
            running.setFps(intervalMs);
            running.start();
        }

        public void setCityCount(int value)
        {
            cityCount = value;
        }

        /**
         * Integer division: 0 throws ArithmeticException, and values above 1000 give a 0 ms
         * interval.
         */
        public void setFps(int fps)
        {
            intervalMs = (1000 / fps);
        }

        public void setActive(boolean value)
        {
            active = value;
        }

        @Override
        public void run()
        {
            while (active)
            {
                try
                {
                    Thread.sleep(intervalMs);
                }
                catch (InterruptedException e)
                {
                }
                // frame starts at 0 and is incremented before use, so with 12 cities the order is
                // 1, 2, through 11, then 0, 1 again.
                if (++frame >= cityCount)
                {
                    frame = 0;
                }
                CityMarkers.selectMarker(frame);
            }
        }
    }

    /**
     * Returns true, so the guards that call it never return early.
     */
    private static boolean isEnabled()
    {
        return true;
    }

    /**
     * Makes gl_fade opaque and visible, animates it to 0, then hides it and runs callback. With no
     * activity it returns without animating or calling callback.
     */
    public static void fadeOut(Runnable callback, int duration)
    {
        if (MainActivity.getInstance() == null)
        {
            return;
        }
        RelativeLayout layout = prepareFadeLayout(1.0f, View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.0f);
        anim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                prepareFadeLayout(0.0f, View.INVISIBLE);
                if (callback != null)
                {
                    callback.run();
                }
            }
        });
        anim.addUpdateListener(animation -> applyFadeAlpha(layout, animation));
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * Looks up the view named gl_fade in the current activity on each call; null is returned when
     * there is no activity.
     */
    public static RelativeLayout prepareFadeLayout(float alpha, int visibility)
    {
        AppCompatActivity activity = MainActivity.getInstance();
        if (activity == null)
        {
            return null;
        }
        RelativeLayout layout = (RelativeLayout) activity
                .findViewById(AndroidUtils.getViewId(activity, "gl_fade"));
        layout.requestLayout();
        layout.setAlpha(alpha);
        layout.setVisibility(visibility);
        return layout;
    }

    private static void applyFadeAlpha(RelativeLayout layout, ValueAnimator animation)
    {
        try
        {
            layout.setAlpha((float) animation.getAnimatedValue());
        }
        catch (Exception | OutOfMemoryError e)
        {
        }
    }

    /**
     * Unlike fadeOut, the layer is left visible and opaque at the end, so the caller must hide it;
     * showMap does this in its final animation listener.
     */
    public static void fadeIn(Runnable callback, int duration)
    {
        if (MainActivity.getInstance() == null)
        {
            return;
        }
        RelativeLayout layout = prepareFadeLayout(0.0f, View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (callback != null)
                {
                    callback.run();
                }
            }
        });
        anim.addUpdateListener(animation -> applyFadeInAlpha(layout, animation));
        anim.setDuration(duration);
        anim.start();
    }

    private static void applyFadeInAlpha(RelativeLayout layout, ValueAnimator animation)
    {
        try
        {
            layout.setAlpha((float) animation.getAnimatedValue());
        }
        catch (Exception | OutOfMemoryError e)
        {
        }
    }

}
