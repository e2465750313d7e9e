/*
 * One poll answer row. It inflates its layout into itself, builds the AnswerHolder that owns the
 * row's widgets, and passes answer text and edit state to and from the PollEditorView that created
 * it.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;

public final class AnswerView extends FrameLayout {

    public AnswerHolder holder;

    /**
     * Once markEdited sets it, it stays true; no code here resets it.
     */
    private boolean edited;

    PollEditorView owner;

    public AnswerView(Context context, PollEditorView pollEditorView) {
        super(context);
        owner = pollEditorView;

        LayoutInflater layoutInflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.layout_jawaban,this);

        // The view itself is passed as the holder's root, because the layout was inflated into it.
        holder = new AnswerHolder(this,AnswerView.this);

    }

    public final boolean isEdited(){
        return edited;
    }

    // the argument is ignored; the flag is always set
    public final void markEdited(boolean edited){
        this.edited = true;
        owner.clearPendingFlag();
    }

    public final String getAnswerText(){
        // The text is trimmed, so an answer made only of spaces reads back as an empty string.
        return holder.editText.getText().toString().trim();
    }

    /**
     * Fills in an answer without a focus event. It applies the same changes as the first focus,
     * but it sets editing to false, so a later focus won't add an extra option.
     */
    public final void setAnswerText(String pending) {
        holder.editText.setText(pending);
        holder.deleteButton.setVisibility(VISIBLE);
        holder.editing = false;


        holder.editText.setHint(getResources().getString(R.string.type_an_answer2));

        owner.notifyFocusAction();

        markEdited(true);
    }

}
