package com.fenvifen.fenvifen.timeline;

// Int constants standing in for an enum
final class ReplyLoadMode {

    /**
     * Passed by the more-responses row in PostDetailAdapter.
     */
    public static final int LOAD_PREVIOUS = 1;
    /** Replies newer than the newest shown one (after a reply is sent). */
    public static final int LOAD_NEXT = 2;
    private static int lastMode = LOAD_NEXT;
    private static final int[] modeValues;

    static {
        modeValues = new int[]{LOAD_PREVIOUS, lastMode};
    }

    protected ReplyLoadMode() {
    }
}
