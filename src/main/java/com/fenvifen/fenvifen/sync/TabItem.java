/*
 * Holds a tab's title, count and position, plus static int codes that name the app's tabs. The
 * three fields are set only by the constructors and read through the getters.
 */
package com.fenvifen.fenvifen.sync;

public final class TabItem {
    public static int TAB_FOLLOWERS = 3;
    public static int TAB_FOLLOWING = 2;
    public static int TAB_GROUPS = 4;
    public static int TAB_HOME = 1;
    public static int TAB_NONE = 0;
    public static int TAB_PROFILE = 6;
    public static int TAB_STREAMS = 5;
    private int count;
    private final int position;
    private final String title;

    public TabItem(String title, int count, int position) {
        this.title = title;
        this.position = position;
        this.count = count;
    }

    /**
     * The byte marker is not read; this builds the same item as the three-argument constructor.
     */
    public TabItem(String title, int count, int position, byte marker) {
        this.title = title;
        this.position = position;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getTitle() {
        return this.title;
    }
}
