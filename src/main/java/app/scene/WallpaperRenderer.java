/*
 * Connects the GLSurfaceView callbacks to RenderState: surface creation reloads resources through
 * the owning view with notify false, size changes update the viewport with notify true, and frames
 * are drawn without map only while isRendering is set.
 */
package app.scene;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperRenderer extends RenderState implements GLSurfaceView.Renderer {

    @Override
    public void onDrawFrame(GL10 glUnused) {
        if (!isRendering)
            return;
        drawFrame(glUnused, false);
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        setViewport(glUnused, width, height, true);
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        createResources(glUnused, config, false);
    }
}
