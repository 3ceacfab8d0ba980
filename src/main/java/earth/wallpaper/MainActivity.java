/*
 * Main screen of the globe app. It keeps itself in a static weak reference, so the static helpers
 * and other classes reach it through getInstance. onCreate builds the window, ads, billing and the
 * panel objects, then shows the splash. The splash's fade-in callback runs initViews to attach the
 * panels, and the first-run preference decides whether a welcome view or a timed fade-out follows.
 * Inset and configuration changes refresh ScreenMetrics and re-lay every panel through
 * releaseResources. The static transitionInProgress flag is shared by the MainActivityHelper
 * actions so that one action cannot start while another has it set.
 */
package earth.wallpaper;

import app.helpers.AndroidUtils;
import app.helpers.LocationPermission;
import app.helpers.OrientationLock;
import app.helpers.ScreenMetrics;
import app.helpers.WebViewHelper;

import app.globe.ui.EarthMapController;
import app.globe.ui.HudOverlay;

import app.scene.SceneControl;

import ads.AdsManager;

import texture.TextureManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import compat.ContextInstaller;

import earth.wallpaper.addons.MyBillingManager;
import earth.wallpaper.wallpaper.MyWallpaper_Service;

import iab.BillingProcessor;

import location.LocationProvider;

import java.lang.ref.WeakReference;

public class MainActivity extends AppCompatActivity {
    /**
     * Weak so the static holder does not keep a finished activity reachable; getInstance yields
     * null before setInstance runs or after the activity is collected.
     */
    private static WeakReference<MainActivity> activityRef;
    /**
     * Set true by openWallpaperPicker just before the live-wallpaper chooser is launched.
     */
    public static volatile boolean launchingWallpaper = false;
    /**
     * Guard for the MainActivityHelper actions: each guarded action returns early while it is
     * true, sets it around its own work and clears it afterwards. dismissSplash's callback sets it
     * and leaves it set, so guarded actions stay blocked until releaseRenderer or resumeRenderer
     * clears it.
     */
    public static volatile boolean transitionInProgress = false;
    TextureManager permissionHelper;
    WallpaperRefresher receiverHelper;
    public SplashScreen splashScreen;
    private LocationWelcomeView splashHelper;
    private HudOverlay glViewHolder;
    private ConsentView rendererHolder;
    private OfferBar mapController;
    private InfoPanel wallpaperHelper;
    RelativeLayout adBackground;

    public static class MainActivityHelper {

        /**
         * Shows the WallpaperRefresher panel under the guard, returning quietly when there is no
         * live activity.
         */
        public static void resumeAnimations() {
            if (MainActivity.transitionInProgress) {
                return;
            }
            MainActivity activity = MainActivity.getInstance();
            if (activity == null) return;

            MainActivity.transitionInProgress = true;
            activity.getReceiverHelper().show(null);
            MainActivity.transitionInProgress = false;
        }

        /**
         * Hides the WallpaperRefresher panel under the guard; unlike resumeAnimations it has no
         * null check on the activity.
         */
        public static void resumeReceiver() {
            if (MainActivity.transitionInProgress) {
                return;
            }
            MainActivity.transitionInProgress = true;
            MainActivity.getInstance().receiverHelper.hide(null);
            MainActivity.transitionInProgress = false;
        }

        /**
         * When Lib.isVersion is true, it only clears the guard and returns; otherwise it shows the
         * ConsentView under the guard.
         */
        public static void resumeRenderer() {
            if (Lib.isVersion(MainActivity.getInstance())) {
                MainActivity.transitionInProgress = false;
                return;
            }
            if (MainActivity.transitionInProgress) {
                return;
            }
            MainActivity activity = MainActivity.getInstance();
            if (activity == null) return;

            MainActivity.transitionInProgress = true;
            activity.getRendererHolder().show(null);
            MainActivity.transitionInProgress = false;
        }

