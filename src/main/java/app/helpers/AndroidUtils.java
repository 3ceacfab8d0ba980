/*
 * Static Android helpers for unit conversion, resource lookup by name, window and system-bar
 * flags, main-thread dispatch, app restart and time. Resource lookups swallow exceptions and
 * return 0 when nothing matches. setFullscreen moves to the main thread through runOnMainThread
 * before applyFullscreen changes window flags, and applyFullscreen reuses showStatusBar,
 * hideNavigationBar and setTranslucentStatus. pxToDp reads the dpi stored in ScreenMetrics, so it
 * uses 320 until ScreenMetrics.updateScreenMetrics has run.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class AndroidUtils {

    public static float degreesToRadians(float degrees) {
        // Multiplies by pi/180 in double precision, then narrows to float; 180 degrees gives about
        // 3.1416.
        return (float) (degrees * 0.017453292519943295);
    }

    public static void runGarbageCollection() {
        // Runs pending finalizers first so their objects can be collected; both gc calls are only
        // requests that the runtime may ignore.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public static float pxToDp(float px) {
        // dp = px * 160 / dpi; with the default dpi of 320, 90 px gives 45 dp.
        float dp = px * 160f / ScreenMetrics.getDpi();
        return dp;
    }

    public static int getDrawableId(Context context, String imageName) {
        int id = 0;
        try {
            // getIdentifier returns 0 when this package has no drawable of that name, and an
            // exception also leaves 0, so callers must treat 0 as not found.
            id = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        } catch (Exception e) {
        }
        return id;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int findDrawableId(Context context, String imageName) {
        int id = 0;
        try {
            // Same lookup as getDrawableId, with the same 0 result when missing.
            id = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        } catch (Exception e) {
        }
        return id;
    }

    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        try {
            Rect rect = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            int titleBarHeight = contentViewTop - statusBarHeight;
            // The returned height comes only from the platform status_bar_height dimension; if
            // that resource is absent or any step throws, 0 is returned.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static int getDialogThemeId() {
        return android.R.style.Theme_Material_Light_Dialog_Alert;
    }

    public static int getViewId(Context context, String imageName) {
        int id = 0;
        try {
            // Looks up an id resource rather than a drawable; 0 when absent.
            id = context.getResources().getIdentifier(imageName, "id", context.getPackageName());
        } catch (Exception e) {
        }
        return id;
    }

    public static boolean isBlank(String str)
    {
        // Null, empty, "-", "--" and "*" count as blank; a whitespace-only string such as " " does
        // not.
        return (str == null || str.isEmpty() || str.equalsIgnoreCase("") || str.equalsIgnoreCase("-") || str.equalsIgnoreCase("--") || str.equalsIgnoreCase("*"));
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so it reports false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void applyFullscreen(boolean fullscreen, Activity activity) {
        // In fullscreen mode showStatusBar then clears the FLAG_FULLSCREEN just added and sets
        // layout-fullscreen, so content lays out beneath a transparent status bar that stays
        // visible.
        if(fullscreen) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            showStatusBar(activity);
        } else {
            // The non-fullscreen branch sets SYSTEM_UI_FLAG_FULLSCREEN visibility and turns
            // translucent status on.
            AndroidUtils.hideNavigationBar(activity);
            setTranslucentStatus(activity, true);
        }
    }

    public static void restartApp(Activity activity)
    {
        Context context = activity;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // finishAffinity closes this task's activities before the launch intent starts a fresh
        // one; System.exit then ends the current process.
        activity.finishAffinity();
        context.startActivity(intent);
        System.exit(0);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThreadDelayed(runnable, 0);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, int delayed) {
        // Only a main-thread caller with zero delay runs inline; a delayed call from the main
        // thread, or any call from another thread, is queued on the main looper. A negative delay
        // is posted without delay.
        if (AndroidUtils.isMainThread() && delayed == 0) {
            runnable.run();
        } else {
            if (delayed > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(runnable, delayed);
            } else {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        }
    }

    public static void setFullscreen(boolean fullscreen, Activity activity) {
        // The lambda ensures the window changes happen on the main thread, inline when the caller
        // is already there.
        AndroidUtils.runOnMainThread(() -> applyFullscreen(fullscreen, activity));
    }

    public static void hideNavigationBar(Activity activity) {
        // Replaces every system UI visibility flag with SYSTEM_UI_FLAG_FULLSCREEN alone, which
        // hides the status bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Layout-fullscreen lets content draw beneath the status bar while the bar itself stays
        // shown.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Passing the same value as mask sets only this bit and leaves other window flags
            // untouched.
            win.setFlags(bits, bits);
        } else {
            win.clearFlags(bits);
        }
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }
}
