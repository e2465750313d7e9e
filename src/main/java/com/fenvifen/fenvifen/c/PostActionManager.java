/*
 * Starts favorite and delete actions on posts, letting at most one request of each type run at a
 * time. Each public method asks checkAction first, sets the type's flag in actionStates to true,
 * and has RequestSigner sign a request. That request's callback objects read this manager's
 * actionStates and reset the flag to false when signing fails or when the server replies.
 */
package com.fenvifen.fenvifen.c;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;

public final class PostActionManager {

    /**
     * True while a request of that type is pending; an absent or false entry means a new one may
     * start.
     */
    HashMap<ActionType, Boolean> actionStates = new HashMap<>();

    // Check and return action status.
    private @ActionResult int checkAction(ActionType actionType, ActionCallback callback) {
        // An empty user key counts as not logged in: the callback is told and no flag is set.
        if (UserProfile.user_key.length() <= 0) {
            callback.onUserNotLoggedIn(actionType.toString());
            return ActionResult.NOT_LOGGED_IN;
        } else {
            // Example: after a favorite finishes, its flag is false, so the result is PROCEED;
            // while one runs, it is true, so the result is IN_PROGRESS and the caller returns
            // early.
            if (actionStates.containsKey(actionType)) {
                if (actionStates.get(actionType)) {
                    return ActionResult.IN_PROGRESS;
                } else {
                    return ActionResult.PROCEED;
                }
            } else {
                actionStates.put(actionType, true);
                return ActionResult.PROCEED;
            }
        }
    }

    public void favoritePost(int postId, boolean bookmarked, ActionCallback callback) {
        if (checkAction(ActionType.FAVORITE, callback) != ActionResult.PROCEED) return;
        actionStates.put(ActionType.FAVORITE, true);
        RequestSigner signer = new RequestSigner("post");
        signer.prepareRequest(new BookmarkRequestCallback(this, bookmarked, postId, callback));
    }



    public void deletePost(int postId,ActionCallback callback) {
        if (checkAction(ActionType.DELETE, callback) != ActionResult.PROCEED) return;
        actionStates.put(ActionType.DELETE, true);
        RequestSigner signer = new RequestSigner("post");
        signer.prepareRequest(new DeleteRequestCallback(this, postId, callback));
    }

}