        /**
         * Closes the ConsentView after storing 0 in the first-run preference, as dismissSplashNow
         * does, and clears the guard without checking it first.
         */
        public static void releaseRenderer() {
            MainActivity.transitionInProgress = false;
            WallpaperPrefs.FirstRunPref.setFirstRun(MainActivity.getInstance(), 0);
            MainActivity.getInstance().rendererHolder.hide();
        }

        /**
         * Re-allows app-open ads, which onCreate disabled, and fades the InfoPanel in.
         */
        public static void refreshWallpaper() {
            if (MainActivity.transitionInProgress) {
                return;
            }
            MainActivity activity = MainActivity.getInstance();
            if (activity == null) return;

            MainActivity.transitionInProgress = true;
            AdsManager.setAppOpenAllowed(true);
            activity.getWallpaperHelper().fadeIn();
            MainActivity.transitionInProgress = false;
        }

        /**
         * Slides the InfoPanel out under the guard.
         */
        public static void resumeWallpaperHelper() {
            if (MainActivity.transitionInProgress) {
                return;
            }
            MainActivity.transitionInProgress = true;
            MainActivity.getInstance().wallpaperHelper.slideOut();
            MainActivity.transitionInProgress = false;
        }

        /**
         * Opens the system live-wallpaper chooser with MyWallpaper_Service preselected, using this
         * package name and the service's canonical class name. App-open ads are re-allowed only
         * when the launch succeeds. On any exception, for instance when no activity handles the
         * action, the guard is still cleared so later actions are not blocked.
         */
        public static void openWallpaperPicker() {
            if (MainActivity.transitionInProgress) {
                return;
            }
            if (MainActivity.getInstance() == null) return;

            MainActivity.transitionInProgress = true;
            MainActivity.launchingWallpaper = true;
            Intent intent = new Intent();
            intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            String packageName = MainActivity.getInstance().getPackageName();
            String className = MyWallpaper_Service.class.getCanonicalName();
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(packageName, className));
            try {
                MainActivity.getInstance().startActivity(intent);
                AdsManager.setAppOpenAllowed(true);
                MainActivity.transitionInProgress = false;
            } catch (Exception e) {
                String err = e.getLocalizedMessage();
                MainActivity.transitionInProgress = false;
            }
        }

        /**
         * Start of the visible flow: fades the splash in and, once it is fully shown, continues in
         * initSplash. Needs splashScreen to be set, which onCreate does before calling this.
         */
        public static void showSplash() {
            SplashScreen splash = MainActivity.getInstance().getSplash();

            splash.show(() -> initSplash(splash));
        }

        /**
         * Runs after the splash reaches full opacity. All views are attached first. On a first run
         * the welcome view is then shown over the splash after 2000 ms; otherwise the splash is
         * faded out on the main thread.
         */
        private static void initSplash(SplashScreen splash) {
            MainActivity activity = MainActivity.getInstance();
            if (activity == null) {
                return;
            }

            activity.initViews();

            if (WallpaperPrefs.FirstRunPref.isFirstRun(activity)) {
                AndroidUtils.runOnMainThreadDelayed(() -> runSplashAnimation(activity, splash), 2000);
            } else {
                AndroidUtils.runOnMainThread(() -> fadeOutSplash(activity));
            }
        }

        /**
         * getSplashHelper returns null once a dismissal has cleared it, and the resulting
         * exception is swallowed.
         */
        private static void runSplashAnimation(MainActivity activity, SplashScreen splash) {
            try {
                activity.getSplashHelper().show(activity, splash);
            } catch (Exception e) {
            }
        }

