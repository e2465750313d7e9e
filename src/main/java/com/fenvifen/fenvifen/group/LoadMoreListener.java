/*
 * Passes the timeline's load-more event to the group profile activity, which loads more timeline
 * items, then calls AppUtils.noopAlt.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;

final class LoadMoreListener implements OnLoadMoreListener {
    private GroupProfileActivity activity;

    LoadMoreListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.loadMoreTimeline();
        AppUtils.noopAlt();
    }
}
