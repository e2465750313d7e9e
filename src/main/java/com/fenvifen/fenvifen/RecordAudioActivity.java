/*
 * Lets the user record a microphone clip or review an existing one, with state shared by click
 * handlers, dialogs and lifecycle callbacks. The caller's mode extra picks the panel through
 * applyMode: "record" shows the record controls, and "play" shows the FooterPlayAudio with the
 * given path and duration. The record button toggles a MediaRecorder and a 300 ms RecordTimerTask,
 * and stopRecording hands the new file to the footer and switches mode to play. The footer
 * buttons, the cancel button, the back key and the confirm dialogs set a result before finishing.
 * Microphone permission is requested at the end of onCreate, and a refusal closes the screen
 * without setting a result.
 */
package com.fenvifen.fenvifen;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.editor.FooterPlayAudio;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * Records one audio clip to an .m4a file or plays back a given one, then reports the outcome to
 * the caller. To keep a clip it returns RESULT_OK with "sDurasi", "durasi" and "audiofile".
 * Otherwise it returns RESULT_CANCELED with "remove" set to "yes" or
 * "no".
 */
public class RecordAudioActivity extends AppCompatActivity {
    TextView durationText;

    private RelativeLayout recordLayout;
    FooterPlayAudio playAudioFooter;

    RelativeLayout meterLayout;

    private Button cancelButton;
    Button recordButton;

    int meterWidth;

    /**
     * Created near the end of onCreate and released in onDestroy. The click handlers that use it
     * can only fire after onCreate returns, so it exists by then.
     */
    MediaRecorder recorder;
    /**
     * Path of the current clip; "" means there is none.
     */
    String audioFile = null;
    long startTimeMillis = 0;
    int durasi = 0;
    String sDurasi = "";

    private String mode;

    /**
     * Non-null from the first recording start onward, since it is assigned before isRecording
     * becomes true.
     */
    Timer timer;

    /**
     * Taken only from the intent and never changed here; it decides the "remove" extra on plain
     * cancels.
     */
    boolean isAnySound;

