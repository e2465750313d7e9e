/*
 * Click handler for a stream-tag span, the same as $20: it opens StreamTimelinePagerActivity with
 * the tag minus its first character and the stream id.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

class ConversationSmallItemView$21 extends DebouncedClickListener {
    final ConversationSmallItemView outer;
    final String streamTag;
    final int streamId;

    ConversationSmallItemView$21(ConversationSmallItemView view, String streamTag, int streamId) {
        this.outer = view;
        this.streamTag = streamTag;
        this.streamId = streamId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.getContext(), StreamTimelinePagerActivity.class);
        // For example "#news" is sent as "news"; an empty tag throws
        // StringIndexOutOfBoundsException.
        intent.putExtra("streamName", streamTag.substring(1));
        intent.putExtra("streamId", streamId);
        outer.getContext().startActivity(intent);
    }
}
