/*
 * Lists the kinds of action; PostActionManager keys its in-progress flags by these values and
 * passes their names to onUserNotLoggedIn.
 */
package com.fenvifen.fenvifen.c;

public enum ActionType {
    VOTE_UP,
    VOTE_DOWN,
    FAVORITE,
    SET_STICKY,
    DELETE,
    PANTAU,
    FOLLOW,
    UNFOLLOW,
    CANCEL_FOLLOW,
    BLOCK_USER,
    UNBLOCK_USER,
    JOIN_GROUP,
    LEAVE_GROUP,
    CANCEL_JOIN_GROUP,
    BLOCK_GROUP,
    UNBLOCK_GROUP,
    ADD_USER_LAUNCHER,
    FAVORITE_STREAM,
    UNFAVORITE_STREAM,
    REMOVE_USER_LAUNCHER,
    ADD_GROUP_LAUNCHER,
    REMOVE_GROUP_LAUNCHER,
    ADD_STREAM_LAUNCHER,
    REMOVE_STREAM_LAUNCHER
}
