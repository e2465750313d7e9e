/*
 * Stop button for audio in a reshared post. It pauses the shared app-wide media player and swaps
 * the stop icon back to a play icon.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class StatusConversationItem$24
  implements View.OnClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$24(StatusConversationItem item)
  {
    this.item = item;
  }
  
  @Override
  public void onClick(View view)
  {
    // audioPaused is set only when the player exists and is actually playing, so a tap while
    // stopped does not mark the audio as paused.
    if ((FenvifenApplication.getInstance().mediaPlayer != null) && (FenvifenApplication.getInstance().mediaPlayer.isPlaying()))
    {
      item.audioPaused = true;
      FenvifenApplication.getInstance().mediaPlayer.pause();
    }
    // INVISIBLE keeps the layout space.
    item.imgAudioStopReshared.setVisibility(View.INVISIBLE);
    // The play button is reset to the timeline play image and shown in place of the stop button.
    item.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
    item.imgAudioPlayReshared.setVisibility(View.VISIBLE);
  }
}
