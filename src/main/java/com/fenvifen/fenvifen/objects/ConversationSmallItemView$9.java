/*
 * Debounced click handler for a stream tag span that opens StreamTimelinePagerActivity for that
 * stream and passes the stream's name and id as extras.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

class ConversationSmallItemView$9 extends DebouncedClickListener {
   final ConversationSmallItemView owner;
   final String sstream;
   final int streamId;

   ConversationSmallItemView$9(ConversationSmallItemView owner, String sstream, int streamId) {
      this.owner = owner;
      this.sstream = sstream;
      this.streamId = streamId;
   }

   public void onClick(View view) {
      Intent intent = new Intent(this.owner.getContext(), StreamTimelinePagerActivity.class);
      // substring(1) drops the tag's first character, so a 6-character tag is sent as its last 5;
      // an empty sstream would throw.
      intent.putExtra("streamName", this.sstream.substring(1));
      intent.putExtra("streamId", this.streamId);
      this.owner.getContext().startActivity(intent);
   }
}
