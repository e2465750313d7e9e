/*
 * Result codes from PostActionManager.checkAction: in progress is 1, proceed is 2 and not logged
 * in is 3.
 */
package com.fenvifen.fenvifen.c;

public @interface ActionResult {
    public static final int IN_PROGRESS = 1;
    public static final int PROCEED = 2;
    public static final int NOT_LOGGED_IN = 3;
}
