/*
 * Dismissal callback of the snackbar shown after several polls were sent at once. If cancel was
 * tapped, it unselects each sent choice in the shared model, lowers its count, rebuilds every poll
 * total from its choice counts and resets the view of each affected poll. If no poll keeps a
 * selection while the avatar block is shown, the current user leaves the participant list, and the
 * send and spar buttons return once any poll lacks a selection. It then sends an undo for the
 * server's poll ids via SenggolanInfoView$6 with no single-choice indices. On every dismissal it
 * pushes the detail to the open list screens.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.ActivitySenggolanKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.Author;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.Poll;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKuFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanRiwayatFragment;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

final class SenggolanInfoView$4 extends Snackbar.Callback {
    private SenggolanInfoView owner;
    /**
     * Poll entries (poll id, chosen choice id) built from the views when the vote succeeded; this
     * is the owner's pendingPolls list at that moment.
     */
    private List sentPolls;
    private List pollIds;

    SenggolanInfoView$4(SenggolanInfoView owner, List sentPolls, List pollIds) {
        this.owner = owner;
        this.sentPolls = sentPolls;
        this.pollIds = pollIds;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        if (this.owner.undoRequested) {
            AppUtils.noop();
            List<PojoSenggolanDetail.Polling> pollings = this.owner.senggolanDetail.senggolan.mPolling;

            for (Poll poll : (List<Poll>) this.sentPolls) {
                for (int i = 0; i < pollings.size(); ++i) {
                    // Each sent poll is matched by id; the break stops at the first polling with
                    // that id, after every choice carrying the sent choice id has been unselected.
                    if (pollings.get(i).mId == poll.idPoll) {
                        for (PojoSenggolanDetail.Pilihan pilihan : pollings.get(i).mPilihan) {
                            if (pilihan.mChoice == poll.idChoiceTerpilih) {
                                pilihan.mSelect = false;
                                --pilihan.mCount;
                            }
                        }
                        break;
                    }
                }
            }

            // Totals are recomputed as the sum of choice counts rather than decremented; for
            // example, counts 3, 0 and 2 give a total of 5.
            for (int i = 0; i < pollings.size(); ++i) {
                int total = 0;

                for (PojoSenggolanDetail.Pilihan pilihan : pollings.get(i).mPilihan) {
                    total += pilihan.mCount;
                }

                this.owner.senggolanDetail.senggolan.mPolling.get(i).mTotalCount = total;
            }

            for (Poll poll : (List<Poll>) this.sentPolls) {
                for (int i = 0; i < pollings.size(); ++i) {
                    if (pollings.get(i).mId == poll.idPoll) {
                        // Index i of pollViews matches index i of mPolling because bindPolls adds
                        // one view per polling in list order.
                        this.owner.pollViews.get(i).resetChoices();
                        break;
                    }
                }
            }

            boolean answered = false;
            // The participant block is changed only while the avatars are
            // shown.
            if (this.owner.views.pollParticipantCountText.getVisibility() == View.VISIBLE) {
                for (PojoSenggolanDetail.Polling polling : this.owner.senggolanDetail.senggolan.mPolling) {
                    if (SenggolanInfoView.hasSelection(polling.mPilihan)) {
                        answered = true;
                        break;
                    }
                }
            }

            if (this.owner.views.pollParticipantCountText.getVisibility() == View.VISIBLE && !answered) {
                AppUtils.noop();
                this.owner.senggolanDetail.senggolan.mAction.isPoll = false;
                // As in the single-choice undo, only the first entry with the current uid is
                // removed and the participant statistic drops by one; a null list yields nothing
                // to remove.
                List<Author> participants = this.owner.senggolanDetail.senggolan.mPesertaPoll;
                if (participants == null) {
                    participants = new ArrayList<>();
                }

                if (participants.size() > 0) {
                    for (int i = 0; i < participants.size(); ++i) {
                        if (participants.get(i).id.intValue() == UserProfile.uid) {
                            participants.remove(i);
                            --this.owner.senggolanDetail.senggolan.mStatistic.mPesertaPoll;
                            this.owner.showParticipantTotal();
                            break;
                        }
                    }
                }
            } else {
                AppUtils.noop();
            }

            // Send and spar come back as soon as any poll lacks a selection.
            if (!SenggolanInfoView.allPollsAnswered(this.owner.senggolanDetail.senggolan.mPolling)) {
                this.owner.views.sendButton.setVisibility(View.VISIBLE);
                this.owner.views.sparButton.setVisibility(View.VISIBLE);
            }

            // The ids are comma-joined, so "4", "5" and "6" become "4,5,6"; an empty list throws
            // at get(0).
            String ids = (String) this.pollIds.get(0);

            for (int i = 1; i < this.pollIds.size(); ++i) {
                ids = ids + "," + (String) this.pollIds.get(i);
            }

            (new RequestSigner("senggolan")).prepareRequest(new SenggolanInfoView$6(this.owner, ids, false, 0, 0));
        } else {
            AppUtils.noop();
        }

        // This block runs whether or not undo was requested.
        if (SenggolanKomunitasFragment.instance != null) {
            SenggolanKomunitasFragment.instance.updateItem(this.owner.senggolanDetail, "listPolling");
        }

        if (ActivitySenggolanKomunitas.current != null) {
            ActivitySenggolanKomunitas.current.updateItem(this.owner.senggolanDetail, "listPolling");
        }

        if (SenggolanFragment.instance != null) {
            SenggolanFragment.instance.updateSenggolan(this.owner.senggolanDetail, "listPolling");
        }

        if (SenggolanRiwayatFragment.instance != null) {
            SenggolanRiwayatFragment.instance.updateItem(this.owner.senggolanDetail, "listPolling");
        }

        if (SenggolanKuFragment.instance != null) {
            SenggolanKuFragment.instance.updateItem(this.owner.senggolanDetail, "listPolling");
        }

    }

    @Override
    public final void onShown(Snackbar snackbar) {
    }
}