    /**
     * True from the record tap until stopRecording, a failed prepare, or a confirmed cancel.
     */
    boolean isRecording = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_audio);

        // The mode extra is required, because applyMode and onBackPressed call equalsIgnoreCase on
        // it. A value other than "record" or "play" leaves both panels as the layout defines them.
        mode = getIntent().getStringExtra("mode");
        audioFile = getIntent().getStringExtra("audiofile");
        sDurasi = getIntent().getStringExtra("sDurasi");
        isAnySound = getIntent().getBooleanExtra("isAnySound", false);

        meterLayout = (RelativeLayout) findViewById(R.id.relativeMeter);
        RelativeLayout meterBorderLayout = (RelativeLayout) findViewById(R.id.relativeMeterBorder);
        recordLayout = (RelativeLayout) findViewById(R.id.relRecord);
        durationText = (TextView) findViewById(R.id.txtDurasi);
        recordButton = (Button) findViewById(R.id.btnStart);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        playAudioFooter = (FooterPlayAudio) findViewById(R.id.relPlayAudio);

        // A non-empty audiofile extra marks the footer as prepared, and a prepared footer hides
        // its save button. Opening an existing clip therefore shows no save button; a fresh screen
        // shows it.
        if (audioFile != null && audioFile.length() > 0) {
            playAudioFooter.setPrepared(true);
        }

        if (playAudioFooter.isPrepared())
            playAudioFooter.getSaveButton().setVisibility(View.GONE);
        else
            playAudioFooter.getSaveButton().setVisibility(View.VISIBLE);

        // Close returns RESULT_OK with the same three extras as save, so closing keeps the current
        // clip.
        playAudioFooter.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                playAudioFooter.setPrepared(true);
                playAudioFooter.stopPlayback();

                Intent returnIntent = new Intent();

                returnIntent.putExtra("sDurasi", sDurasi);
                returnIntent.putExtra("durasi", durasi);
                returnIntent.putExtra("audiofile", audioFile);

                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        playAudioFooter.getSaveButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Hides the save button at once, before the result is set and the screen finishes.
                v.setVisibility(View.GONE);
                playAudioFooter.setPrepared(true);
                playAudioFooter.stopPlayback();

                Intent returnIntent = new Intent();

                returnIntent.putExtra("sDurasi", sDurasi);
                returnIntent.putExtra("durasi", durasi);
                returnIntent.putExtra("audiofile", audioFile);

                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        playAudioFooter.getRerecordButton().setOnClickListener(reRecordListener);
        playAudioFooter.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RecordAudioActivity.this);

                builder.setTitle(getString(R.string.notif_remove_audio) + "?");
                builder.setMessage(getString(R.string.notif_containt_remove_audio));

                String[] buttonNames = { getString(R.string.remove), getString(R.string.cancel) };

                // Set a title icon
                builder.setIcon(R.drawable.alert);

                // Set the positive/yes button click listener
                builder.setPositiveButton(
                        buttonNames[0],
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The clip values are cleared, and the result carries only
                                // remove="yes", with no path or duration.
                                sDurasi = "";
                                durasi = 0;
                                audioFile = "";

                                playAudioFooter.stopPlayback();

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("remove",  "yes");
                                setResult(RESULT_CANCELED, returnIntent);
                                finish();

                                // finish only schedules the close, so dismiss still runs
                                // afterwards.
                                dialog.dismiss();
                            }
                        });

                // Set the negative/cancel button click listener
                builder.setNegativeButton(buttonNames[1], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        applyMode(mode);

        int mWidth = AppConstants.screenWidth;

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // While recording, cancel asks for confirmation instead of leaving.
                if (isRecording) {
                    showCancelDialog();
                    return;
                }

                Intent returnIntent = new Intent();
                // Example: opened with isAnySound true, the caller gets remove="no" and keeps what
                // it had; with false it gets "yes".
                returnIntent.putExtra("remove",  (isAnySound) ? "no" : "yes");
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!isRecording) {
                    // The timer starts before the recorder is prepared and ticks every 300 ms with
                    // no initial delay.
                    startTimeMillis = System.currentTimeMillis();
                    timer = new Timer();
                    timer.scheduleAtFixedRate(new RecordTimerTask(RecordAudioActivity.this, recorder), 0, 300);
                    // The flag is set before prepare and is cleared again below if prepare fails.
                    isRecording = true;
                    // stop and reset return the recorder to its initial state whatever state an
                    // earlier take left it in. stop throws when nothing is recording, which is
                    // ignored.
                    try { recorder.stop(); } catch (Exception ex) { }
                    try { recorder.reset(); } catch (Exception ex) { }

                    // MediaRecorder needs the audio source before the output format, and both
                    // before the encoder, the output file and prepare.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

                    // On API 10 and later the clip is 44.1 kHz at 96 kbps with the default
                    // encoder. Older devices get 8 kHz at 12.2 kbps AMR-NB, both in an MPEG-4
                    // container.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        recorder.setAudioSamplingRate(44100);
                        recorder.setAudioEncodingBitRate(96000);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                    } else {
                        recorder.setAudioSamplingRate(8000);
                        recorder.setAudioEncodingBitRate(12200);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    }

                    recorder.setAudioChannels(2);

                    String FILE_PATH = AppConstants.getPicturesDirectory();

                    SecureRandom random = new SecureRandom();
                    // A 130-bit random number in base 32 has at most 26 digits. The 36-character
                    // UUID and ".m4a" follow it, giving each take its own file name, appended
                    // directly to the pictures-directory string.
                    String pathFile = FILE_PATH + new BigInteger(130, random).toString(32) + UUID.randomUUID() + ".m4a";

                    audioFile = new File(pathFile).getPath();
                    recorder.setOutputFile(audioFile);

                    boolean prepared = false;
                    try { recorder.prepare(); prepared = true; } catch (IllegalStateException e) { } catch (IOException e) { }
                    // When prepare fails, the timer is stopped and the flag cleared, and the
                    // button keeps its Record label.
                    if (!prepared) {
                        timer.cancel();
                        isRecording = false;
                        return;
                    }

                    recorder.start();

                    recordButton.setText(getString(R.string.stop));
                } else {
                    if (isRecording) {
                        // A second tap stops the take and restores the Record label.
                        stopRecording();
                        recordButton.setText(getString(R.string.record));
                    }
                }
            }
        });

        // inisialisasi objek recorder
        recorder = new MediaRecorder();

        // Permission is requested after every listener and the recorder are in place; the answer
        // arrives in onRequestPermissionsResult.
        PermissionHelper.requestRecordAudioPermission(this);
    }

    @Override public void onBackPressed() {
        // Back while recording shows the same confirmation as the cancel button.
        if (isRecording) {
            showCancelDialog();
            return;
        }

        // In play mode, back keeps the clip and returns RESULT_OK with the current values, like
        // the close button.
        if (mode.equalsIgnoreCase("play")) {
            playAudioFooter.stopPlayback();

            Intent returnIntent = new Intent();

            returnIntent.putExtra("sDurasi", sDurasi);
            returnIntent.putExtra("durasi", durasi);
            returnIntent.putExtra("audiofile", audioFile);

            setResult(RESULT_OK, returnIntent);
            finish();
            return;
        }

        // In record mode, when not recording, back behaves like the cancel button.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("remove",  (isAnySound) ? "no" : "yes");
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * The parameter shadows the mode field, which this method leaves unchanged. "record" clears
     * the clip values and shows the record panel at 0:00; "play" shows the footer with audioFile
     * and sDurasi. It is called from onCreate and from the re-record dialog.
     */
    final void applyMode(String mode) {
        if (mode.equalsIgnoreCase("record")) {
            sDurasi = "";
            durasi = 0;
            audioFile = "";

            durationText.setText("0:00");

            recordLayout.setVisibility(View.VISIBLE);
            playAudioFooter.setVisibility(View.GONE);
        } else if (mode.equalsIgnoreCase("play")) {
            recordLayout.setVisibility(View.GONE);

            playAudioFooter.setVisibility(View.VISIBLE);

            playAudioFooter.setAudioPath(audioFile);
            playAudioFooter.setTotalDuration(sDurasi);
        }
    }

    private View.OnClickListener reRecordListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RecordAudioActivity.this);

            builder.setTitle(getString(R.string.re_record_title));
            builder.setMessage(getString(R.string.re_record_message));

            String[] buttonNames = { getString(R.string.yes), getString(R.string.no) };

            // Set a title icon
            builder.setIcon(R.drawable.alert);

            // Set the positive/yes button click listener
            builder.setPositiveButton(
                    buttonNames[0],
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming re-record drops the current clip values and swaps the
                            // footer for the record panel.
                            applyMode("record");
                            dialog.dismiss();
                        }
                    });

            // Set the negative/no button click listener
            builder.setNegativeButton(buttonNames[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }
    };

    final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.cancel_record_message));

        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is cleared before stopping. stop throws a RuntimeException when
                        // it comes before any audio was captured, and that exception is ignored.
                        isRecording = false;
                        try { recorder.stop(); } catch (RuntimeException e) { }

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) meterLayout.getLayoutParams();
                        // Collapses the level meter bar to zero width.
                        params.width = 0;
                        meterLayout.setLayoutParams(params);

                        // The timer is non-null here, because this dialog is only shown while
                        // isRecording, and that flag is set after the timer is created.
                        timer.cancel();

                        if (isRecording)
                            stopRecording();

                        Intent returnIntent = new Intent();
                        // Cancelling a recording always tells the caller to remove the clip.
                        returnIntent.putExtra("remove",  "yes");
                        setResult(RESULT_CANCELED, returnIntent);
                        finish();

                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    final void stopRecording() {
        // Only acts while recording, and the flag is cleared first, so a second call does nothing.
        // Every step after stop sits inside the try, so if stop throws, none of them run and the
        // record panel stays shown.
        if (isRecording) {
            isRecording = false;
            try {
                recorder.stop();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) meterLayout.getLayoutParams();
                params.width = 0;
                meterLayout.setLayoutParams(params);

                timer.cancel();

                // From here on, back returns the new clip with RESULT_OK.
                mode = "play";

                // The footer gets the new file and the current sDurasi text.
                playAudioFooter.setAudioPath(this.audioFile);
                playAudioFooter.setTotalDuration(sDurasi);

                playAudioFooter.setVisibility(View.VISIBLE);
            } catch(final RuntimeException e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is null if no recording was ever started; cancelling it stops RecordTimerTask
        // from running after the screen is gone.
        if (timer != null)
            timer.cancel();
        // release frees the recorder's native resources whether or not a take is in progress.
        if (recorder != null)
            recorder.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<Boolean> allPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Only grants from PermissionHelper's own request code are counted.
            if (requestCode == PermissionHelper.REQUEST_CODE) {
                if (permission.equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allPermissions.add(true);
                }
            }
        }

        // Exactly one RECORD_AUDIO grant is needed to stay. Example: the user denies, the list
        // stays empty, and the screen shows a toast and finishes without setting a result, so the
        // caller receives RESULT_CANCELED with no extras.
        if (allPermissions.size() == 1) {
            AppUtils.noop();
        } else {
            Toast.makeText(RecordAudioActivity.this, getString(R.string.requested_feature), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
