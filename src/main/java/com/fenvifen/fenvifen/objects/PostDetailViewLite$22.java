/*
 * Handles a click on a mention span by passing the user object kept at construction to
 * showProfile. The long-click listener sets statusClicked and the next touch down clears it, so a
 * long press that copies the text does not also open the profile.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.textspan.click.DebouncedClickListener;
import org.json.JSONObject;

/**
 * @user span: opens that user's profile, unless the tap ends a long press on the text.
 */
final class PostDetailViewLite$22 extends DebouncedClickListener {
    final PostDetailViewLite postDetailView;
    final JSONObject user;

    PostDetailViewLite$22(PostDetailViewLite postDetailView, JSONObject user) {
        this.postDetailView = postDetailView;
        this.user = user;
    }

    @Override
    public void onClick(View widget) {
        if (!postDetailView.statusClicked) {
            postDetailView.showProfile(user);
        }
    }
}
