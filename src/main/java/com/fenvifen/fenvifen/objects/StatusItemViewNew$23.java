package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;

import org.json.JSONObject;

class StatusItemViewNew$23 extends DebouncedClickListener
{
    final StatusItemViewNew this$0;
    final JSONObject val$userMention;

    StatusItemViewNew$23(final StatusItemViewNew this$0, final JSONObject val$userMention) {
        this.this$0 = this$0;
        this.val$userMention = val$userMention;
    }
    
    @Override
    public void onClick(final View view) {
        // Set before showing the profile, so the text's own tap handler skips this click instead
        // of opening the card too.
        this.this$0.statusLinkClicked = true;
        this.this$0.showProfile(this.val$userMention);
    }
}
