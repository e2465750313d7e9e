/*
 * Integer codes that tell syncFollowList to fetch followed accounts (1) or followers (2).
 */
package com.fenvifen.fenvifen.sync;

final class FollowType {
    public static final int FOLLOWERS;
    public static final int FOLLOWING;
    private static final int[] ALL_VALUES;

    static {
        FOLLOWING = 1;
        FOLLOWERS = 2;
        ALL_VALUES = new int[]{1, 2};
    }

    protected FollowType() {
    }
}
