/*
 * Extends DebouncedClickListener to launch StreamTimelinePagerActivity with the stream id and the
 * tag's name part, both captured when the listener is built.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

class OpenStreamTimelineClickListener extends DebouncedClickListener {

    final ConversationItemView owner;
    final String streamTag;
    final int streamId;

    OpenStreamTimelineClickListener(ConversationItemView conversationItemView, String streamTag, int streamId) {
        super();
        owner = conversationItemView;
        this.streamTag = streamTag;
        this.streamId = streamId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getContext(), StreamTimelinePagerActivity.class);
        // The leading character is cut off with substring(1), for example "#music" becomes
        // "music". The tag must be at least one character long, or the call throws.
        intent.putExtra("streamName", streamTag.substring(1));
        intent.putExtra("streamId", streamId);
        owner.getContext().startActivity(intent);
    }
}
