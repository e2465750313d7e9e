package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.textspan.click.DebouncedClickListener;
import android.content.Intent;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

/**
 * #hashtag span: opens the hashtag's timeline (name without '#'), unless the tap ends a long
 * press on the text.
 */
final class PostDetailViewLite$24 extends DebouncedClickListener {
    final PostDetailViewLite this$0;
    final String stream;
    final int streamId;

    PostDetailViewLite$24(PostDetailViewLite this$0, String stream, int streamId) {
        this.this$0 = this$0;
        this.stream = stream;
        this.streamId = streamId;
    }

    @Override
    public void onClick(View widget) {
        if (!this$0.statusClicked) {
            Intent intent = new Intent(this$0.getContext(), StreamTimelinePagerActivity.class);
            intent.putExtra("streamName", stream.substring(1));
            intent.putExtra("streamId", streamId);
            this$0.getContext().startActivity(intent);
        }
    }
}
