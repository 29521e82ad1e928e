/*
 * Runs a one-shot connection timeout on its own Timer; when it fires, it cancels the HTTP object
 * returned by XPlayer.getWHTTP() and marks it timed out and idle.
 */
package com.solsatra.android.ANMP.GloftSFHP.ENKO.GLUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectionTimer extends TimerTask {
	private static Timer timer;

	public static void start(final long millis) {
		// Each start replaces the static timer, so stop cancels only the most recent one.
		ConnectionTimer.timer = new Timer();
		ConnectionTimer.timer.schedule(new ConnectionTimer(), millis);
	}

	public static void stop() {
		ConnectionTimer.timer.cancel();
	}

	@Override
	public void run() {
		// The connection took too long: abort it and flag the timeout
		final HTTP whttp = XPlayer.getWHTTP();
		whttp.cancel();
		whttp.timedOut = true;
		whttp.inProgress = false;
	}
}
