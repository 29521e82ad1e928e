/*
 * Declares four string constants, all null, which SUtils inherits by implementing this interface.
 */
package com.solsatra.android.ANMP.GloftSFHP.ENKO.GLUtils;

public interface Config {
	public static final String configStringE = null;

	public static final String configStringF = null;

	public static final String configStringG = null;

	public static final String configStringH = null;

}
