/*
 * Debounced-listener subclass that opens StreamTimelinePagerActivity for a stream tag and id given
 * at construction. The name it sends is the tag with its first character removed.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

class OpenStreamTimelineAltClickListener extends DebouncedClickListener {

    final ConversationItemView owner;
    final String streamTag;
    final int streamId;

    OpenStreamTimelineAltClickListener(ConversationItemView conversationItemView, String streamTag, int streamId) {
        super();
        owner = conversationItemView;
        this.streamTag = streamTag;
        this.streamId = streamId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getContext(), StreamTimelinePagerActivity.class);
        // substring(1) drops the first character, so "#news" is sent as "news". An empty tag
        // throws StringIndexOutOfBoundsException, and a null tag throws NullPointerException.
        intent.putExtra("streamName", streamTag.substring(1));
        intent.putExtra("streamId", streamId);
        owner.getContext().startActivity(intent);
    }
}
