/*
 * Handles a click on a hashtag span by starting StreamTimelinePagerActivity with the tag name and
 * its id. substring(1) drops the first character, so "#music" is sent as "music", and an empty
 * stream would throw. The launch is skipped while statusClicked is set after a long press.
 */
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
    final PostDetailViewLite postDetailView;
    final String stream;
    final int streamId;

    PostDetailViewLite$24(PostDetailViewLite postDetailView, String stream, int streamId) {
        this.postDetailView = postDetailView;
        this.stream = stream;
        this.streamId = streamId;
    }

    @Override
    public void onClick(View widget) {
        if (!postDetailView.statusClicked) {
            Intent intent = new Intent(postDetailView.getContext(), StreamTimelinePagerActivity.class);
            intent.putExtra("streamName", stream.substring(1));
            intent.putExtra("streamId", streamId);
            postDetailView.getContext().startActivity(intent);
        }
    }
}
