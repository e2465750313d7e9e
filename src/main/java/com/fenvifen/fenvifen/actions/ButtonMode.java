/*
 * Integer constants for a button's enabled and disabled modes, with a private array holding both
 * values.
 */
package com.fenvifen.fenvifen.actions;

public final class ButtonMode {
	public static final int ENABLED = 1;
	public static final int DISABLED = 2;
	
	private static final int[] VALUES = new int[] {
		ENABLED,
		DISABLED
	};
	
	protected ButtonMode() {}
}
