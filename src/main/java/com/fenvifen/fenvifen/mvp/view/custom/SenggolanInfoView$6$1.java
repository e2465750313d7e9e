/*
 * Observer for the undo request, run on the main thread; fromSelection and the indices come from
 * the SenggolanInfoView$6 that started it. Status 200 only shows a success snackbar, because the
 * dismissal callback already rolled the vote back locally. Any other status, or an error, shows a
 * failure snackbar and puts the vote back in the shared model. For a tapped choice it restores
 * that choice by its indices. For a multi-poll submission it restores every choice its poll view
 * reports as selected and records them again in the owner's pendingPolls. The participant list and
 * the isPoll flag are not touched here.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.Poll;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.ResultPoll;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class SenggolanInfoView$6$1 implements Observer {
    private SenggolanInfoView$6 callback;

    SenggolanInfoView$6$1(SenggolanInfoView$6 callback) {
        this.callback = callback;
    }

    @Override
    public final void onNext(Object value) {
        ResultPoll result = (ResultPoll) value;
        AppUtils.noop();
        // Success needs no model work, because the vote was already removed before the undo
        // request was sent.
        if (result.status == 200) {
            // Snackbars anchor on the polling panel, as in the vote observer.
            Snackbar successSnackbar = Snackbar.make(this.callback.owner.views.pollingPanel, this.callback.owner.context.getString(R.string.undo_poll_success), Snackbar.LENGTH_SHORT);
            successSnackbar.show();
        } else {
            Snackbar failedSnackbar = Snackbar.make(this.callback.owner.views.pollingPanel, this.callback.owner.context.getString(R.string.undo_poll_failed), Snackbar.LENGTH_SHORT);
            failedSnackbar.show();
            // Restores what the single-choice rollback undid: the selected flag, one count on the
            // choice and one on the poll total, then redraws that poll's results.
            if (this.callback.fromSelection) {
                this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex).mPilihan.get(this.callback.choiceIndex).mSelect = true;
                this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex).mPilihan.get(this.callback.choiceIndex).mCount++;
                this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex).mTotalCount++;
                this.callback.owner.pollViews.get(this.callback.pollIndex).updateResults(this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex));
            } else {
                // A fresh pendingPolls list replaces the old one; the SenggolanInfoView$4 that
                // sent the undo keeps its own reference to the earlier list.
                this.callback.owner.pendingPolls = new ArrayList<>();

                int i;
                // The choices to restore come from each PollingView's current selection, matched
                // to the model by choice id. Each match sets mSelect, adds one to the choice count
                // and one to the poll total, and records a Poll entry. For example, one selected
                // choice in each of two polls adds two entries and raises each total by one.
                for (i = 0; i < this.callback.owner.pollViews.size(); ++i) {
                    PollingView pollingView = this.callback.owner.pollViews.get(i);
                    if (pollingView.getSelectedChoices().size() != 0) {
                        for (PojoSenggolanDetail.Pilihan selectedChoice : pollingView.getSelectedChoices()) {
                            for (PojoSenggolanDetail.Pilihan pilihan : this.callback.owner.senggolanDetail.senggolan.mPolling.get(
                                    i).mPilihan) {
                                // The break keeps one match per selected choice, so a view choice
                                // counts once even if several model choices share its id.
                                if (pilihan.mChoice == selectedChoice.mChoice) {
                                    pilihan.mSelect = true;
                                    pilihan.mCount++;
                                    this.callback.owner.senggolanDetail.senggolan.mPolling.get(
                                            i).mTotalCount++;
                                    Poll pendingPoll = new Poll();
                                    pendingPoll.idPoll = this.callback.owner.senggolanDetail.senggolan.mPolling
                                            .get(i).mId;
                                    pendingPoll.idChoiceTerpilih = pilihan.mChoice;
                                    this.callback.owner.pendingPolls.add(pendingPoll);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Polls that now hold a selection show their results and clear their view
                // selection.
                for (i = 0; i < this.callback.owner.senggolanDetail.senggolan.mPolling.size(); ++i) {
                    if (SenggolanInfoView.hasSelection(this.callback.owner.senggolanDetail.senggolan.mPolling.get(i).mPilihan)) {
                        this.callback.owner.pollViews.get(i).updateResults(this.callback.owner.senggolanDetail.senggolan.mPolling.get(i));
                        this.callback.owner.pollViews.get(i).clearSelected();
                    }
                }

                // The buttons hide only once every poll holds a selection.
                if (SenggolanInfoView.allPollsAnswered(this.callback.owner.senggolanDetail.senggolan.mPolling)) {
                    this.callback.owner.views.sendButton.setVisibility(View.GONE);
                    this.callback.owner.views.sparButton.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public final void onError(Throwable e) {
        (new StringBuilder()).append("=> ").append(e.getMessage());
        AppUtils.noopAlt();
        // Errors get the same undo-failed snackbar and the same restoration as a non-200 status.
        Snackbar failedSnackbar = Snackbar.make(this.callback.owner.views.pollingPanel, this.callback.owner.context.getString(R.string.undo_poll_failed), Snackbar.LENGTH_SHORT);
        failedSnackbar.show();
        if (this.callback.fromSelection) {
            // Same single-choice restore as in onNext; the indices address mPolling and pollViews,
            // which share their order.
            this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex).mPilihan.get(this.callback.choiceIndex).mSelect = true;
            this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex).mPilihan.get(this.callback.choiceIndex).mCount++;
            this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex).mTotalCount++;
            this.callback.owner.pollViews.get(this.callback.pollIndex).updateResults(this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex));
        } else {
            // Same multi-poll restore as in onNext, rebuilt from the views' selections.
            this.callback.owner.pendingPolls = new ArrayList<>();

            int i;
            for (i = 0; i < this.callback.owner.pollViews.size(); ++i) {
                PollingView pollingView = this.callback.owner.pollViews.get(i);
                if (pollingView.getSelectedChoices().size() != 0) {
                    for (PojoSenggolanDetail.Pilihan selectedChoice : pollingView.getSelectedChoices()) {
                        for (PojoSenggolanDetail.Pilihan pilihan : this.callback.owner.senggolanDetail.senggolan.mPolling.get(
                                i).mPilihan) {
                            if (pilihan.mChoice == selectedChoice.mChoice) {
                                pilihan.mSelect = true;
                                pilihan.mCount++;
                                this.callback.owner.senggolanDetail.senggolan.mPolling.get(
                                        i).mTotalCount++;
                                Poll pendingPoll = new Poll();
                                pendingPoll.idPoll = this.callback.owner.senggolanDetail.senggolan.mPolling
                                        .get(i).mId;
                                pendingPoll.idChoiceTerpilih = pilihan.mChoice;
                                this.callback.owner.pendingPolls.add(pendingPoll);
                                break;
                            }
                        }
                    }
                }
            }

            // Results are redrawn only for polls with a selection; the others are left alone.
            for (i = 0; i < this.callback.owner.senggolanDetail.senggolan.mPolling.size(); ++i) {
                if (SenggolanInfoView.hasSelection(this.callback.owner.senggolanDetail.senggolan.mPolling.get(i).mPilihan)) {
                    this.callback.owner.pollViews.get(i).updateResults(this.callback.owner.senggolanDetail.senggolan.mPolling.get(i));
                    this.callback.owner.pollViews.get(i).clearSelected();
                }
            }

            // Send and spar are hidden only when every poll has a selected choice after the
            // restore.
            if (SenggolanInfoView.allPollsAnswered(this.callback.owner.senggolanDetail.senggolan.mPolling)) {
                this.callback.owner.views.sendButton.setVisibility(View.GONE);
                this.callback.owner.views.sparButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }
}
