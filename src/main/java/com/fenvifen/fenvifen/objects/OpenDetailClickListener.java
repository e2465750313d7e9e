/*
 * Opens the post detail screen when the owner's post is tapped, and expects a result back under
 * request code 999. The tap does nothing when the owner is a jaga post, or when it is in a private
 * conversation or a private detail view. The owner's context is cast to Activity before the
 * launch, so it must be an Activity.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

import org.json.JSONObject;

class OpenDetailClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    OpenDetailClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {

        if (owner.isStatusJaga) {
            // jaga posts do not open the detail screen
        } else {
            if(!owner.isPrivateConversation && !owner.isPrivateConDetail) {


            JSONObject json = new PostJsonMapper().parsePost(owner.itemJson.toString(), false);
            Intent intent = new Intent(owner.getContext(), TanggapanDetailActivity.class);
            // Event posts send the unmapped jsonBeforeMapping. All other posts send the
            // PostJsonMapper result computed above.
            intent.putExtra("JSON", !owner.isStatusEvent ? json.toString() : owner.jsonBeforeMapping.toString());
            intent.putExtra("TAG", owner.tag);
            intent.putExtra("anim id in", R.anim.fade_in);
            intent.putExtra("anim id out", R.anim.left_out);

            // post_type 1 takes mode 100 even when the post is an event. An event of another type
            // gets 123, and any other post gets no FENVIFEN_MODE extra.
            if (owner.itemJson.optInt("post_type") == 1) {
                intent.putExtra("FENVIFEN_MODE", 100);
            } else if (owner.isStatusEvent) {
                intent.putExtra("FENVIFEN_MODE", 123);
            }
            ((Activity)owner.getContext()).startActivityForResult(intent, 999);
        }

        }
    }
}
