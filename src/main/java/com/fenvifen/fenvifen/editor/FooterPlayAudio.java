/*
 * A playback footer for a recorded audio file. Taps on the play icon move through
 * create-and-prepare, pause and resume of one MediaPlayer. timerRunnable, posted on the handler,
 * shows the time elapsed since startTime as m:ss. It calls stopPlayback when that text equals
 * totalDuration. The click handler, the timer and the player listeners share mediaPlayer,
 * startTime and wasPaused. setAudioPath, and normally setTotalDuration, need to be called before
 * the first tap, because with a null or empty path a tap does nothing.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.io.IOException;

public class FooterPlayAudio extends RelativeLayout {
    ImageView playIcon;
    private Button deleteButton;
    private Button rerecordButton;
    private boolean prepared;
    private Button saveButton;
    private Button closeButton;
    TextView durationText;
    String audioPath;
    long startTime = 0;
    String totalDuration;
    Handler handler = new Handler();
    boolean wasPaused = false;
    /**
     * The elapsed time is formatted as minutes and zero-padded seconds. For example, a spentTime
     * of 75400 ms gives 75 seconds, which is 1 minute and 15 seconds, shown as "1:15".
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long spentTime = System.currentTimeMillis() - startTime;

            //SecondsandMinutes
            int seconds = (int) (spentTime / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            new StringBuilder("detik:").append(String.valueOf(seconds));
            AppUtils.noop();
            String secondsValue = String.format("%d:%02d", minutes, seconds);

            // Any text longer than five characters is shown as "0:00". This covers the moment when
            // the timer runs before onPrepared has set startTime, while startTime is still 0 and
            // the computed minutes are huge.
            if(secondsValue.length()>5)secondsValue = "0:00";
            durationText.setText(secondsValue);

            // A delay of 0 re-queues this runnable at once, so the label refreshes on every pass
            // of the message loop until removeCallbacks stops it.
            handler.postDelayed(this, 0);

            // The auto-stop only fires when totalDuration is given in the same m:ss form, such as
            // "1:15"; the comparison ignores case.
            if(secondsValue.equalsIgnoreCase(totalDuration)){
                stopPlayback();
            }
        }
    };

    /**
     * A null value means no player exists; completion and stopPlayback set it back to null, so the
     * next tap builds a new player.
     */
    MediaPlayer mediaPlayer ;


    public final boolean isPrepared() {
        return this.prepared;
    }

    public final void setPrepared(boolean prepared) {
        this.prepared = true;
    }

    public final Button getSaveButton() {
        return this.saveButton;
    }

    public final Button getCloseButton() {
        return this.closeButton;
    }

    public final void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * The same string is shown as the initial label and also serves as the stop target that
     * timerRunnable compares against.
     */
    public final void setTotalDuration(String time) {
        this.totalDuration = time;
        this.durationText.setText(time);
    }

    public final Button getRerecordButton() {
        return this.rerecordButton;
    }

    public final Button getDeleteButton() {
        return this.deleteButton;
    }

    public FooterPlayAudio(Context context) {
        super(context);
        this.initView(context);
    }

    public FooterPlayAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public FooterPlayAudio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_play_audio_record, this);
        if (!this.isInEditMode()) {
            this.durationText = (TextView) this.findViewById(R.id.txtDurasiPlay);
            this.playIcon = (ImageView) this.findViewById(R.id.imgAudioFilePlay);
            this.closeButton = (Button) this.findViewById(R.id.btnClose);
            this.rerecordButton = (Button) this.findViewById(R.id.btnRekamUlang);
            this.deleteButton = (Button) this.findViewById(R.id.btnDelete);
            this.saveButton = (Button) this.findViewById(R.id.btnSimpan);


        }
        this.playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no usable path the tap is ignored, so the player, timer and icon stay
                // unchanged.
                if (audioPath != null && !audioPath.equalsIgnoreCase("")) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        // wasPaused makes the resume branch move startTime past the pause.
                        wasPaused = true;
                        handler.removeCallbacks(timerRunnable);
                        playIcon.setBackgroundResource(R.drawable.play);
                    } else if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        // The timer starts before preparation finishes, so the label shows "0:00"
                        // or a count from an older startTime until onPrepared resets startTime.
                        handler.postDelayed(timerRunnable, 0);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public final void onPrepared(MediaPlayer player) {
                                mediaPlayer.start();
                                startTime = System.currentTimeMillis();
                                playIcon.setBackgroundResource(R.drawable.pause);
                            }
                        });
                        // Returning false means MediaPlayer then calls the completion listener,
                        // which clears mediaPlayer and stops the timer.
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public final boolean onError(MediaPlayer player, int what, int extra) {
                                playIcon.setBackgroundResource(R.drawable.play);
                                return false;
                            }
                        });
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                        // Exceptions from setDataSource or prepareAsync are caught without any
                        // action; in that case onPrepared never runs and playback does not start.
                        try {
                            mediaPlayer.setDataSource(audioPath);
                            mediaPlayer.prepareAsync();
                        } catch (IllegalArgumentException ignored) {
                            ;
                        } catch (SecurityException ignored) {
                            ;
                        } catch (IllegalStateException ignored) {
                            ;
                        } catch (IOException ignored) {
                            ;
                        }
                        // On completion, the label goes back to the total time, the timer stops
                        // and mediaPlayer becomes null, so the next tap takes the create branch
                        // again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer player) {
                                playIcon.setBackgroundResource(R.drawable.play);
                                durationText.setText(totalDuration);
                                handler.removeCallbacks(timerRunnable);
                                startTime = System.currentTimeMillis();
                                mediaPlayer = null;
                            }
                        });
                    } else {
                        // After a pause, startTime is set back by the player position, so the
                        // shown time keeps counting from the first start without the pause.
                        mediaPlayer.start();
                        if (!wasPaused) {
                            startTime = System.currentTimeMillis();
                        } else {
                            // Example: a resume at player position 4000 ms sets startTime to 4000
                            // ms before now, so the label continues from "0:04".
                            startTime = System.currentTimeMillis() - mediaPlayer.getCurrentPosition();
                        }
                        handler.postDelayed(timerRunnable, 0);
                        playIcon.setBackgroundResource(R.drawable.pause);
                    }
                }

            }
        });
    }

    /**
     * Acts only while audio is actually playing: it stops and releases the player, clears it and
     * halts the timer. When the player is paused or null, nothing happens.
     */
    public final void stopPlayback() {
        if (audioPath != null && !audioPath.equalsIgnoreCase("")) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                wasPaused = true;
                handler.removeCallbacks(timerRunnable);
                playIcon.setBackgroundResource(R.drawable.play);
            }
        }

    }

}
