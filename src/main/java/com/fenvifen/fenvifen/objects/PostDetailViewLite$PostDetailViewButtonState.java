/*
 * Tracks the last vote on a lite post detail view and mirrors it onto the up and down vote icons.
 * The setters keep at most one of votedUp and votedDown non-null. syncButtonState reads whichever
 * one is set to choose the drawables.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;

public class PostDetailViewLite$PostDetailViewButtonState {
    private Boolean votedDown;
    private Boolean votedUp;
    final PostDetailViewLite postDetailView;

    public PostDetailViewLite$PostDetailViewButtonState(final PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    public Boolean getVotedUp() {
        return this.votedUp;
    }

    public void setVotedUp(final Boolean votedUp) {
        // Clearing votedDown makes syncButtonState skip the down branch, so only the up-vote rules
        // apply on the next sync.
        this.votedDown = null;
        this.votedUp = votedUp;
    }

    public Boolean getVotedDown() {
        return this.votedDown;
    }

    public void setVotedDown(final Boolean votedDown) {
        // Clearing votedUp likewise means only the down-vote rules apply on the next sync.
        this.votedUp = null;
        this.votedDown = votedDown;
    }

    public void syncButtonState(String tag) {
        // Both icons are looked up lazily in the Activity by btnVoteUp and btnVoteDown and cached
        // on the view. The context must be an Activity. If a view is not found, the field stays
        // null and the later setImageResource call throws.
        if (this.postDetailView.imgSubMenuVoteUp == null) {
            this.postDetailView.imgSubMenuVoteUp = (ImageView) ((Activity)this.postDetailView.context).findViewById(R.id.btnVoteUp);
        }
        if (this.postDetailView.imgSubMenuVoteDown == null) {
            this.postDetailView.imgSubMenuVoteDown = (ImageView) ((Activity)this.postDetailView.context).findViewById(R.id.btnVoteDown);
        }
        // A true up-vote shows like_active and resets the down icon to unlike.
        if (this.votedUp != null) {
            if (this.votedUp) {
                this.postDetailView.imgSubMenuVoteUp.setImageResource(R.drawable.like_active);
                this.postDetailView.imgSubMenuVoteDown.setImageResource(R.drawable.unlike);
            }
            else {
                // A false up-vote resets only the up icon and leaves the down icon as it was.
                this.postDetailView.imgSubMenuVoteUp.setImageResource(R.drawable.like);
            }
        }
        // A true down-vote shows unlike_active and resets the up icon to like, while false resets
        // only the down icon. When both fields are null, the icons are left untouched.
        if (this.votedDown != null) {
            if (this.votedDown) {
                this.postDetailView.imgSubMenuVoteDown.setImageResource(R.drawable.unlike_active);
                this.postDetailView.imgSubMenuVoteUp.setImageResource(R.drawable.like);
            }
            else {
                this.postDetailView.imgSubMenuVoteDown.setImageResource(R.drawable.unlike);
            }
        }
    }
}
