package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

/**
 * Play button for a conversation item's reshared audio, the partner of
 * StopReshareAudioClickListener and StatusConversationItem$24. With no shared player one is built
 * and prepared; otherwise the paused one resumes. A finished or failed player is released, so the
 * next tap builds a new one.
 */
class PlayReshareAudioClickListener implements View.OnClickListener {
    final Context context;
    final ImageView imgAudioPlayReshared, imgAudioStopReshared;
    final ProgressBar audioSpinnerReshared;
    final TextView txtAudioReshared;
    final String fileLink;

    PlayReshareAudioClickListener(Context context, ImageView play, ImageView stop, ProgressBar spinner,
                                  TextView text, String link) {
        this.context = context;
        imgAudioPlayReshared = play;
        imgAudioStopReshared = stop;
        audioSpinnerReshared = spinner;
        txtAudioReshared = text;
        fileLink = link;
    }

    @Override
    public void onClick(View view) {
        if (FenvifenApplication.getInstance().mediaPlayer != null) {
            imgAudioStopReshared.setVisibility(View.VISIBLE);
            imgAudioPlayReshared.setVisibility(View.INVISIBLE);
            FenvifenApplication.getInstance().mediaPlayer.start();
            return;
        }
        txtAudioReshared.setText("");
        // Play stays unclickable while preparing, so a second tap cannot build another player.
        imgAudioPlayReshared.setClickable(false);
        audioSpinnerReshared.setVisibility(View.VISIBLE);
        FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
        FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                imgAudioStopReshared.setVisibility(View.VISIBLE);
                imgAudioPlayReshared.setVisibility(View.INVISIBLE);
                imgAudioPlayReshared.setClickable(true);
                audioSpinnerReshared.setVisibility(View.GONE);
                player.setVolume(1f, 1f);
                player.start();
            }
        });
        FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                reset(player);
            }
        });
        // Returns true, so the completion listener does not clear the error text.
        FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int what, int extra) {
                reset(player);
                txtAudioReshared.setText(context.getString(R.string.error));
                return true;
            }
        });
        FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            FenvifenApplication.getInstance().mediaPlayer.setDataSource(fileLink);
            FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | java.io.IOException ex) {
            reset(FenvifenApplication.getInstance().mediaPlayer);
            txtAudioReshared.setText(context.getString(R.string.error));
        }
    }

    /** Puts the play control back and releases the player, if it is still the shared one. */
    private void reset(MediaPlayer player) {
        imgAudioStopReshared.setVisibility(View.INVISIBLE);
        imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        imgAudioPlayReshared.setVisibility(View.VISIBLE);
        imgAudioPlayReshared.setClickable(true);
        audioSpinnerReshared.setVisibility(View.GONE);
        player.release();
        if (FenvifenApplication.getInstance().mediaPlayer == player) {
            FenvifenApplication.getInstance().mediaPlayer = null;
        }
    }
}
