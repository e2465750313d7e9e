/*
 * Reports the result of the sticky request that StickyPostDialog sends after showImageOnly. On
 * status 200 it shows the pinned toast and, if a listener is set, passes the post id to it as a
 * string. On any other status it toasts the server's message. Errors and completion show nothing
 * to the user.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.StickyPost;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class StickyPostSenggolanObserver implements Observer {

    private StickyPostSenggolanRequest parent;

    StickyPostSenggolanObserver(StickyPostSenggolanRequest parent) {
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
