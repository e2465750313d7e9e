/*
 * Response handler for deleting a post. On status 200 it removes the post from local storage, from
 * an open detail screen and from the main timeline, then collapses or updates the item view and
 * posts a TabItem event carrying parent_id. Other statuses and unparsable bodies change nothing
 * beyond closing the progress dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.support.design.widget.Snackbar;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.view.custom.SizeFadeAnimation;
import com.fenvifen.fenvifen.sync.TabItem;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class StatusConversationItem$42$1 extends ApiCallback<String> {
    final StatusConversationItem$42 outer;

    StatusConversationItem$42$1(final StatusConversationItem$42 outer) {
        super();
        this.outer = outer;
    }
    
    @Override
    public void onFinish() {
        // The null check covers a dialog that was never created. success closes the dialog too, so
        // either path clears it.
        if (this.outer.owner.progressDialog != null) {
            this.outer.owner.progressDialog.dismiss();
        }
    }
    
    @Override
    public void success(final String body, final Response response) {
        if (this.outer.owner.progressDialog != null) {
            this.outer.owner.progressDialog.dismiss();
        }
        super.success(body, response);
        try {
            final JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.optInt("status") == 200) {
                try {
                    Statuses.delete((long) this.outer.postId);
                    // The detail screen is detected by comparing class names, ignoring case, and
                    // the post is removed through that screen's static instance.
                    if (this.outer.owner.context.getClass().getName().equalsIgnoreCase(PostDetailActivityLite.class.getName())) {
                        PostDetailActivityLite.getInstance().removePost(this.outer.postId);
                    }
                    // The current user's own post collapses with SizeFadeAnimation, mode 0 over
                    // 500 ms. For anyone else's post, a short Snackbar shows the server message
                    // (-1 is LENGTH_SHORT) and changeAfterDelete runs.
                    if (UserProfile.username.equalsIgnoreCase(this.outer.owner.itemJson.optJSONObject("author").optString("username"))) {
                        final SizeFadeAnimation sizeFadeAnimation = new SizeFadeAnimation(this.outer.owner.statusConversationItem);
                        sizeFadeAnimation.setMode(0);
                        sizeFadeAnimation.setDuration(500L);
                        this.outer.owner.statusConversationItem.startAnimation(sizeFadeAnimation);
                    } else {
                        Snackbar.make(this.outer.owner.imgAvatar, jsonObject.optString("message"), -1).show();
                        this.outer.owner.changeAfterDelete();
                    }
                    if (PanggungUtamaActivity.instance != null && PanggungUtamaActivity.instance.timelineAdapter != null) {
                        PanggungUtamaActivity.instance.removeConversation(this.outer.postId);
                    }
                    EventBus.getDefault().post(new TabItem("", TabItem.TAB_FOLLOWERS, this.outer.owner.parent_id, (byte) 0));
                }
                catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
        catch (JSONException ex3) {
            ThrowableExtension.printStackTrace(ex3);
        }
    }
}
