/*
 * Runs the globe as a live wallpaper. Every engine the system asks for owns a GlobeRenderer and a
 * GLSurfaceView subclass that draws into the engine's surface holder. Visibility changes pause and
 * resume GL rendering, and each time the wallpaper is hidden the globe's rotation is saved.
 * Destroying the engine detaches the view, which stops its render thread.
 */
package earth.wallpaper.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.scene.RenderState;

import earth.wallpaper.WallpaperPrefs;

import gl.GlobeRenderer;

/**
 * The live wallpaper. Each engine draws the globe with GlobeRenderer on its own surface.
 */
public class MyWallpaper_Service extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GlobeEngine();
    }

    class GlobeEngine extends Engine {
        GlobeRenderer renderer;
        private GlobeSurfaceView surfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // GlobeRenderer creates its resources from appContext.
            RenderState.appContext = getApplicationContext();
            renderer = new GlobeRenderer(RenderState.appContext);
            surfaceView = new GlobeSurfaceView(MyWallpaper_Service.this);
            // Asks for an OpenGL ES 2.0 context. GLSurfaceView requires this before setRenderer,
            // which starts the render thread.
            surfaceView.setEGLContextClientVersion(2);
            surfaceView.setRenderer(renderer);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                surfaceView.onResume();
            } else {
                surfaceView.onPause();
                // Saving on every hide means the last rotation is already stored if the engine is
                // later destroyed.
                WallpaperPrefs.EarthRotation.save(RenderState.appContext);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            surfaceView.release();
        }

        /**
         * A GLSurfaceView that renders on the engine's surface instead of one of its own.
         */
        class GlobeSurfaceView extends GLSurfaceView {
            GlobeSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void release() {
                // The view is never attached to a window, so this call is made by hand to shut
                // down its rendering.
                super.onDetachedFromWindow();
            }
        }
    }
}
