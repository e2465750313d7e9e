/*
 * Reports the result of a sticky-post request started from StickyPostDialog. Status 200 shows the
 * pinned toast and, when a listener is set, passes the new post's id to it as a string. Any other
 * status shows the server's message in a toast. Errors and completion produce no visible output.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.StickyPost;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class StickyPostObserver implements Observer {

    private StickyPostRequest parent;

    StickyPostObserver(StickyPostRequest parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        StickyPost response = (StickyPost) o;
        AppUtils.noop();
        if (response.status == 200) {
            Toast.makeText(parent.owner.context, parent.owner.context.getString(R.string.this_post_has_been_pinned_to_bulletin_board_), Toast.LENGTH_SHORT).show();
            if (parent.owner.listener != null) {
                // Concatenating with an empty string turns the id into the text form the listener
                // expects.
                parent.owner.listener.action("" + response.post.postId);
            }
        } else {
            Toast.makeText(parent.owner.context, response.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        new StringBuilder("=> ").append(e.getMessage());
        AppUtils.noopAlt();
    }

    @Override
    public void onComplete() {
        AppUtils.noop();
    }

}
