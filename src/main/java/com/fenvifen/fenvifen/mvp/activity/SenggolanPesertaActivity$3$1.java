/*
 * Observer for one page of poll-participant results, called on the main thread. On status 200 it
 * stores the chosen option's text and count on the activity, appends the results to the shared
 * members list (behind a blank Member on page 1), and records the page on the list view. Status
 * 204 and other statuses show a message or end paging. onError and onComplete both hide the
 * loading view that loadPollParticipants shows for page 1.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.Member;
import com.fenvifen.fenvifen.mvp.model.entities.UserPolls;

final class SenggolanPesertaActivity$3$1 implements io.reactivex.Observer {
    private SenggolanPesertaActivity$3 parent;

    SenggolanPesertaActivity$3$1(SenggolanPesertaActivity$3 parent) {
        this.parent = parent;
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public final void onNext(Object dataObject) {
        UserPolls myPolls = (UserPolls) dataObject;
        "getUserPoll onNext : ".concat(String.valueOf(myPolls.status));
        AppUtils.noop();

        if (myPolls.status == 200){
            parent.activity.selectedChoiceText = myPolls.pilihan.mText;
            parent.activity.pollCount = myPolls.pilihan.mCount;
            "getUserPoll onNext : ".concat(String.valueOf(myPolls.results.size()));
            AppUtils.noop();

            // Only page 1 puts a blank Member ahead of the results; later pages just append to
            // what is already there.
            if (parent.pagingNumber == 1) {
                Member member = new Member();
                parent.activity.members.add(member);
            }

            parent.activity.members.addAll(myPolls.results);
            parent.activity.adapter.notifyDataSetChanged();

            // If only the blank entry is present (page 1 came back with no results) and the list
            // view has exactly two children, the second child is removed as a footer.
            if (parent.activity.members.size() == 1 &&
                    parent.activity.listView.getChildCount() == 2) {
                parent.activity.listView.removeFooterView(parent.activity.listView.getChildAt(1));
            }

            parent.activity.listView.onLoadMoreComplete();
            // Stores the page just loaded; the load-more listener in SenggolanPesertaActivity$2
            // reads it back through getPagingNumber() for its next request.
            parent.activity.listView.setPagingNumber(parent.pagingNumber);

            // Fewer results than the 20 requested marks the last page. For example, 13 results
            // shut down and disable load-more, so further scrolling sends no request.
            if (myPolls.results.size() < 20) {
                parent.activity.listView.shutDownLoadMore();
                parent.activity.listView.disableLoadmore();
            }
        } else if (myPolls.status == 204) {
            // On a 204 with an empty adapter, the not-found text is shown; when earlier pages are
            // already listed, they stay and paging stops.
            if (parent.activity.adapter.getCount() == 0) {
                parent.activity.loadingHelper.showMessage(parent.activity.getString(R.string.dataTidakDitemukan), "", false, null);
            } else {
                parent.activity.listView.shutDownLoadMore();
                parent.activity.listView.disableLoadmore();
            }
        } else {
            // Any other status stops paging and shows the server's own message text.
            parent.activity.listView.shutDownLoadMore();
            parent.activity.listView.disableLoadmore();
            parent.activity.loadingHelper.showMessage(myPolls.message, "", false, null);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        "=> ".concat(String.valueOf(throwable.getMessage()));
        AppUtils.noopAlt();
        parent.activity.loadingHelper.hideLoading();

        // An error message containing "500" shows the internal-server-error text; a null or any
        // other message shows connection failed.
        if (throwable.getMessage() != null && throwable.getMessage().contains("500")) {
            parent.activity.loadingHelper.showMessage(parent.activity.getString(R.string.internal_server_error), "", false, null);

        } else  {
            parent.activity.loadingHelper.showMessage(parent.activity.getString(R.string.connection_failed), "", false, null);
        }
    }

    @Override
    public final void onComplete() {
        AppUtils.noop();
        parent.activity.loadingHelper.hideLoading();
    }
}
