package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * Plays the game's sound files and keeps every player it starts, so that Game.onPause can pause
 * them all.
 */
public class GLMediaPlayer {
    static final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();

    /**
     * Called by the engine. A file that cannot be played is skipped.
     */
    public static void playSound(final String path) {
        try {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            GLMediaPlayer.players.add(mediaPlayer);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void pauseAllSounds() {
        for (final MediaPlayer mediaPlayer : GLMediaPlayer.players) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }
}
