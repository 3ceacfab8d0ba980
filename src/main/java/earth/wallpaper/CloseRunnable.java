/*
 * Runnable that, when run, resumes the renderer through MainActivity's helper; hide uses it as a
 * completion step.
 */
package earth.wallpaper;

class CloseRunnable implements Runnable {
    final WallpaperRefresher refresher;
    CloseRunnable(WallpaperRefresher instance) {
        this.refresher = instance;
    }
    @Override
    public void run() {
        MainActivity.MainActivityHelper.resumeRenderer();
    }
}
