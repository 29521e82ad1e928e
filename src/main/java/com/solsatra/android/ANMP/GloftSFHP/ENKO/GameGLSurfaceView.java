package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.opengl.GLSurfaceView;

/**
 * The view Game shows; the native engine draws into it through GameRenderer.
 */
public class GameGLSurfaceView extends GLSurfaceView {

    public GameGLSurfaceView(final Game game) {
        super(game);
        this.setRenderer(new GameRenderer(game));
        // Focusable in touch mode too, so Game's requestFocus gives it the keys.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }
}
