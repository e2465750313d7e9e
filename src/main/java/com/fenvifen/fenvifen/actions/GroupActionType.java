/*
 * Integer codes for join and cancel-join; the click listeners pass them to confirmMembership, and
 * JoinGroupCallback passes JOIN to a listener.
 */
package com.fenvifen.fenvifen.actions;

public final class GroupActionType {
	public static final int JOIN = 1;
	public static final int CANCEL_JOIN = 2;
	
	private static final int[] VALUES = new int[] {
		JOIN,
		CANCEL_JOIN
	};
	
	protected GroupActionType() {}
}
