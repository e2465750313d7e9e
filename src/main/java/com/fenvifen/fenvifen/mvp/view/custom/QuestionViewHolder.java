/*
 * Keeps the number label, question text and answer container of an inflated question row, so a
 * PollingView can fill in a question and append its answers without looking the views up again.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class QuestionViewHolder extends RecyclerView.ViewHolder {

    TextView numberText;
    TextView questionText;
    LinearLayout answerContainer;

    public QuestionViewHolder(PollingView pollingView, View view) {
        super(view);
        this.numberText = (TextView) view.findViewById(R.id.tv_number);
        this.questionText = (TextView) view.findViewById(R.id.textView_pertanyaan);
        this.answerContainer = ((LinearLayout) view.findViewById(R.id.lin_show_jawaban));
    }
}
