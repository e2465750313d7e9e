/*
 * Watches an answer's text and, after every edit, clears the poll editor's pending flag. It also
 * sends the primary-action notice when the text reaches a set length.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.text.Editable;
import android.text.TextWatcher;

final class AnswerTextWatcher implements TextWatcher{


    private AnswerHolder holder;

    AnswerTextWatcher(AnswerHolder holder){
        this.holder = holder;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The check uses ==, so the notice fires only when the length is exactly 75, for example
        // on typing the 75th character, and not when a paste jumps the length from 70 to 80.
        if(editable.toString().length() == 75 ) {
            holder.owner.owner.notifyPrimaryAction();
        }
        holder.owner.owner.clearPendingFlag();
    }

}
