package com.solsatra.android.ANMP.GloftSFHP.ENKO.installer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftSFHP.ENKO.Game;
import com.solsatra.android.ANMP.GloftSFHP.ENKO.GLUtils.SUtils;

import java.io.File;

/**
 * Prepares what Game needs before it starts: the game folder and the context of the SUtils
 * helpers. Game hands over to it until installed is set.
 */
public class GameInstaller extends Activity {
    public static boolean installed = false;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        new File("/sdcard/solsatra/games/" + "GloftSFHP").mkdirs();
        SUtils.setContext(this.getApplicationContext());
        GameInstaller.installed = true;
        this.startActivity(new Intent(this, Game.class));
        this.finish();
    }
}
