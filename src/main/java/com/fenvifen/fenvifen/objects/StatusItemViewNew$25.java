package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

class StatusItemViewNew$25 extends DebouncedClickListener
{
    final StatusItemViewNew this$0;
    final String val$sstream;
    final int val$streamId;

    StatusItemViewNew$25(final StatusItemViewNew this$0, final String val$sstream, final int val$streamId) {
        this.this$0 = this$0;
        this.val$sstream = val$sstream;
        this.val$streamId = val$streamId;
    }
    
    @Override
    public void onClick(final View view) {
        // Set first so the surrounding text's handler does not also open the card.
        this.this$0.statusLinkClicked = true;
        // sstream needs at least one character, since substring(1) throws on an empty string. For
        // example, "xabc" becomes "abc".
        final Intent intent = new Intent(this.this$0.mContext, StreamTimelinePagerActivity.class);
        // Drop the leading marker character from the stream tag
        intent.putExtra("streamName", this.val$sstream.substring(1));
        intent.putExtra("streamId", this.val$streamId);
        this.this$0.mContext.startActivity(intent);
    }
}
