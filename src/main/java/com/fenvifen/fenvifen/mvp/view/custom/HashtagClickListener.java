/*
 * Opens the stream timeline for a hashtag span created by StatusTextView, passing the tag's id and
 * name.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

final class HashtagClickListener extends DebouncedClickListener {
    private StatusTextView owner;
    private String streamName;
    private int streamId;

    HashtagClickListener(StatusTextView owner, String streamName, int streamId) {
        this.owner = owner;
        this.streamName = streamName;
        this.streamId = streamId;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.owner.getContext(), StreamTimelinePagerActivity.class);
        // streamName arrives with its leading "#", which substring(1) drops, so "#music" is sent
        // as "music"; an empty name would throw here.
        intent.putExtra("streamName", this.streamName.substring(1));
        intent.putExtra("streamId", this.streamId);
        this.owner.getContext().startActivity(intent);
    }
}
