/*
 * Clears focus from an answer's text field when its row is touched.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.MotionEvent;
import android.view.View;

final class AnswerTouchListener implements View.OnTouchListener{

    private AnswerHolder holder;

    AnswerTouchListener(AnswerHolder owner,AnswerView answerView){
        holder = owner;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        holder.editText.clearFocus();
        // Returning false leaves the event unconsumed, so the row's other touch and click handling
        // still runs.
        return false;
    }
}
