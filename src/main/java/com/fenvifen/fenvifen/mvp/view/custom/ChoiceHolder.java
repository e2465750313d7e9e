/*
 * Holds the widgets of one inflated poll-choice row and turns taps on its container into selection
 * changes on the owning PollingView. The clicked flag mirrors the row's highlighted look, and
 * highlight and unhighlight change text colour and background together. PollingChoiceView.reset
 * clears the flag and unhighlights to return the row to its unselected state.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;

public final class ChoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


    RelativeLayout container;
    TextView choiceText;
    TextView percentText;
    TextView voterText;
    LinearLayout progressLayout;
    LinearLayout countLayout;
    /**
     * True while this row is selected; it is only changed together with highlight or unhighlight,
     * so the flag and the look stay in step.
     */
    boolean clicked = false;
    private PollingChoiceView owner;

    public ChoiceHolder(PollingChoiceView owner, View v) {
        super(v);
        this.owner = owner;
        container = (RelativeLayout) v.findViewById(R.id.rel_container_jawaban);
        choiceText = (TextView) v.findViewById(R.id.tv_show_jawab);
        percentText = (TextView) v.findViewById(R.id.tv_percent);
        voterText = (TextView) v.findViewById(R.id.tv_votter);
        // The same listener is attached again through attachClickListener, which reset uses after
        // showResult may have replaced it with a ChoiceClickListener.
        container.setOnClickListener(this);
        progressLayout = (LinearLayout) v.findViewById(R.id.lin_progress_jawaban);
        countLayout = (LinearLayout) v.findViewById(R.id.container_poll_count);
        View textLayout = v.findViewById(R.id.container_poll_text);

    }

    private void highlight() {
        choiceText.setTextColor(ContextCompat.getColor(owner.context, R.color.white));
        container.setBackgroundResource(R.drawable.selector_button_jawaban_senggolan_b_green);
    }

    void unhighlight() {
        choiceText.setTextColor(ContextCompat.getColor(owner.context, R.color.green_fenvifen));
        container.setBackgroundResource(R.drawable.selector_button_jawaban_senggolan_b_white);
    }

    public void attachClickListener() {
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In single-choice mode owner.clickable is cleared on every row by
        // PollingView.selectChoice after the first pick, so only one row can be chosen and a
        // chosen row cannot be undone from here.
        if (owner.clickable && owner.singleChoice) {
            // The row is selected only when ensureGroupMembership returns true; otherwise the tap
            // leaves it untouched.
            if (!clicked && DetailSenggolanActivity.instance.ensureGroupMembership()) {
                clicked = true;
                highlight();
                owner.polling.selectChoice(owner.index);
            }
        } else if (!owner.singleChoice) {
            // multiple choice: each tap toggles the selection
            if (!clicked) {
                if (DetailSenggolanActivity.instance.ensureGroupMembership()) {
                    clicked = true;
                    highlight();
                    if (owner.polling!=null) {
                        owner.polling.selectChoice(owner.index);
                    }
                }
            } else {
                // Deselecting does not repeat the membership check.
                clicked = false;
                unhighlight();
                owner.polling.deselectChoice(owner.index);
            }
        }
    }

}
