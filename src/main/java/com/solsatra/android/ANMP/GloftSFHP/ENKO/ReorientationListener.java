package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * While enabled, turns the game between landscape (0) and reverse landscape (8) as the device
 * turns: angles near 270 give 0, angles near 90 give 8, and other angles, or an unknown one
 * (-1), change nothing.
 */
public class ReorientationListener extends OrientationEventListener {
    private final Game game;

    public ReorientationListener(final Game game, final Context context, final int rate) {
        super(context, rate);
        this.game = game;
    }

    @Override
    public void onOrientationChanged(final int orientation) {
        if (orientation > 225 && orientation < 315) {
            this.game.setRequestedOrientation(0);
        }
        else if (orientation > 45 && orientation < 135) {
            this.game.setRequestedOrientation(8);
        }
    }
}
