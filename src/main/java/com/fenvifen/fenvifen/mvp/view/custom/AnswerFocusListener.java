/*
 * Reacts to focus changes on an answer's text field by showing its delete button, switching the
 * hint, notifying the poll editor and marking the answer edited. The first focus also asks the
 * editor for one more empty option.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;

import com.fenvifen.fenvifen.R;

final class AnswerFocusListener implements View.OnFocusChangeListener{

    private AnswerHolder holder;

    AnswerFocusListener(AnswerHolder answerHolder, AnswerView answerView){
        holder = answerHolder;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not read, so these steps run when focus is lost as well as when it is
        // gained.
        holder.deleteButton.setVisibility(View.VISIBLE);

        // the first focus on this answer adds a new empty option
        if(holder.editing) {
            holder.editing = false;
            holder.owner.owner.addOption();
        }


        holder.editText.setHint(holder.owner.getResources().getString(R.string.type_an_answer2));

        holder.owner.owner.notifyFocusAction();

        holder.owner.markEdited(true);
    }
}
