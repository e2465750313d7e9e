/*
 * Click handler for a user-mention span: a DebouncedClickListener subclass whose onClick opens
 * that user's profile through showProfile with the captured mention JSON.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;

import org.json.JSONObject;

class ConversationSmallItemView$16 extends DebouncedClickListener {
    final ConversationSmallItemView outer;
    final JSONObject userMention;

    ConversationSmallItemView$16(ConversationSmallItemView view, JSONObject userMention) {
        this.outer = view;
        this.userMention = userMention;
    }

    @Override
    public void onClick(View view) {
        outer.showProfile(userMention);
    }
}
