/*
 * Wraps a GLES 2 surface that builds its WallpaperRenderer in the constructor, and pairs native
 * resource creation with deletion behind the loaded flag, so repeated load or release calls do
 * nothing. Loading also sets the renderer's isRendering, and releasing clears it.
 */
package app.scene;

import app.helpers.ScreenMetrics;

import texture.TextureManager;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import earth.wallpaper.Lib;
import earth.wallpaper.MainActivity;

public class GlView extends GLSurfaceView {

    public WallpaperRenderer renderer;
    boolean loaded;
    public GlView(Context context) {
        super(context);
        
        renderer=null;
        loaded=false;
        setupGl();
    }
    
    public void loadResources(AssetManager assets, Context context) {
        if (loaded)
            return;
        // Set before the native call, so if that call throws, the view still counts as loaded.
        loaded=true;
        TextureManager rs = MainActivity.getInstance().getPermissionHelper();
        Lib.myResourceCreate(assets, ScreenMetrics.getPixelWidth(), ScreenMetrics.getDisplayHeight(), true, context, rs.isSupported(context));
        this.renderer.isRendering = true;
    }
    public void releaseResources() {
        if (!loaded)
            return;
        loaded = false;
        this.renderer.isRendering = false;
        Lib.myResourceDelete(true);
    }
    void setupGl() {
        // The client version has to be set before setRenderer, and GLSurfaceView accepts
        // setRenderer only once.
        setEGLContextClientVersion(2);
        renderer = new WallpaperRenderer();
        setRenderer(renderer);
    }

}
