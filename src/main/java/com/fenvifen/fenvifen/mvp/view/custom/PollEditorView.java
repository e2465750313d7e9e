/*
 * A FrameLayout that inflates a poll-question editor and keeps its list of AnswerView rows in step
 * with the rows in the holder's options container, normally capped at 10. The constructor seeds
 * one empty row, and bindPoll swaps that seed for a poll's saved answers, then adds an empty row
 * while under the cap. PollQuestionHolder and AnswerView call back into it, and it passes focus
 * and warning events on to the owning TambahPollingActivity.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.activity.TambahPollingActivity;
import com.fenvifen.fenvifen.mvp.model.entities.Poll;

import java.util.ArrayList;
import java.util.List;

public final class PollEditorView
    extends FrameLayout {

  private List<AnswerView> options;
  private PollQuestionHolder holder;
  Context context;
  TambahPollingActivity activity;

  public PollEditorView(Context context, TambahPollingActivity activity) {
    super(context);

    this.activity = activity;
    this.context = context;

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.layout_create_pooling, this);
    // The editor itself is passed as the item view, so the holder's findViewById lookups search
    // the layout just inflated into it.
    this.holder = new PollQuestionHolder(this, this);
    this.options = new ArrayList<>();
    addOption();
  }

  public void bindPoll(Poll poll) {
    // Drops the empty row the constructor added, so the saved answers start at the top of the
    // list.
    holder.optionsContainer.removeView(this.options.get(0));
    options.remove(options.get(0));
    holder.questionInput.setText(poll.getPertanyaan());
    for (String jwb : poll.getJawaban()) {
      AnswerView answer = new AnswerView(context, this);
      answer.setAnswerText(jwb);
      this.options.add(answer);
      holder.optionsContainer.addView(answer);
    }

    // Example: 3 saved answers give 3 filled rows plus one blank row, while 10 answers give no
    // blank row.
    if (poll.getJawaban().size() < 10) {
      addOption();
    }
  }

  public void requestQuestionFocus() {
    holder.questionInput.requestFocus();
  }

  /**
   * A row counts only when its isEdited returns true, and the original row order is kept.
   */
  public List<AnswerView> getFilledOptions() {
    List<AnswerView> result = new ArrayList<>();
    for (AnswerView item : this.options) {
      if (item.isEdited()) result.add(item);
    }
    return result;
  }

  public String getQuestion() {
    return holder.questionInput.getText().toString().trim();
  }

  public void clearPendingFlag() {
    activity.inputTouched = false;
  }

  //region Listener Functionality
  public void addOption() {
    // Calls at or above 10 rows add nothing, so neither the list nor the container grows.
    if (options.size() < 10) {
      AnswerView view = new AnswerView(context, this);
      options.add(view);
      holder.optionsContainer.addView(view);
    }
  }

  public void removeOption(AnswerView view) {
    holder.optionsContainer.removeView(view);
    options.remove(view);
    // Below the limit again: add a fresh slot only if every remaining option is filled
    if (options.size() == 9) {
      boolean empty = false;
      for (AnswerView item : this.options) {
        // A hidden delete icon marks a row that is not filled yet.
        if (!item.holder.isDeleteVisible()) {
          empty = true;
          break;
        }
      }
      if (!empty) addOption();
    }
  }

  public void hideDeleteIcon(boolean status) {
    holder.deleteButton.setVisibility(GONE);
  }
  //endregion

  public void notifyPrimaryAction() {
    activity.showMaxAnswersWarning();
  }

  public void notifyFocusAction() {
    activity.resetInputState();
  }
}
