/*
 * Opens StreamTimelinePagerActivity for a stream word tapped in the post, with debouncing,
 * ignoring taps while statusClicked is set.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

class StreamClickListener extends DebouncedClickListener {
    final PostDetailView detailView;

    final String stream;
    final int streamId;


    StreamClickListener(PostDetailView view, String word, int idx) {
        detailView = view;
        stream = word;
        streamId = idx;
    }

    // This method will be invoked when the current view is clicked
    @Override
    public void onClick(View view) {
        if (!detailView.statusClicked) {
            Intent intent = new Intent(detailView.getContext(), StreamTimelinePagerActivity.class);
            // substring(1) drops the first character, so a 7-character word is sent as its last 6;
            // an empty word would throw.
            intent.putExtra("streamName", stream.substring(1));
            intent.putExtra("streamId", streamId);
            detailView.getContext().startActivity(intent);
        }
    }
}
