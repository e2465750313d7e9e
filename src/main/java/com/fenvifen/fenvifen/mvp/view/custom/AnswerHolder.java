/*
 * View holder for one poll answer row. It finds the text field, delete button and root layout
 * inside the AnswerView's inflated layout. It then wires the touch, focus, text and click
 * listeners, which report back to the answer and its editor.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;

public final class AnswerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    EditText editText;

    ImageView deleteButton;

    final AnswerView owner;

    /**
     * Starts true so that the first focus adds a new option; AnswerFocusListener and
     * AnswerView.setAnswerText both set it to false.
     */
    boolean editing = true;

    /**
     * One watcher per holder, added once in the constructor.
     */
    private TextWatcher watcher = new AnswerTextWatcher(this);

    private RelativeLayout rootLayout;

    public AnswerHolder(AnswerView answerView, View view) {
        super(view);
        owner = answerView;

        editText = (EditText) view.findViewById(R.id.editTextJawab);
        deleteButton = (ImageView) view.findViewById(R.id.iv_delete_jawaban);
        deleteButton.setOnClickListener(this);
        rootLayout= (RelativeLayout) view.findViewById(R.id.rel_root);


        // Touching the row background takes focus off the text field.
        rootLayout.setOnTouchListener(new AnswerTouchListener(this,answerView));

        editText.setOnFocusChangeListener(new AnswerFocusListener(AnswerHolder.this,answerView));

        editText.addTextChangedListener(watcher);

    }

    public final boolean isDeleteVisible(){
        return deleteButton.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onClick(View view) {
        // Asks the poll editor to remove this holder's whole AnswerView, not just to clear its
        // text.
        owner.owner.removeOption(owner);
    }
}
