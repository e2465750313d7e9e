/*
 * Starts or resumes inline audio for one conversation item through the MediaPlayer held on the
 * application object. When that field is null, it builds a player, wires the prepared and error
 * listeners, and prepares fileLink asynchronously; AudioPreparedListener then starts playback.
 * When the field is set, as after AudioPauseListener, it simply restarts that player.
 * AudioCompletionListener later releases the player and nulls the field, which sends the next tap
 * down the first branch again.
 */
package com.fenvifen.fenvifen.objects;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class AudioPlayListener implements View.OnClickListener {
        final ConversationItemView item;
        final String fileLink;

        AudioPlayListener(ConversationItemView item, String fileLink) {
            this.item = item;
            this.fileLink = fileLink;
        }

        public void onClick(View v) {
            // Cleared on every tap so that AudioCompletionListener shows the formatted duration,
            // unless a later pause sets it again.
            item.audioPaused = false;
            if (FenvifenApplication.getInstance().mediaPlayer == null) {
                item.txtAudio.setText("");
                // Play is made unclickable while preparing. The prepared listener, the error
                // listener and both catch blocks each make it clickable again.
                item.imgAudioPlay.setClickable(false);
                item.audioSpinner.setVisibility(View.VISIBLE);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                }

                // The item's id from itemJson (0 if absent, per optInt) goes to
                // updateMediaPlayCount before loading starts, so the call happens even when
                // loading later fails.
                item.updateMediaPlayCount(item.itemJson.optInt("id"));

                FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
                FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
                FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new AudioErrorListener(this));

                FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                try {
                    FenvifenApplication.getInstance().mediaPlayer.setDataSource(fileLink);
                    // prepareAsync returns at once; playback begins in AudioPreparedListener, or
                    // AudioErrorListener runs if preparing fails.
                    FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
                } catch (IllegalArgumentException | SecurityException | IllegalStateException ex) {
                    // Both catch blocks apply the same reset: stop hidden, play icon restored and
                    // clickable, error text shown, spinner hidden.
                    item.imgAudioStop.setVisibility(View.INVISIBLE);
                    item.imgAudioPlay.setImageResource(R.drawable.audio_play);
                    item.imgAudioPlay.setVisibility(View.VISIBLE);
                    item.imgAudioPlay.setClickable(true);
                    item.txtAudio.setText(item.context.getString(R.string.error));
                    item.audioSpinner.setVisibility(View.GONE);
                    FenvifenApplication.getInstance().mediaPlayer.release();
                    FenvifenApplication.getInstance().mediaPlayer = null;
                    return;
                } catch (java.io.IOException ex) {
                    item.imgAudioStop.setVisibility(View.INVISIBLE);
                    item.imgAudioPlay.setVisibility(View.VISIBLE);
                    item.imgAudioPlay.setImageResource(R.drawable.audio_play);
                    item.imgAudioPlay.setClickable(true);
                    item.txtAudio.setText(item.context.getString(R.string.error));
                    item.audioSpinner.setVisibility(View.GONE);
                    FenvifenApplication.getInstance().mediaPlayer.release();
                    FenvifenApplication.getInstance().mediaPlayer = null;
                    return;
                }
                // Attached only once the data source is set; a player whose setup threw is released
                // above, so the next tap builds a new one.
                FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
            } else {
                // Resume branch: there is no prepare step, so the stop button is shown
                // immediately. start continues a paused player from its current position.
                item.imgAudioStop.setVisibility(View.VISIBLE);
                item.imgAudioPlay.setVisibility(View.INVISIBLE);

                FenvifenApplication.getInstance().mediaPlayer.start();
                // A new ConversationItemView$MediaPlayerUpdateTask is launched on each resume, as
                // AudioPreparedListener does after the first start.
                new ConversationItemView$MediaPlayerUpdateTask(item).execute("");
            }
        }
    }
