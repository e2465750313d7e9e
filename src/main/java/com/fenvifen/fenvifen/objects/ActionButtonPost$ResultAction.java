/*
 * Bundles the result of an action taken on a post: one of the seven integer action codes below,
 * the ActionButtonPost it belongs to, and the post as JSON.
 */
package com.fenvifen.fenvifen.objects;

import org.json.JSONObject;

public class ActionButtonPost$ResultAction {
    public static final int ACTION_REPLY_DELETED = 6;
    public static final int ACTION_BOOKMARK = 4;
    public static final int ACTION_MENTION = 3;
    public static final int ACTION_PANTAU = 5;
    public static final int ACTION_REPLY = 1;
    public static final int ACTION_RESHARE = 2;
    public static final int ACTION_VOTE_UP_VOTE_DOWN = 0;
    final ActionButtonPost actionButtonPost;
    /**
     * Meant to hold one of the ACTION_ constants (0 to 6); the constructor stores any int without
     * checking it.
     */
    public int action;
    public JSONObject jsonPost;

    public ActionButtonPost$ResultAction(ActionButtonPost actionButtonPost, int action, JSONObject jsonPost){
        super();
        this.actionButtonPost=actionButtonPost;
        this.action=action;
        this.jsonPost=jsonPost;
    }
}
