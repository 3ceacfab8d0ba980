/*
 * Holds the renderer's scene parameters, mostly as static fields shared by every instance, and
 * drives the native Lib calls for each GL callback. loadSettings reads the camera position, spin
 * speeds, zoom, atmosphere and quality preferences. createResources recreates native resources,
 * reloads those settings and passes the current GMT date and time to Lib.Sun. setViewport stores
 * the surface size and sets depth and culling state. drawFrame either follows SceneControl's
 * touch-driven rotation and zoom or, when map is true, the stored location and preference spin.
 */
package app.scene;

import app.helpers.ScreenMetrics;

import app.globe.ui.EarthMapController;

import earth.wallpaper.Lib;
import earth.wallpaper.WallpaperPrefs;

import texture.TextureManager;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RenderState {
    public static boolean rendering;
    public static float cameraX;
    public static float cameraY;
    private static float zoomFactor;
    private static boolean zoomReady;

    public static void loadSettings(Context appContext) {

        rendering = true;
        cameraX = WallpaperPrefs.LatitudePref.getLatitude(appContext);
        cameraY = WallpaperPrefs.LongitudePref.getLongitude(appContext);
        // rendering is cleared when the stored position is exactly 0,0 or location is turned off.
        if (((cameraX == 0) && (cameraY == 0)) || !WallpaperPrefs.LocationPref.isLocationEnabled(appContext)) {
            rendering = false;
        }
        tiltX = WallpaperPrefs.HorizontalSpeedPref.getSpeedH(appContext, true);
        tiltY = WallpaperPrefs.VerticalSpeedPref.getSpeedV(appContext, true);
        int zoom = WallpaperPrefs.ZoomPref.getZoom(appContext);
        // resolution scales fixedRange inversely with zoom: a zoom of 100 keeps 32000 and 50 gives
        // 64000. A zoom of 0 gives infinity in the double division, which the int cast turns into
        // Integer.MAX_VALUE.
        resolution = (int) ((fixedRange * 100.0d) / zoom);
        if (ScreenMetrics.isTablet()) {
            zoom = WallpaperPrefs.ZoomPref.getZoom(appContext);
            zoomFactor = ViewConstants.getSpinFactor();
            // On tablets this is recomputed as 20800 * (100 / zoom) / zoomFactor, so zoom 100 with
            // factor 0.46 gives about 45217.
            resolution = (int) ((1 / (zoomFactor / (100 / ((float) zoom)))) * 20800.0f);
        }
        atmosphereRender = WallpaperPrefs.AtmospherePref.isAtmosphereEnabled(appContext);
        qualityHint = WallpaperPrefs.QualityPref.getQuality(appContext);
        WallpaperPrefs.EarthRotation.setLatitude(cameraX);
        WallpaperPrefs.EarthRotation.setLongitude(cameraY);
        // zoomReady makes drawFrame's map path keep spinning by tiltX and tiltY instead of pinning
        // the globe to the camera position each frame.
        if (WallpaperPrefs.AnimationPref.isAnimationEnabled(appContext)) {
            zoomReady = true;
            WallpaperPrefs.EarthRotation.load(appContext);
        } else {
            zoomReady = false;
        }
    }

    /**
     * Static initialisers run in textual order, so fixedRange is set before resolution copies it.
     */
    private static int fixedRange = 32000;
    private static int resolution = fixedRange;
    static boolean atmosphereRender = true;
    static int qualityHint = 0;
    static float tiltX = 0f;
    static float tiltY = 0f;
    /**
     * Last surface size from setViewport. The notify path of createResources passes these to the
     * native create, so they are still 0 if no viewport was set before.
     */
    static int screenWidth;
    public static int screenHeight;
    TextureManager resources;

    public AssetManager assets = null;
    public GlView glView = null;

    public boolean isRendering = false;

    /**
     * Enables back-face culling, and a LEQUAL depth test so fragments at equal depth still pass,
     * then hands the size to Lib.Change.
     */
    public void setViewport(GL10 unused, int width, int height, boolean notify) {
        screenWidth = width;
        screenHeight = height;
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glViewport(0, 0, width, height);
        Lib.Change(width, height, notify);
    }
    /**
     * With a view and notify false, the view's native resources are released and reloaded with its
     * own context, which also toggles the view's renderer isRendering flag. With notify true,
     * appContext must already be set, because its assets and a new TextureManager feed a direct
     * native create at the stored screen size. With no view and notify false, context stays null
     * and loadSettings receives null. Any Exception or UnsatisfiedLinkError is swallowed, so a
     * failure at any step skips every later step, including the sun update.
     */
    public void createResources(GL10 glUnused, EGLConfig config, boolean notify) {
        Context context = null;
        try {
            if (glView != null && notify == false) {
                glView.releaseResources();
                context = glView.getContext();
                glView.loadResources(this.assets, context);
            } else {
                if (notify) {
                    context = appContext;
                    this.assets = context.getAssets();
                    resources = new TextureManager(context);
                    Lib.myResourceCreate(assets, screenWidth, screenHeight, false, context, resources.isSupported(context));
                }
            }
            loadSettings(context);
            {
                // the sun position is computed from the current time in GMT
                TimeZone defaultTimeZone = TimeZone.getDefault();
                // Calendar.getInstance reads the default zone, so the default is switched to GMT
                // just around that call and restored before Lib.Sun.
                TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, hence the +1. DAY_OF_YEAR already counts from 1.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                int dayOfMonth = calendar.get(Calendar.DATE);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int sec = calendar.get(Calendar.SECOND);
                TimeZone.setDefault(defaultTimeZone);
                Lib.Sun(year, month, day, dayOfMonth, hour, minute, sec);
            }
        } catch (Exception | UnsatisfiedLinkError ex) {
        }
    }
    /**
     * Both deltas are divided by zoomFactor * 15 - 3. With the tablet factor 0.46 that is 3.9, so
     * a 0.3 step becomes about 0.077. zoomFactor is set only in loadSettings' tablet branch, so
     * otherwise it stays 0, the divisor is -3 and the deltas change sign.
     */
    public void panCamera(float dHorizontal, float dVertical) {
        if ((dHorizontal != 0.0) || (dVertical != 0.0)) {
            WallpaperPrefs.EarthRotation.rotate((float) (dHorizontal / ((double) this.zoomFactor * 15 - 3)), (float) (dVertical / ((double) this.zoomFactor * 15 - 3)));
        }
    }

    /**
     * Must be assigned before createResources is called with notify true, which reads its assets.
     */
    public static Context appContext;
    /**
     * Runs only while isRendering or map is set. Without map, frames before the first touch
     * auto-spin and draw latitude 20 with the EarthRotation longitude. After a touch, the
     * SceneControl rotation is eased and TouchInput's captured axis values are passed as latitude
     * and longitude. In both cases zoom is capped at the spin factor.
     */
    public void drawFrame(GL10 glUnused, boolean map) {
        if (this.isRendering || map) {
            float latitude, longitude;
            boolean zoomInEffect;
            if (!map) {
                // firstFrame is cleared by the first touch in SceneControl's listener.
                if (SceneControl.firstFrame)
                {
                    panCamera(0.3f, 0f);
                } else {
                    SceneControl.resetRotation();
                }
                SceneControl.stepZoom();
                float z=SceneControl.getZoom();
                if (z > ViewConstants.getSpinFactor())
                    z = ViewConstants.getSpinFactor();
                float pixelsPerUnit;
                if (SceneControl.firstFrame) {
                    latitude= 20f;
                    longitude=WallpaperPrefs.EarthRotation.getLongitude();
                    pixelsPerUnit = SceneControl.getPixelsPerUnit();
                    Lib.RenderData(latitude, longitude, pixelsPerUnit, SceneControl.getRotationX(), SceneControl.getRotationY(), 0f, 0f, z, this.rendering, this.atmosphereRender, this.qualityHint, true);
                }
                else {
                    EarthMapController.updateCameraOffset(0f);
                    latitude=SceneControl.getSpeedX();
                    longitude=SceneControl.getSpeedY();
                    zoomInEffect = true;
                    pixelsPerUnit = SceneControl.getPixelsPerUnit();
                    Lib.RenderData(latitude, longitude, pixelsPerUnit, SceneControl.getRotationX(), SceneControl.getRotationY(), 0f, 0f, z, this.rendering, this.atmosphereRender, this.qualityHint, zoomInEffect);
                }
            } else {
                // With map set, the globe either keeps spinning at the preference speeds or is
                // pinned each frame to the stored camera position. The camera position is passed
                // as the view rotation and zoom is fixed at 1.
                if (zoomReady) {
                    this.panCamera(this.tiltX, this.tiltY);
                } else {
                    WallpaperPrefs.EarthRotation.setPosition(this.cameraX, this.cameraY);
                }
                latitude=WallpaperPrefs.EarthRotation.getLatitude();
                longitude=WallpaperPrefs.EarthRotation.getLongitude();
                // map is true on this path, so zoomInEffect is always false here.
                zoomInEffect = !map;
                
                Lib.RenderData(latitude, longitude, this.resolution, this.cameraX, this.cameraY, 0f, 0f, 1f, this.rendering, this.atmosphereRender, this.qualityHint, zoomInEffect);
            }
            Lib.Render(!map);
        }
    }
}
