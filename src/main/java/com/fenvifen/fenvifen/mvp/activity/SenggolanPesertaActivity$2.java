/*
 * Handles the list's load-more event by asking for the next page of participants. The activity's
 * mode decides the loader: poll statistics first, then regular participants. In japri mode nothing
 * is fetched, because that list arrives complete in the intent.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.objects.LoadMoreListView;

final class SenggolanPesertaActivity$2 implements LoadMoreListView.OnLoadMoreListener {
    private SenggolanPesertaActivity activity;
    private boolean fromJapri;
    private int postId;

    SenggolanPesertaActivity$2(SenggolanPesertaActivity activity, boolean fromJapri, int postId) {
        this.activity = activity;
        this.fromJapri = fromJapri;
        this.postId = postId;
    }

    @Override
    public final void onLoadMore() {
        // The poll branch reads its ids from the activity's fields, while the regular branch uses
        // the postId captured when this listener was built.
        if (activity.isStatisticPolling){
            this.activity.loadPollParticipants(
                    activity.postId,
                    activity.pollId,
                    activity.choice,
                    this.activity.listView.getPagingNumber()
            );
        } else if (!this.fromJapri) {
            this.activity.loadParticipants(this.postId, this.activity.listView.getPagingNumber());
        }
    }
}
