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
    // The shared player is paused only if it is playing, and audioPaused records this. The buttons
    // swap to play either way.
    if ((FenvifenApplication.getInstance().mediaPlayer != null) && (FenvifenApplication.getInstance().mediaPlayer.isPlaying()))
    {
      item.audioPaused = true;
      FenvifenApplication.getInstance().mediaPlayer.pause();
    }
    // 4 is INVISIBLE, which keeps the layout space, and 0 is VISIBLE.
    item.imgAudioStopReshared.setVisibility(4);
    item.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
    item.imgAudioPlayReshared.setVisibility(0);
  }
}
