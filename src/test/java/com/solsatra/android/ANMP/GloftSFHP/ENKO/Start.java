/*
 * Runs the program under Robolectric. It gets the running Game from Launch and prints the steps
 * Launch visited, plus the class of the first view the game shows. It then sends that game one
 * back-key press.
 */
package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        final Game game = Launch.game().get();
        System.out.println("started: " + String.join(" -> ", Launch.visited));
        // The content frame's first child is the view the game set as its content.
        System.out.println("running: " + game.getClass().getName() + ", showing " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName());
        System.out.println("pressing back (scan code 305):");
        // Only the key-down half is sent, with zero times, meta state and device, and scan code
        // 305 in the last argument.
        game.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0, 0, 305));
    }
}
