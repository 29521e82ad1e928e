package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the in-game promotion (ad) screen, whose service is not rebuilt here. It shows
 * its name and the language it was started with; back closes it.
 */
public class IGPActivity extends Activity {

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final TextView textView = new TextView(this);
        textView.setText("IGPActivity stand-in, language " + this.getIntent().getIntExtra("language", 0));
        this.setContentView(textView);
    }
}
