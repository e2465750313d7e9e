/*
 * Plays a popup item's audio from fileLink, always on a newly built application-wide MediaPlayer,
 * so there is no resume branch. lastState on the application object holds the view id of the item
 * that played last. A tap on a different item first stops that view and discards the old player.
 * PopupAudioPreparedListener starts the new player once prepared, while PopupAudioErrorListener or
 * the catch blocks restore the controls on failure.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class PopupAudioPlayListener implements View.OnClickListener {
    final ConversationItemView item;
    final String fileLink;

    PopupAudioPlayListener(ConversationItemView item, String fileLink) {
        this.item = item;
        this.fileLink = fileLink;
    }

    public void onClick(View v) {
        item.audioPaused = false;
        // A differing id means another item played last, so it must be stopped before this one
        // takes over the shared player.
        if (FenvifenApplication.getInstance().lastState != item.getId()) {
            // The previous view is looked up by id in the hosting Activity and cast to
            // StatusItemViewNew. findViewById gives null when no view has that id, hence the
            // check.
            StatusItemViewNew lastHolder = (StatusItemViewNew) ((Activity) (item.getContext())).findViewById(FenvifenApplication.getInstance().lastState);
            if (lastHolder != null) {
                lastHolder.stopAudio();
            }
            // Whether or not it is playing, a leftover player is released and the field cleared; a
            // playing one is stopped first.
            if (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                FenvifenApplication.getInstance().mediaPlayer.stop();
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            } else if (FenvifenApplication.getInstance().mediaPlayer != null) {
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            }
        }
        // Recorded before loading, so a later tap on another item finds this one even if loading
        // fails.
        FenvifenApplication.getInstance().lastState = item.getId();

        // Play stays unclickable until the prepared or error listener, or a catch block, enables
        // it again.
        item.imgAudioPlayPP.setClickable(false);
        item.audioSpinnerPP.setVisibility(View.VISIBLE);
        try {
            Thread.sleep(10);
        } catch (InterruptedException ex) {
        }

        // This is reached with a live player when the same item is tapped again, because the
        // branch above was skipped. The old player is released before being replaced.
        if (FenvifenApplication.getInstance().mediaPlayer != null) {
            FenvifenApplication.getInstance().mediaPlayer.release();
        }
        FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
        FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new PopupAudioPreparedListener(this));
        FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new PopupAudioErrorListener(this));

        FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            FenvifenApplication.getInstance().mediaPlayer.setDataSource(fileLink);
            // prepareAsync returns at once; PopupAudioPreparedListener begins playback when the
            // source is ready.
            FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException ex) {
            item.imgAudioStopPP.setVisibility(View.INVISIBLE);
            if (item.isListPesanPanik) {
                item.imgAudioPlayPP.setImageResource(R.drawable.icon_play_xhdpi);
            } else {
                item.imgAudioPlayPP.setImageResource(R.drawable.btn_play_timeline);
            }
            item.imgAudioPlayPP.setVisibility(View.VISIBLE);
            item.imgAudioPlayPP.setClickable(true);
            item.txtAudioPP.setText(item.context.getString(R.string.error));
            item.audioSpinnerPP.setVisibility(View.GONE);
        } catch (SecurityException | IllegalStateException ex) {
            item.imgAudioStopPP.setVisibility(View.INVISIBLE);
            item.imgAudioPlayPP.setImageResource(R.drawable.icon_play_xhdpi);
            item.imgAudioPlayPP.setVisibility(View.VISIBLE);
            item.imgAudioPlayPP.setClickable(true);
            item.txtAudioPP.setText(item.context.getString(R.string.error));
            item.audioSpinnerPP.setVisibility(View.GONE);
        } catch (java.io.IOException ex) {
            item.imgAudioStopPP.setVisibility(View.INVISIBLE);
            item.imgAudioPlayPP.setVisibility(View.VISIBLE);
            item.imgAudioPlayPP.setImageResource(R.drawable.icon_play_xhdpi);
            item.imgAudioPlayPP.setClickable(true);
            item.txtAudioPP.setText(item.context.getString(R.string.error));
            item.audioSpinnerPP.setVisibility(View.GONE);
        }
        FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new PopupAudioCompletionListener(this));
    }
}
