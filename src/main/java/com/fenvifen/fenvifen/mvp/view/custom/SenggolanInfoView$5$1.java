/*
 * Observer for the vote request, run on the main thread. On status 200 it applies the vote to the
 * shared detail model and the poll views. It then shows a snackbar whose cancel action sets the
 * owner's undo flag and whose dismissal callback rolls the vote back: SenggolanInfoView$2 for one
 * choice, SenggolanInfoView$4 for several. If the avatar block was hidden, the current user is
 * added as a participant and the avatars are rebound. On any other status or an error it shows a
 * failure snackbar; because the model changes only on success, only the tapped poll's view is
 * reset.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.Author;
import com.fenvifen.fenvifen.mvp.model.entities.Avatar;
import com.fenvifen.fenvifen.mvp.model.entities.Poll;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.ResultPoll;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class SenggolanInfoView$5$1 implements Observer {
    private SenggolanInfoView$5 callback;

    SenggolanInfoView$5$1(SenggolanInfoView$5 callback) {
        this.callback = callback;
    }

    @Override
    public final void onNext(Object value) {
        ResultPoll resultPoll = (ResultPoll) value;
        AppUtils.noop();
        // Only status 200 counts as success; any other value takes the failure branch without
        // touching the model.
        if (resultPoll.status == 200) {
            // fromSelection marks a vote from a single tapped choice; the indices point into both
            // mPolling and pollViews.
            if (this.callback.fromSelection) {
                this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex).mPilihan.get(this.callback.choiceIndex).mSelect = true;
                this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex).mPilihan.get(this.callback.choiceIndex).mCount++;
                this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex).mTotalCount++;
                this.callback.owner.pollViews.get(this.callback.pollIndex).updateResults(this.callback.owner.senggolanDetail.senggolan.mPolling.get(this.callback.pollIndex));
                // Cleared before the new snackbar appears so a flag left by an earlier snackbar
                // does not undo this vote.
                this.callback.owner.undoRequested = false;
                // The dismissal callback gets the server's pollIds so
                // it can send an undo.
                Snackbar cancelSnackbar = Snackbar.make(this.callback.owner.views.pollingPanel, this.callback.owner.context.getString(R.string.polls_sent), Snackbar.LENGTH_SHORT).setAction(this.callback.owner.context.getString(R.string.reshare_btn_cancel).toUpperCase(), new SenggolanInfoView$1(this.callback.owner));
                cancelSnackbar.setActionTextColor(ContextCompat.getColor(this.callback.owner.context, R.color.green_fenvifen));
                cancelSnackbar.show();
                cancelSnackbar.setCallback(new SenggolanInfoView$2(this.callback.owner, this.callback.pollIndex, this.callback.choiceIndex, resultPoll.pollIds));
            } else {
                // pendingPolls is replaced, not appended, so it holds only the choices recorded by
                // this submission.
                this.callback.owner.pendingPolls = new ArrayList<>();

                int i;
                for (i = 0; i < this.callback.owner.pollViews.size(); ++i) {
                    PollingView pollingView = this.callback.owner.pollViews.get(i);
                    // Each choice a view reports as selected is matched to the model by choice id,
                    // and the break stops at the first match, so each selected choice counts once.
                    // For example, two choices selected in one poll raise that poll's total by 2
                    // and add two Poll entries.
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

                // Every poll that now has a selection shows its results and clears its view
                // selection; polls without a selection are left untouched.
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

                AppUtils.noop();
                this.callback.owner.undoRequested = false;

                Snackbar cancelSnackbar = Snackbar.make(this.callback.owner.views.pollingPanel, this.callback.owner.context.getString(R.string.polls_sent), Snackbar.LENGTH_SHORT).setAction(this.callback.owner.context.getString(R.string.reshare_btn_cancel).toUpperCase(), new SenggolanInfoView$3(this.callback.owner));
                cancelSnackbar.setActionTextColor(ContextCompat.getColor(this.callback.owner.context, R.color.green_fenvifen));
                cancelSnackbar.show();
                // pendingPolls is passed by reference; SenggolanInfoView$6$1 may later replace the
                // owner's field, but this callback keeps the list it was given.
                cancelSnackbar.setCallback(new SenggolanInfoView$4(this.callback.owner, this.callback.owner.pendingPolls, resultPoll.pollIds));
            }

            // A hidden count text means the avatar block is not shown yet. This first vote
            // therefore adds the user at the front of the list, raises the statistic by one and
            // rebinds, and isPoll being true makes bindParticipants take the avatar branch.
            if (this.callback.owner.views.pollParticipantCountText.getVisibility() == View.GONE) {
                this.callback.owner.senggolanDetail.senggolan.mAction.isPoll = true;
                if (this.callback.owner.senggolanDetail.senggolan.mPesertaPoll == null) {
                    this.callback.owner.senggolanDetail.senggolan.mPesertaPoll = new ArrayList<>();
                }

                Author participant = new Author();
                participant.avatar = new Avatar();
                participant.avatar.medium = UserProfile.avatar;
                participant.id = UserProfile.uid;
                participant.username = UserProfile.username;
                this.callback.owner.senggolanDetail.senggolan.mPesertaPoll.add(0, participant);
                ++this.callback.owner.senggolanDetail.senggolan.mStatistic.mPesertaPoll;
                this.callback.owner.bindParticipants();
            }

        } else {
            // No model change was made before the response, so only the tapped poll's view needs
            // resetting; multi-poll views are left as they are.
            Snackbar failedSnackbar = Snackbar.make(this.callback.owner.views.pollingPanel, this.callback.owner.context.getString(R.string.poll_failed), Snackbar.LENGTH_SHORT);
            failedSnackbar.show();
            if (this.callback.fromSelection) {
                this.callback.owner.pollViews.get(this.callback.pollIndex).resetChoices();
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        (new StringBuilder()).append("=> ").append(e.getMessage());
        AppUtils.noopAlt();

        // Errors from the request get the same failure snackbar and the same reset as a non-200
        // status.
        Snackbar failedSnackbar = Snackbar.make(this.callback.owner.views.pollingPanel, this.callback.owner.context.getString(R.string.poll_failed), Snackbar.LENGTH_SHORT);
        failedSnackbar.show();

        if (this.callback.fromSelection) {
            this.callback.owner.pollViews.get(this.callback.pollIndex).resetChoices();
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }
}
