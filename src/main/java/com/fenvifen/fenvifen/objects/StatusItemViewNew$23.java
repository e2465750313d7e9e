/*
 * Mention span in status text: sets outer.statusLinkClicked, then shows the mentioned user's
 * profile through outer.showProfile.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;

import org.json.JSONObject;

class StatusItemViewNew$23 extends DebouncedClickListener
{
    final StatusItemViewNew outer;
    final JSONObject userMention;

    StatusItemViewNew$23(final StatusItemViewNew outer, final JSONObject userMention) {
        this.outer = outer;
        this.userMention = userMention;
    }
    
    @Override
    public void onClick(final View view) {
        // Set before showProfile, so the text view's click case skips this tap even if showProfile
        // fails.
        this.outer.statusLinkClicked = true;
        this.outer.showProfile(this.userMention);
    }
}
