package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.textspan.click.DebouncedClickListener;
import org.json.JSONObject;

/**
 * @user span: opens that user's profile, unless the tap ends a long press on the text.
 */
final class PostDetailViewLite$22 extends DebouncedClickListener {
    final PostDetailViewLite this$0;
    final JSONObject user;

    PostDetailViewLite$22(PostDetailViewLite this$0, JSONObject user) {
        this.this$0 = this$0;
        this.user = user;
    }

    @Override
    public void onClick(View widget) {
        if (!this$0.statusClicked) {
            this$0.showProfile(user);
        }
    }
}
