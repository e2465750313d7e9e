/*
 * Shows the profile for the tapped mention's user JSON through showProfile, debounced, unless
 * statusClicked marks the tap as the end of a long press.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;

import org.json.JSONObject;

class MentionClickListener extends DebouncedClickListener {
    final PostDetailView detailView;
    final JSONObject userMention;

    MentionClickListener(PostDetailView view, JSONObject osName) {
        detailView = view;
        userMention = osName;
    }

    // This method will be invoked when the current view is clicked
    @Override
    public void onClick(View view) {
        if (!detailView.statusClicked) {
            detailView.showProfile(userMention);
        }
    }
}
