/*
 * A timer task that, on each run, posts work to the activity's UI thread. That work recomputes the
 * elapsed recording time from the activity's start timestamp and stores it in the activity's
 * duration fields and label. It also sets the meter view's width from the recorder's peak
 * amplitude. Once the seconds part of the elapsed time reaches 26, it stops recording through the
 * activity and resets the button text.
 */
package com.fenvifen.fenvifen;

import android.media.MediaRecorder;
import android.widget.RelativeLayout;

import java.util.TimerTask;

/**
 * tugas recordTimerTask adalah
 * 1. merubah nilai variabel durasi, sDurasi
 * 2. merubah panjang meterLayout berdasarkan amplitudo rekaman
 * 3. membatasi perekaman hingga 25 detik
 * via runOnUithread
 */
final class RecordTimerTask extends TimerTask {

    final RecordAudioActivity activity;
    MediaRecorder recorder;

    public RecordTimerTask(RecordAudioActivity act, MediaRecorder rec) {
        this.activity = act;
        this.recorder = rec;
    }
    @Override
    public final void run() {
        // TimerTask runs on the timer's background thread, and views may only be changed on the UI
        // thread, so all of the work is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // This is the number of whole seconds elapsed; for example, 61500 ms since the
                // start gives 61, which is formatted below as 1:01.
                activity.durasi = (int)((System.currentTimeMillis() - activity.startTimeMillis) / 1000);
                int durasimnt = activity.durasi / 60;
                int durasisec = activity.durasi % 60;
                activity.sDurasi = String.format("%d:%02d", durasimnt, durasisec);
                if (durasisec < 26) {
                    activity.durationText.setText(activity.sDurasi);
                    // getMaxAmplitude returns the peak since its previous call, so each tick
                    // measures its own interval; for example, a peak of 3200 divided by 100 gives
                    // a 32-pixel meter.
                    activity.meterWidth = recorder.getMaxAmplitude() / 100;
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) activity.meterLayout.getLayoutParams();
                    layoutParams.width = activity.meterWidth;
                    activity.meterLayout.setLayoutParams(layoutParams);
                } else {
                    // This clamps the stored duration to 25 and rebuilds the text from it, giving
                    // for example 0:25, before recording stops.
                    activity.durasi = 25;
                    activity.sDurasi = String.format("%d:%02d", durasimnt, activity.durasi);
                    activity.stopRecording();
                    activity.recordButton.setText(
                            activity.getString(R.string.record)
                    );
                }
            }
        });
    }
}
