/*
 * Finds the question input, options container and delete button in a PollEditorView's layout and
 * sends their events back to that editor and its activity. Focus changes and touches on the
 * question notify the editor. A click on the delete icon asks the activity to remove the whole
 * editor. Every text change clears the activity's inputTouched flag.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;

public final class PollQuestionHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener {

  final PollEditorView owner;

  EditText questionInput;
  LinearLayout optionsContainer;
  ImageView deleteButton;

  public PollQuestionHolder(PollEditorView editorView, View itemView) {
    super(itemView);
    owner = editorView;

    questionInput = (EditText) itemView.findViewById(R.id.editTextPertanyaan);
    Drawable background = questionInput.getBackground();
    background.setColorFilter(editorView.context.getResources().getColor(R.color.primary_core), PorterDuff.Mode.SRC_IN);
    // textWatcher is a field initializer, which Java runs before this constructor body, so it is
    // already set here.
    questionInput.addTextChangedListener(textWatcher);

    optionsContainer = (LinearLayout) itemView.findViewById(R.id.lin_jawaban);

    deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete_pertanyaan);
    deleteButton.setOnClickListener(this);

    questionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        owner.notifyFocusAction();
      }
    });

    questionInput.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        owner.notifyFocusAction();
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor.
        return false;
      }
    });
  }

  @Override
  public void onClick(View v) {
    owner.activity.removeQuestion(owner);
  }

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // The check uses equality, so the warning fires each time the text becomes exactly 256
      // characters long, for example when the 256th character is typed.
      if (s.toString().length() == 256) {
        owner.activity.showMaxQuestionsWarning();
      }
      owner.activity.inputTouched = false;
    }
  };
}
