package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Plays the video file named by the extra "video_name" full screen, then starts Game again.
 * Game.PlayVideo starts it and finishes itself.
 */
public class MyVideoView extends Activity implements MediaPlayer.OnCompletionListener {
    public static boolean wasStopped = false;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final VideoView videoView = new VideoView(this);
        this.setContentView(videoView);
        videoView.setOnCompletionListener(this);
        videoView.setVideoPath(this.getIntent().getStringExtra("video_name"));
        videoView.start();
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        this.startActivity(new Intent(this, Game.class));
        this.finish();
    }
}
