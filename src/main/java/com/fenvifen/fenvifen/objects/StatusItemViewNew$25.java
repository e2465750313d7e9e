/*
 * Stream-tag span in status text: sets outer.statusLinkClicked so the text's own click case skips
 * this tap. It then starts StreamTimelinePagerActivity with the tag's name and the stream id
 * captured when the span was built.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

class StatusItemViewNew$25 extends DebouncedClickListener
{
    final StatusItemViewNew outer;
    final String sstream;
    final int streamId;

    StatusItemViewNew$25(final StatusItemViewNew outer, final String sstream, final int streamId) {
        this.outer = outer;
        this.sstream = sstream;
        this.streamId = streamId;
    }
    
    @Override
    public void onClick(final View view) {
        this.outer.statusLinkClicked = true;
        final Intent intent = new Intent(this.outer.mContext, StreamTimelinePagerActivity.class);
        // Drop the leading marker character from the stream tag
        intent.putExtra("streamName", this.sstream.substring(1));
        intent.putExtra("streamId", this.streamId);
        this.outer.mContext.startActivity(intent);
    }
}
