/*
 * GLSurfaceView renderer that forwards each callback to the inherited RenderState methods. It
 * passes true for frame drawing and resource creation and false for viewport changes.
 */
package gl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import app.scene.RenderState;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlobeRenderer extends RenderState implements GLSurfaceView.Renderer {

    public GlobeRenderer(Context context) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        drawFrame(gl, true);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setViewport(gl, width, height, false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        createResources(gl, config, true);
    }
}
