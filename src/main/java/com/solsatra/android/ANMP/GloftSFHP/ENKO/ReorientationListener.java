package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * While enabled, turns the game between landscape and reverse landscape as the device turns:
 * angles near 270 give landscape, angles near 90 reverse landscape, and other angles, or an
 * unknown one (-1), change nothing.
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
            this.game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (orientation > 45 && orientation < 135) {
            this.game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }
}
