/*
 * Shows an audio post row with an emoji-rendered title, its length, a link to the post detail and
 * a play button. A tap on play either pauses the shared player, or resets it, loads this row's URL
 * and prepares it asynchronously. The prepared callback starts playback and an AudioProgressTask,
 * which counts down the remaining time and restores the play icon when playback stops. Completion
 * and unexpected failures install a fresh player for the next tap.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * One row for an audio post. All rows share a single MediaPlayer held in FenvifenApplication, so
 * starting one row's audio resets whatever another row was playing.
 */
public final class UserMediaAudioView extends FrameLayout {
    public UserMediaViewHolder holder;
    Context context;
    /**
     * The latest countdown task this row started. It is not cancelled here; its loop ends once the
     * player stops playing.
     */
    AudioProgressTask progressTask;

    public UserMediaAudioView(Context context) {
        super(context);
        this.context = context;
        // A new row creates the shared player only when none exists yet. Later it is replaced
        // only by the latest completion or failure.
        if (FenvifenApplication.getInstance().mediaPlayer == null) {
            FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
        }
        inflate(context, R.layout.row_usermedia_images, this);
        holder = new UserMediaViewHolder(this, this);
    }

    /**
     * duration is in seconds and is converted to milliseconds, so 45 becomes 45000 for the time
     * label and the countdown.
     */
    public final void bind(final int postId, String title, final int duration, final String url, int rowId) {
        final int playDuration = 1000 * duration;
        this.holder.rowLayout.setId(rowId);
        Spannable span = new SpannableString(title);
        // Splits on spaces, newlines, '!', '?' and commas. Each word is then looked up as an emoji
        // code in upper case.
        String[] words = span.toString().split(" |\\n|!|\\?|\\,");
        int startIndex = 0;
        // replace emoji codes in the title with their icons
        for (String word : words) {
            if (EmojiIcons.getInstance().getIconResId(word.toUpperCase()) > 0) {
                // The search is case-insensitive and starts from startIndex. A code that appears
                // twice therefore maps to its first and then its second occurrence, instead of to
                // the first one twice.
                int emojOccurence = span.toString().toUpperCase().indexOf(word.toUpperCase(), startIndex);
                // Text typed at either edge is not
                // absorbed into the icon.
                span.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(word)), emojOccurence, emojOccurence + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex = emojOccurence + word.length();
            }
        }
        this.holder.titleText.setText(span);
        // Shows the full length until playback starts updating it.
        this.holder.timeText.setText(AppUtils.formatDuration((long) playDuration) + " " + getResources().getString(R.string.second));
        this.holder.viewCountText.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent i = new Intent(UserMediaAudioView.this.context, PostDetailActivityLite.class);
                Bundle b = new Bundle();
                JSONObject postJson = new JSONObject();
                try {
                    postJson.put("id", postId);
                } catch (JSONException e) {
                    new StringBuilder("error => ").append(e.getMessage());
                    AppUtils.noopAlt();
                }
                i.putExtra("JSON", postJson.toString());
                i.putExtras(b);
                UserMediaAudioView.this.context.startActivity(i);
            }
        });
        // Each bind resets the icon to play, because a recycled view may still show pause.
        this.holder.playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_green));
        this.holder.playButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    if (FenvifenApplication.getInstance().mediaPlayer != null) {
                        // If any row's audio is playing, this tap only pauses it and does not
                        // start this row. The paused player ends the countdown, and its
                        // onPostExecute puts back the play icon on the row that started it.
                        if (FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                            FenvifenApplication.getInstance().mediaPlayer.pause();
                            return;
                        }

                        // Reset returns the player to the idle state so a new data source can be
                        // set. A paused clip that is tapped again therefore restarts from the
                        // beginning.
                        FenvifenApplication.getInstance().mediaPlayer.reset();
                        // The spinner stays visible until onPrepared or onError hides it.
                        UserMediaAudioView.this.holder.spinner.setVisibility(View.VISIBLE);
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException ex) {
                            ThrowableExtension.printStackTrace(ex);
                        }
                        try {
                            // Listeners are set before prepareAsync so the prepared callback
                            // cannot be missed.
                            FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public final void onPrepared(MediaPlayer mp) {
                                    UserMediaAudioView.this.holder.playButton.setImageDrawable(UserMediaAudioView.this.getResources().getDrawable(R.drawable.pause_green));
                                    UserMediaAudioView.this.holder.spinner.setVisibility(View.GONE);
                                    mp.setVolume(1.0f, 1.0f);
                                    mp.start();
                                    UserMediaAudioView.this.progressTask = new AudioProgressTask(UserMediaAudioView.this);
                                    // totalMs is set before execute, so the first published value
                                    // is the remaining time of this clip.
                                    UserMediaAudioView.this.progressTask.totalMs = playDuration;
                                    UserMediaAudioView.this.progressTask.execute(new String[]{""});
                                }
                            });
                            FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public final boolean onError(MediaPlayer mp, int what, int extra) {
                                    UserMediaAudioView.this.holder.spinner.setVisibility(View.GONE);
                                    // Returning false lets MediaPlayer go on to call the
                                    // completion listener, which installs a fresh player.
                                    return false;
                                }
                            });
                            FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            try {
                                // setDataSource can throw IOException, which the outer catch
                                // handles. prepareAsync returns at once, and the listeners above
                                // finish the work.
                                FenvifenApplication.getInstance().mediaPlayer.setDataSource(url);
                                FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
                            } catch (IllegalArgumentException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (SecurityException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (IllegalStateException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public final void onCompletion(MediaPlayer mp) {
                                    // The finished player is swapped for a new idle one, so the
                                    // next tap on any row starts from a clean state. The countdown
                                    // loop sees that the new player is not playing and ends.
                                    FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
                                }
                            });
                        } catch (IllegalArgumentException e) {
                            ThrowableExtension.printStackTrace(e);
                        } catch (IllegalStateException e) {
                            ThrowableExtension.printStackTrace(e);
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // Any other failure also replaces the shared player, dropping whatever state
                    // the old one was in.
                    FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
                }
            }
        });
    }
}
