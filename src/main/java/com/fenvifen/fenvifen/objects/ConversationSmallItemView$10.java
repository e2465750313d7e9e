/*
 * Click listener whose only action is calling AppUtils.noop(), so a tap on the view it is attached
 * to does nothing further.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;

class ConversationSmallItemView$10 implements View.OnClickListener {
    final ConversationSmallItemView outer;

    ConversationSmallItemView$10(ConversationSmallItemView view) {
        this.outer = view;
    }

    @Override
    public void onClick(View view) {
        AppUtils.noop();
    }
}
