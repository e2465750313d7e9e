package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;
import org.json.JSONObject;

/**
 * Tap on the link preview row: opens the link through UrlRouter.
 */
final class PostDetailViewLite$27 implements View.OnClickListener {
    final PostDetailViewLite this$0;
    final JSONObject url;

    PostDetailViewLite$27(PostDetailViewLite this$0, JSONObject url) {
        this.this$0 = this$0;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        UrlRouter router = new UrlRouter(this$0.getContext(), url);
        router.setHostJson(this$0.itemJson);
        router.open();
    }
}
