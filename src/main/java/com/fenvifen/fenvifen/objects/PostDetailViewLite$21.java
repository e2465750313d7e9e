package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;
import org.json.JSONArray;

/**
 * Link span of the post text: opens url entry index through UrlRouter, which knows the post.
 */
final class PostDetailViewLite$21 extends DebouncedClickListener {
    final PostDetailViewLite this$0;
    final JSONArray urlArray;
    final int index;

    PostDetailViewLite$21(PostDetailViewLite this$0, JSONArray urlArray, int index) {
        this.this$0 = this$0;
        this.urlArray = urlArray;
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        UrlRouter router = new UrlRouter(this$0.getContext(), urlArray.optJSONObject(index));
        router.setHostJson(this$0.itemJson);
        router.open();
    }
}
