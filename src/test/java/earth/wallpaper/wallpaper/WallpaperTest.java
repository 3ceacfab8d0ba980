/*
 * Checks the live wallpaper side of the app: the settings button's request to the system chooser,
 * what happens when no chooser exists, and the engine of MyWallpaper_Service run by hand. The
 * engine test writes preferences first. It then calls the engine and its renderer in the order the
 * system and the GL thread use. Finally it reads back the shared RenderState and the rotation
 * saved when the wallpaper is hidden.
 */
package earth.wallpaper.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.helpers.PrefsStore;
import app.scene.RenderState;

import earth.wallpaper.App;
import earth.wallpaper.MainActivity;
import earth.wallpaper.R;
import earth.wallpaper.WallpaperPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void settingsButtonOpensTheChooserOnTheDeclaredService() throws Exception {
        MainActivity activity = App.start();
        App.tap(activity.findViewById(R.id.buttonSettings));

        // The settings tap must start an activity with the change-live-wallpaper action, whose
        // component extra names the service to offer.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
        ComponentName service = intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        // getServiceInfo throws if the service is not declared; the checks after it require the
        // manifest to guard the service with BIND_WALLPAPER and give it wallpaper meta-data.
        ServiceInfo info = activity.getPackageManager().getServiceInfo(service, PackageManager.GET_META_DATA);
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
        assertTrue(info.metaData.containsKey(WallpaperService.SERVICE_META_DATA));
        // The named service must also be the first one in this package to answer the wallpaper
        // service interface, so that the chooser and the binding agree.
        Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(activity.getPackageName());
        assertEquals(service.getClassName(),
                activity.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo.name);
    }

    @Test
    public void withoutAChooserTheOtherButtonsStillWork() {
        MainActivity activity = App.start();
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves a started intent, so the settings tap meets a missing chooser; the info tap
        // after it must still bring the wallpaper helper to alpha 1.
        shadowOf(activity.getApplication()).checkActivities(true);
        App.tap(activity.findViewById(R.id.buttonSettings));
        App.tap(activity.findViewById(R.id.buttonInfo));
        assertEquals(1f, activity.getWallpaperHelper().getAlpha(), 0f);
    }

    @Test
    public void engineDrawsTheStoredViewAndSavesTheRotationWhenHidden() {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences are written before the service is built, so the engine reads them from
        // its first call.
        WallpaperPrefs.LocationPref.setLocationEnabled(context, true);
        WallpaperPrefs.LatitudePref.setLatitude(context, 40f);
        WallpaperPrefs.LongitudePref.setLongitude(context, 30f);
        WallpaperPrefs.AnimationPref.setAnimationEnabled(context, false);

        MyWallpaper_Service service = Robolectric.buildService(MyWallpaper_Service.class).create().get();
        MyWallpaper_Service.GlobeEngine engine = (MyWallpaper_Service.GlobeEngine) service.onCreateEngine();
        SurfaceHolder surface = engine.getSurfaceHolder();
        // onCreate must set RenderState.appContext to the application object itself, the same one
        // RuntimeEnvironment returns.
        engine.onCreate(surface);
        assertSame(context, RenderState.appContext);
        engine.onSurfaceCreated(surface);
        engine.onVisibilityChanged(true);
        // What the GL thread does with the surface.
        engine.renderer.onSurfaceCreated(null, null);
        // A 480 by 800 surface must set RenderState.screenHeight to 800, and a drawn frame must
        // leave RenderState.rendering true.
        engine.renderer.onSurfaceChanged(null, 480, 800);
        engine.renderer.onDrawFrame(null);

        assertEquals(800, RenderState.screenHeight);
        assertTrue(RenderState.rendering);
        // Animation off: the wallpaper holds the globe on the stored location.
        assertEquals(40f, WallpaperPrefs.EarthRotation.getLatitude(), 0f);
        // The stored longitude 30 comes out as 150 in EarthRotation, while the latitude of 40
        // passes through unchanged.
        assertEquals(150f, WallpaperPrefs.EarthRotation.getLongitude(), 0f);

        // Hiding the wallpaper must write the current rotation to the "earth.settingsv1"
        // preferences as latitudeEarth and longitudeEarth.
        engine.onVisibilityChanged(false);
        assertEquals(40f, PrefsStore.getFloatPref(context, "earth.settingsv1", "latitudeEarth"), 0f);
        assertEquals(150f, PrefsStore.getFloatPref(context, "earth.settingsv1", "longitudeEarth"), 0f);
        engine.onDestroy();
    }
}
