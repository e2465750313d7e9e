/*
 * Holds the views of an audio post row: title, time label, play icon, spinner and view link.
 * UserMediaAudioView binds them and AudioProgressTask updates them during playback.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class UserMediaViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout rowLayout;
    TextView timeText;
    TextView titleText;
    TextView viewCountText;
    /**
     * Kept private because it is only hidden in this constructor.
     */
    private ImageView badge;
    ImageView playButton;
    ProgressBar spinner;

    public UserMediaViewHolder(UserMediaAudioView audioView, View itemView) {
        super(itemView);
        // Lookups use audioView, which UserMediaAudioView also passes as itemView.
        this.rowLayout = audioView.findViewById(R.id.relative_row_user_media_images);
        titleText = audioView.findViewById(R.id.audio_title);
        timeText = audioView.findViewById(R.id.time);
        viewCountText = audioView.findViewById(R.id.view);
        this.badge = audioView.findViewById(R.id.badge911);
        playButton = audioView.findViewById(R.id.icon_play);
        spinner = audioView.findViewById(R.id.spinnerBarAudio);
        // Audio rows never show the badge.
        this.badge.setVisibility(View.GONE);
    }
}
