/*
 * Row views for SenggolanPesertaAdapter: the poll row sets two fields, the participants row three.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class PesertaViewHolder {
    TextView nameView;
    TextView descriptionView;
    ImageView avatarView;
    TextView pollAnswerView;
    TextView voiceCountView;
}
