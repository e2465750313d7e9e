/*
 * Handles the server reply to a post deletion. On a parsed status of 200 it starts a collapse
 * animation on the item, then treats the context as a DetailPrivateConversationActivity: it clears
 * loading, may drop the list entry, and runs the ListJapri callback. If that cast throws, the
 * catch block treats the context as a PostDetailActivityLite instead. It reports the deletion
 * there, removes the post from Statuses, and reloads the home timeline if it exists.
 */
package com.fenvifen.fenvifen.objects;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.view.custom.SizeFadeAnimation;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class ConversationItemView$45$1 extends ApiCallback<String> {
    final ConversationItemView$45 host;

    ConversationItemView$45$1(ConversationItemView$45 host) {
        this.host = host;
    }

    public void success(String response, Response response2) {
        // A null body is ignored entirely, so neither the base class success handling nor any
        // screen update runs.
        if (response != null) {
            super.success(response, response2);
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("status") == 200) {
                    try {
                        // The animation starts before any cast, so it runs even when the context
                        // later proves not to be a private conversation screen.
                        SizeFadeAnimation animExpand = new SizeFadeAnimation(this.host.owner.conversationItemView);
                        animExpand.setMode(0);
                        animExpand.setDuration(500);
                        this.host.owner.conversationItemView.startAnimation(animExpand);
                        ((DetailPrivateConversationActivity) this.host.owner.getContext()).setLoading(false);
                        // The entry is removed through deleteListJapri only when the screen's
                        // statusIdCopy equals the deleted post id.
                        if (((DetailPrivateConversationActivity) this.host.owner.getContext()).statusIdCopy == this.host.postId) {
                            this.host.owner.deleteListJapri(this.host.postId);
                        }
                        FenvifenApplication.getInstance().runCallback("ListJapri");
                    } catch (Exception e) {
                        // Not in a private conversation: fall back to the post detail screen
                        try {
                            ((PostDetailActivityLite) this.host.owner.getContext()).onPostDeleted(this.host.postId);
                            Statuses.delete((long) this.host.postId);
                            if (HomeTimelineActivity.getInstance() != null) {
                                HomeTimelineActivity.getInstance().forceReloadFragments(this.host.postId);
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
            } catch (JSONException e3) {
                ThrowableExtension.printStackTrace(e3);
            }
        }
    }

    public void onFinish() {
    }
}
