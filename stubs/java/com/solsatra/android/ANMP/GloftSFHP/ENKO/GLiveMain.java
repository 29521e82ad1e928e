package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the online sign-in and trophy screen, whose service is not rebuilt here. It shows
 * its name and the language and game name it was started with; back closes it. caTrophies holds
 * placeholder names, one per trophy that Game.notifyTrophy records.
 */
public class GLiveMain extends Activity {
    public static boolean launchedFromGame = false;
    public static final String[] caTrophies = { "Trophy 1", "Trophy 2", "Trophy 3", "Trophy 4", "Trophy 5", "Trophy 6", "Trophy 7", "Trophy 8" };

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = this.getIntent();
        final TextView textView = new TextView(this);
        textView.setText("GLiveMain stand-in, language " + intent.getIntExtra("language", 0) + ", gginame " + intent.getStringExtra("gginame"));
        this.setContentView(textView);
    }
}
