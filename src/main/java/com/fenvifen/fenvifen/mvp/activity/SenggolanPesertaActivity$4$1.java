/*
 * Observer for one page of regular participants, called on the main thread. A 200 response appends
 * the results to the activity's shared members list (behind a blank Member on page 1), refreshes
 * the adapter and records the page on the list view. A 204 shows a not-found message or ends
 * paging; other statuses end paging and show the server's message. onError and onComplete hide the
 * loading view shown for page 1.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.Member;
import com.fenvifen.fenvifen.mvp.model.entities.PesertaSenggolan;

final class SenggolanPesertaActivity$4$1 implements io.reactivex.Observer {
    private SenggolanPesertaActivity$4 parent;

    SenggolanPesertaActivity$4$1(SenggolanPesertaActivity$4 parent) {
        this.parent = parent;
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public final void onNext(Object dataObject) {
        PesertaSenggolan senggolan = (PesertaSenggolan) dataObject;
        "getPesertaSenggolan onNext : ".concat(String.valueOf(senggolan.status));
        AppUtils.noop();

        // A 200 never shuts down load-more here, whatever the result count, so paging stops only
        // when a later page returns 204 or another status.
        if (senggolan.status == 200) {
            if (parent.pagingNumber == 1) {
                Member member = new Member();
                parent.activity.members.add(member);
            }

            parent.activity.members.addAll(senggolan.results);
            parent.activity.adapter.notifyDataSetChanged();

            // If only the blank page-1 entry is present and the list view has two children, the
            // second child is removed through removeFooterView.
            if (parent.activity.members.size() == 1 && parent.activity.listView.getChildCount() == 2) {
                parent.activity.listView.removeFooterView(parent.activity.listView.getChildAt(1));
            }

            parent.activity.listView.onLoadMoreComplete();
            parent.activity.listView.setPagingNumber(parent.pagingNumber);

        } else if (senggolan.status == 204) {
            if (parent.activity.adapter.getCount() == 0) {
                parent.activity.loadingHelper.showMessage(parent.activity.getString(R.string.dataTidakDitemukan), "", false, null);
            } else {
                parent.activity.listView.shutDownLoadMore();
                parent.activity.listView.disableLoadmore();
            }

        } else {
            parent.activity.listView.shutDownLoadMore();
            parent.activity.listView.disableLoadmore();
            parent.activity.loadingHelper.showMessage(senggolan.message, "", false, null);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        "=> ".concat(String.valueOf(throwable.getMessage()));
        AppUtils.noopAlt();
        parent.activity.loadingHelper.hideLoading();

        // A message containing "500" selects the internal-server-error text; a null or any other
        // message shows connection failed.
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
