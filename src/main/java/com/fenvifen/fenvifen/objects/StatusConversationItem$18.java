/*
 * Debounced click span for a stream reference in the post text. It opens the stream timeline pager
 * with the stream's name and id.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

class StatusConversationItem$18
  extends DebouncedClickListener
{
  final StatusConversationItem item;
  final String stream;
  /**
   * Server id of the stream, passed along unchanged.
   */
  final int streamId;

  StatusConversationItem$18(StatusConversationItem item, String stream, int streamId)
  {
    super();
    this.item = item;
    this.stream = stream;
    this.streamId = streamId;
  }
  
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(item.context, StreamTimelinePagerActivity.class);
    // The first character of stream is dropped, so a 6-character stream becomes a 5-character
    // name. An empty stream throws StringIndexOutOfBoundsException.
    intent.putExtra("streamName", stream.substring(1));
    intent.putExtra("streamId", streamId);
    item.context.startActivity(intent);
  }
}
