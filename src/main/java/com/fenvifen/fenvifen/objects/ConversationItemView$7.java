/*
 * Debounced click handler that shows the profile described by the user-mention JSON captured at
 * construction, through the owning view's showProfile.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;

import org.json.JSONObject;

class ConversationItemView$7 extends DebouncedClickListener {
    final JSONObject userMention;
    final ConversationItemView owner;

    ConversationItemView$7(ConversationItemView owner, JSONObject userMention) {
        this.owner = owner;
        this.userMention = userMention;
    }

    public void onClick(View v) {
        this.owner.showProfile(this.userMention);
    }
}
