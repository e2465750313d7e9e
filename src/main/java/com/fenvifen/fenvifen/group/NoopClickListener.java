/*
 * Click callback that ignores every click; the activity passed in is not stored.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.mvp.callback.ClickListener;

final class NoopClickListener implements ClickListener {
    NoopClickListener(GroupProfileActivity activity) {
    }

    @Override
    public final void onClick(Object data) {

    }
}
