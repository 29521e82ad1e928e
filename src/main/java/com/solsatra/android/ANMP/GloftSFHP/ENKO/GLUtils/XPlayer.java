package com.solsatra.android.ANMP.GloftSFHP.ENKO.GLUtils;

/**
 * Holds the game's one HTTP client.
 */
public class XPlayer {
	private static final HTTP whttp = new HTTP();

	public static HTTP getWHTTP() {
		return whttp;
	}
}
