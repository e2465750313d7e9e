/*
 * Debounced click handler with the same behavior as the other mention listener: a tap passes its
 * captured mention JSON to the owner's showProfile.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;

import org.json.JSONObject;

class ConversationItemView$8 extends DebouncedClickListener {
    final JSONObject userMention;
    final ConversationItemView owner;

    ConversationItemView$8(ConversationItemView owner, JSONObject userMention) {
        this.owner = owner;
        this.userMention = userMention;
    }

    public void onClick(View v) {
        this.owner.showProfile(this.userMention);
    }
}
