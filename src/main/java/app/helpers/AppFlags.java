/*
 * Process-wide static flags for whether a web view is showing, and for pause and loading state.
 * Paused and loading are volatile and read under the class lock; webViewActive is plain and read
 * without the lock.
 */
package app.helpers;

public class AppFlags {
    static boolean webViewActive = false;
    private static volatile boolean paused = false;
    private static volatile boolean loading = false;

    public static boolean getWebViewActive() {
        return webViewActive;
    }
    public static synchronized boolean getPaused() { return paused; }
    public static synchronized boolean getLoading() {
        return loading;
    }

    public static synchronized void setPaused(boolean paused) {
        AppFlags.paused = paused;
    }
    public static void setWebViewActive(boolean webViewActive) {
        AppFlags.webViewActive = webViewActive;
    }
}
