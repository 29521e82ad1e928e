package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Puts the game in background mode 2 while a call rings or is active, so Game.onResume sends
 * the task back, and returns it to mode 0 when the call ends.
 */
public class GamePhoneStateListener extends PhoneStateListener {

    public GamePhoneStateListener(final Game game) {
    }

    @Override
    public void onCallStateChanged(final int state, final String number) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            Game.backgroundMode = 0;
        }
        else {
            Game.backgroundMode = 2;
        }
    }
}
