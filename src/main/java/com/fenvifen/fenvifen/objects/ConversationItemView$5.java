/*
 * Click handler that opens the profile of the user whose JSON the owning view holds in userJson.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationItemView$5 implements View.OnClickListener {
    final ConversationItemView owner;

    ConversationItemView$5(ConversationItemView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.showProfile(this.owner.userJson);
    }
}
