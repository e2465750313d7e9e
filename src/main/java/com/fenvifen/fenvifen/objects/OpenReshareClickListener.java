/*
 * Opens the reshared post held by the owner in a detail screen and expects a result under request
 * code 999. The tap does nothing for jaga posts. The flag japriPesanPanikJagaJaga picks
 * PostDetailActivityLite, otherwise TanggapanDetailActivity is used. The owner's context must be
 * an Activity for the launch cast.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

 class OpenReshareClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    OpenReshareClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        if (owner.isStatusJaga) {
            // jaga posts do not open the detail screen
        } else {
            Intent intent;
            if (!owner.japriPesanPanikJagaJaga) {
                intent = new Intent(owner.getContext(), TanggapanDetailActivity.class);
            } else {
                intent = new Intent(owner.getContext(), PostDetailActivityLite.class);
            }
            // The reshared JSON is sent as it stands, with no PostJsonMapper step, along with the
            // parent username as inReplyTo.
            intent.putExtra("JSON", owner.resharedJson.toString());
            intent.putExtra("inReplyTo", owner.parent_username);
            intent.putExtra("TAG", owner.tag);
            intent.putExtra("anim id in", R.anim.fade_in);
            intent.putExtra("anim id out", R.anim.left_out);
            // Only a reshared post of post_type 1 gets mode 100. Every other type gets no
            // FENVIFEN_MODE extra.
            if (owner.resharedJson.optInt("post_type") == 1)
                intent.putExtra("FENVIFEN_MODE", 100);
            ((Activity)owner.getContext()).startActivityForResult(intent, 999);
        }
    }
}
