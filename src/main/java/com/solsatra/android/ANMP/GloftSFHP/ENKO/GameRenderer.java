package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the native engine once the GL surface exists; the engine does the drawing. Game's
 * bridge starts its activities through context, the game that made the renderer.
 */
public class GameRenderer implements GLSurfaceView.Renderer {
    static Context context;

    public GameRenderer(final Context context) {
        GameRenderer.context = context;
    }

    @Override
    public void onSurfaceCreated(final GL10 gl10, final EGLConfig eglConfig) {
        Game.nativeInit();
    }

    @Override
    public void onSurfaceChanged(final GL10 gl10, final int width, final int height) {
    }

    @Override
    public void onDrawFrame(final GL10 gl10) {
    }
}
