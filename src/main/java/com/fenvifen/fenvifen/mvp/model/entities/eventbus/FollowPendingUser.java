/*
 * Holds a user id with that user's followed and pending flags; the constructor sets all three, and
 * the fields stay public and mutable.
 */
package com.fenvifen.fenvifen.mvp.model.entities.eventbus;

public class FollowPendingUser {
    public int userID;
    public boolean isFollowed;
    public boolean isPending;
    public FollowPendingUser(int userID, boolean isFollowed, boolean isPending) {
        this.userID = userID;
        this.isFollowed = isFollowed;
        this.isPending = isPending;
    }
}