        /**
         * The start delay is 2000 ms when Lib.isVersion is true, else 6000 ms, followed by
         * SplashScreen's 300 ms fade. Exceptions, such as a splash already cleared, are swallowed.
         */
        private static void fadeOutSplash(MainActivity activity) {
            try {
                int delay = Lib.isVersion(activity) ? 2000 : 6000;
                activity.getSplash().fadeOut(true, delay);
            } catch (Exception e) {
            }
        }
    }

    public static MainActivity getInstance() {
        if (activityRef == null) return null;
        return activityRef.get();
    }

    public static void setInstance(MainActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Sizes the given container to the value ScreenMetrics.getScreenDiagonal returns, which
     * onApplyInsets sets from the cutout's bottom safe inset. The height is written into the
     * existing layout params, so it takes effect at the next layout pass.
     */
    public static void setNavigationBarHeight(int viewID) {
        MainActivity activity = MainActivity.getInstance();

        RelativeLayout view = activity.findViewById(viewID);
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (params != null) {
                params.height = (int) ScreenMetrics.getScreenDiagonal();
            }
        }
    }

    /**
     * Same as setNavigationBarHeight, but uses the stored status bar height, which onApplyInsets
     * sets from the cutout's top safe inset or to 0 when there is no cutout.
     */
    public static void setStatusBarHeight(int viewID) {
        MainActivity activity = MainActivity.getInstance();
        RelativeLayout view = activity.findViewById(viewID);
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (params != null) {
                params.height = (int) ScreenMetrics.getStatusBarHeight();
            }
        }
    }

    /**
     * Ends the splash on the main thread. On a first run with Lib.isVersion false, dismissSplash
     * hands over to the WallpaperRefresher; in every other case dismissSplashNow only fades it
     * out.
     */
    public static void hideSplash() {
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) return;

        if (WallpaperPrefs.FirstRunPref.isFirstRun(activity) && !Lib.isVersion(activity)) {
            AndroidUtils.runOnMainThread(() -> dismissSplash(activity));
            return;
        }
        AndroidUtils.runOnMainThread(() -> dismissSplashNow(activity));
    }

    /**
     * Prepares the window for edge-to-edge display: a black 24×24 bitmap background, a transparent
     * navigation bar, hidden navigation, drawing into short-edge cutouts on API 28+, and the
     * insets listener that feeds ScreenMetrics. Needs setInstance to have run, since it starts
     * from getInstance.
     */
    public static void setupWindow() {
        MainActivity activity = MainActivity.getInstance();
        Window window = activity.getWindow();

        int size = 24;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);

        Drawable backgroundDrawable = new BitmapDrawable(activity.getResources(), bitmap);
        window.setBackgroundDrawable(backgroundDrawable);

        View decorView = window.getDecorView();
        window.setNavigationBarColor(Color.TRANSPARENT);

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Each call replaces the whole flag set.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Content may draw into the notch area.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Every inset dispatch goes through onApplyInsets, which re-derives the bar sizes and
        // re-lays the panels.
        decorView.setOnApplyWindowInsetsListener((view, insets) -> onApplyInsets(view, insets));

        AndroidUtils.setFullscreen(true, activity);
    }

    /**
     * Opens the app's store listing, preferring the Play Store app. If that app cannot handle the
     * intent, or the launch fails in any other way, the same listing is opened with a plain view
     * intent instead.
     */
    public static void openStoreListing() {
        Context context = MainActivity.getInstance();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=YOUR_APP_ID"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
        }
    }

    /**
     * Rating goes through the same store listing.
     */
    public static void rateApp() {
        openStoreListing();
    }

    /**
     * Shows the privacy policy in a WebView inside the root layout, passing the stored status bar
     * height and getScreenDiagonal value from ScreenMetrics.
     */
    public static void showPrivacyPolicy() {
        MainActivity activity = MainActivity.getInstance();
        WebViewHelper.openWebView(activity, "https://www.sample-site.example/privacy_policy.html", (RelativeLayout) activity.findViewById(R.id.root), ScreenMetrics.getStatusBarHeight(), ScreenMetrics.getScreenDiagonal());
    }

    /**
     * Same page and arguments as showPrivacyPolicy.
     */
    public static void showPrivacyPolicyPage() {
        MainActivity activity = MainActivity.getInstance();
        WebViewHelper.openWebView(activity, "https://www.sample-site.example/privacy_policy.html", (RelativeLayout) activity.findViewById(R.id.root), ScreenMetrics.getStatusBarHeight(), ScreenMetrics.getScreenDiagonal());
    }

    /**
     * Delegates to MyBillingManager.restorePurchases for the current activity.
     */
    public static void openBilling() {
        MyBillingManager.restorePurchases(MainActivity.getInstance());
    }

    /**
     * Shows the terms page in a WebView with the same root layout and ScreenMetrics values as the
     * privacy policy.
     */
    public static void showTerms() {
        MainActivity activity = MainActivity.getInstance();
        WebViewHelper.openWebView(activity, "https://www.sample-site.example/terms_and_conditions.html", (RelativeLayout) activity.findViewById(R.id.root), ScreenMetrics.getStatusBarHeight(), ScreenMetrics.getScreenDiagonal());
    }

    /**
     * Returns the display cutout's safe insets in pixels. It returns an all-zero Rect before API
     * 28, before the view has root insets, or when there is no cutout. onAttachedToWindow treats a
     * top value above 0 as a notch.
     */
    public static Rect getSafeAreaInsets(View view) {
        Rect result = new Rect();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return result;
        }

        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null) {
            return result;
        }

        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return result;
        }

        result.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
        return result;
    }

    /**
     * Fades the ad backdrop to transparent with the default animator duration, then sets it GONE
     * so it no longer receives touches.
     */
    public static void fadeOutAd() {

        MainActivity activity = MainActivity.getInstance();
        if (activity == null) return;

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(activity.adBackground, View.ALPHA, 0f);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.adBackground.setVisibility(View.GONE);
                activity.adBackground.setAlpha(0f);
            }
        });
        fadeOut.start();
    }

    /**
     * First-run dismissal: fades the welcome view out over the splash, then shows the
     * WallpaperRefresher, whose completion callback sets transitionInProgress and leaves it set.
     * Both references are nulled right away, so a second call returns at the first check and
     * releaseResources skips them.
     */
    private static void dismissSplash(MainActivity activity) {
        if (activity.splashScreen == null) return;

        activity.splashHelper.fadeOut(activity.splashScreen, () -> activity.receiverHelper.show(() -> MainActivity.transitionInProgress = true));

        activity.splashScreen = null;
        activity.splashHelper = null;
    }

    /**
     * Non-first-run dismissal: stores 0 as the first-run preference and fades the welcome view out
     * over the splash with no follow-up. References are nulled as in dismissSplash.
     */
    private static void dismissSplashNow(MainActivity activity) {

        if (activity.splashScreen == null) return;

        WallpaperPrefs.FirstRunPref.setFirstRun(MainActivity.getInstance(), 0);

        activity.splashHelper.fadeOut(activity.splashScreen, null);

        activity.splashScreen = null;
        activity.splashHelper = null;
    }

    /**
     * Consumes every touch so events do not reach the views beneath the ad backdrop.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Re-applies layout after metrics change. It updates the scene projection, loads an
     * interstitial, then asks each panel to recompute its layout. The splash fields are
     * null-checked because the dismiss methods and SplashScreen.fadeOut clear them. Called from
     * onApplyInsets and onConfigurationChanged.
     */
    private void releaseResources() {
        SceneControl.updateProjection();

        AdsManager.loadInterstitial();

        if (mapController != null) mapController.updateLayout();
        if (splashHelper != null) splashHelper.showOkButton();
        if (splashScreen != null) splashScreen.updateTitleWidth();
        if (glViewHolder != null) glViewHolder.relayout();

        if (wallpaperHelper != null) wallpaperHelper.updateLayoutMargins();
        if (receiverHelper != null) receiverHelper.updateLayout();
        if (rendererHolder != null) rendererHolder.layoutViews();
    }


    /**
     * Stores the cutout's safe insets in ScreenMetrics: top as status bar height, bottom through
     * setScreenDiagonal, and the larger side inset through setDisplayHeightDp. Without a cutout,
     * only the status bar height is reset to 0. Example: insets of left 0, top 80, right 0, bottom
     * 40 store 80, 40 and 0, which setStatusBarHeight and setNavigationBarHeight then read to size
     * the two bar containers. The system window insets are returned consumed.
     */
    private static WindowInsets onApplyInsets(View v, WindowInsets insets) {
        if (insets != null) {
            DisplayCutout cutout = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cutout = insets.getDisplayCutout();
            }

            if (cutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ScreenMetrics.setStatusBarHeight(cutout.getSafeInsetTop());
                ScreenMetrics.setScreenDiagonal(cutout.getSafeInsetBottom());
                ScreenMetrics.setDisplayHeightDp(Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));

            } else {
                ScreenMetrics.setStatusBarHeight(0.0f);
            }

            ScreenMetrics.updateScreenMetrics(MainActivity.getInstance(), MainActivity.getInstance());


            MainActivity.getInstance().releaseResources();

            MainActivity.setNavigationBarHeight(R.id.container_bar_navigation);
            MainActivity.setStatusBarHeight(R.id.container_bar_status);
            Log.e("MainCicle", "setOnApplyWindowInsetsListener");
        }

        return insets.consumeSystemWindowInsets();
    }

    /**
     * Forwards a GLSurfaceView render mode to the HUD's map view. Any failure, such as no live
     * activity or a view not yet created, is ignored.
     */
    public static void setRenderMode(int mode) {
        try {
            MainActivity activity = MainActivity.getInstance();
            activity.getGlViewHolder().mapView.setRenderMode(mode);
        } catch (Exception e) {

        }
    }

    /**
     * Makes the ad backdrop visible from alpha 0 and fades it to opaque. Its touch listener blocks
     * input to the views beneath while it is shown.
     */
    public static void fadeInAd() {

        MainActivity activity = MainActivity.getInstance();
        if (activity == null) return;

        activity.adBackground.setAlpha(0);
        activity.adBackground.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(activity.adBackground, View.ALPHA, 1f).start();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Wraps the activity with ContextInstaller right after its base context is attached, as
        // EarthApplication does for the application.
        ContextInstaller.installActivity(this);
    }

    /**
     * Attaches every holder built in onCreate; it runs from the splash's fade-in callback.
     * Lib.start runs before the HUD attaches to the container and globe container. SettingsPanel
     * is created on the InfoPanel's infoLayout after the InfoPanel is attached, and OfferBar
     * attaches to the HUD rather than to a container.
     */
    void initViews() {
        RelativeLayout container_view = this.findViewById(R.id.container);
        RelativeLayout container_view2 = this.findViewById(R.id.containerGlobe);

        Lib.start(this);
        this.glViewHolder.attach(container_view, container_view2);

        EarthMapController.initialize(this, (RelativeLayout) findViewById(R.id.root), "gl_map_parent");
        this.wallpaperHelper.attach(container_view);
        new SettingsPanel(this.wallpaperHelper.infoLayout, false);
        this.receiverHelper.attach(container_view);
        this.mapController.attach(this.glViewHolder);
        this.rendererHolder.attachTo(container_view);

    }

    public ConsentView getRendererHolder() {
        return this.rendererHolder;
    }

    public HudOverlay getGlViewHolder() {
        return this.glViewHolder;
    }

    public InfoPanel getWallpaperHelper() {
        return this.wallpaperHelper;
    }

    public SplashScreen getSplash() {
        return this.splashScreen;
    }

    public OfferBar getMapController() {
        return this.mapController;
    }

    public WallpaperRefresher getReceiverHelper() {
        return this.receiverHelper;
    }

    public TextureManager getPermissionHelper() {
        return this.permissionHelper;
    }


    @Override
    public void onAttachedToWindow() {
        // Checks for a notch once the window exists. The stored cutout preference holds 0 when a
        // notch was seen. Example: a notch (cutout 1) with stored 1 gives currentCutout 0, so 0 is
        // stored and the app restarts. After the restart, stored 0 gives currentCutout 1, which
        // matches, and no further restart follows.
        Log.e("MainCicle", "onAttachedToWindow");

        Rect insets = getSafeAreaInsets(getWindow().getDecorView());
        int cutout = insets.top > 0 ? 1 : 0;
        int currentCutout = WallpaperPrefs.CutoutPref.getCutout(this) == 0 ? 1 : 0;
        // Restart when the stored cutout setting no longer matches the display
        if (currentCutout != cutout) {
            WallpaperPrefs.CutoutPref.setCutout(this, cutout ^ 1);
            AndroidUtils.restartApp(this);
            Log.e("MainCicle", "onAttachedToWindow restart");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Refreshes ScreenMetrics first so isTablet decides the lock: landscape on tablets,
        // portrait otherwise. Every panel is then re-laid.
        ScreenMetrics.updateScreenMetrics(this, MainActivity.getInstance());
        if (!ScreenMetrics.isTablet()) {
            OrientationLock.lockPortrait(this);
        } else {
            OrientationLock.lockLandscape(this);
        }
        Log.e("MainCicle", "onConfigurationChanged");

        releaseResources();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the locale's language is "ru", the activity finishes without building any UI.
        if ("ru".equals(this.getResources().getConfiguration().locale.getLanguage())) {
            finish();
        } else {

            Log.e("MainCicle", "onCreate " + savedInstanceState);

            // App-open ads stay disabled until refreshWallpaper or openWallpaperPicker re-allows
            // them.
            AdsManager.setAppOpenAllowed(false);
            // Window features must be requested before setContentView.
            requestWindowFeature(1);
            setContentView(R.layout.activity_main);

            // Must come before setupWindow and initInterstitial, since both go through
            // getInstance.
            MainActivity.setInstance(this);
            MainActivity.setupWindow();
            ScreenMetrics.updateScreenMetrics(this, this);

            AdsManager.initInterstitial(MainActivity.getInstance());

            this.permissionHelper = new TextureManager(this);
            WallpaperPrefs.RunCountPref.incrementRunCount(this);

            this.adBackground = findViewById(R.id.adbg);
            // The backdrop swallows all touches while it is shown.
            this.adBackground.setOnTouchListener((v, event) -> consumeTouch(v, event));

            // The splash is inflated from the layout. The other holders are constructed here and
            // attached later in initViews, once the splash has faded in.
            this.splashScreen = findViewById(R.id.splashscreenid);
            this.splashHelper = new LocationWelcomeView(this);
            this.glViewHolder = new HudOverlay(this);


            this.receiverHelper = new WallpaperRefresher(this);
            this.wallpaperHelper = new InfoPanel(this);
            this.mapController = new OfferBar(this);
            this.rendererHolder = new ConsentView(this);

            // The billing singleton gets its processor first, then collects the SKU lists for
            // subs=true and subs=false. Only after that is the processor initialized.
            MyBillingManager billing = MyBillingManager.sInstance = new MyBillingManager();
            billing.bp = new BillingProcessor(this, billing);
            billing.array_all_sku.addAll(billing.getSkus(billing.bp, true));
            billing.array_all_sku.addAll(billing.getSkus(billing.bp, false));
            billing.bp.initialize();

            MainActivityHelper.showSplash();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Gives the WebView helper the first chance at key presses; when it reports the key
        // handled, the activity does not process it.
        if (WebViewHelper.onBackKey(i, keyEvent)) {
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to LocationPermission after the superclass has seen them.
        LocationPermission.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Requests location updates only when the location preference is on. Failures are
        // swallowed so resume continues, and super.onResume runs on both paths.
        if (!WallpaperPrefs.LocationPref.isLocationEnabled(this)) {
            super.onResume();
            return;
        }
        try {
            LocationProvider.requestUpdates(this);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public LocationWelcomeView getSplashHelper() {
        return this.splashHelper;
    }
}
