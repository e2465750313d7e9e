/*
 * Dismissal callback of the snackbar shown after a single poll choice was sent. If the user tapped
 * cancel before it closed, it rolls the choice back in the shared detail model: it unselects the
 * choice, lowers its count and the poll total, and resets that poll's view. If no poll still holds
 * a selection while the avatar block is shown, it also takes the current user out of the
 * participants. It then joins the server's poll ids and sends an undo request through the
 * signed-request path handled by SenggolanInfoView$6. Whether or not undo ran, every open list
 * screen receives the updated detail.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.ActivitySenggolanKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.Author;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKuFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanRiwayatFragment;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

final class SenggolanInfoView$2 extends Snackbar.Callback {
    private SenggolanInfoView owner;
    /**
     * Index into both the model's mPolling list and the owner's pollViews, which bindPolls fills
     * in the same order.
     */
    private int pollIndex;
    private int choiceIndex;
    /**
     * Ids returned by the vote request; it must hold at least one entry because get(0) is read
     * unconditionally on undo.
     */
    private List pollIds;

    SenggolanInfoView$2(SenggolanInfoView owner, int pollIndex, int choiceIndex, List pollIds) {
        this.owner = owner;
        this.pollIndex = pollIndex;
        this.choiceIndex = choiceIndex;
        this.pollIds = pollIds;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        // The flag is cleared when the vote succeeds and set by this snackbar's cancel action, so
        // true here means cancel was tapped.
        if (this.owner.undoRequested) {
            AppUtils.noop();
            this.owner.senggolanDetail.senggolan.mPolling.get(this.pollIndex).mPilihan.get(this.choiceIndex).mSelect = false;
            this.owner.senggolanDetail.senggolan.mPolling.get(this.pollIndex).mPilihan.get(this.choiceIndex).mCount--;
            this.owner.senggolanDetail.senggolan.mPolling.get(this.pollIndex).mTotalCount--;
            this.owner.pollViews.get(this.pollIndex).resetChoices();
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
                this.owner.senggolanDetail.senggolan.mAction.isPoll = false;
                // Only the first entry whose id equals the current user's uid is removed, and the
                // statistic drops by one with it; a null list is replaced by an empty local list,
                // so nothing is removed.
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
            }

            // Joins the ids with commas, for example "11" and "12" become "11,12".
            String ids = (String) this.pollIds.get(0);

            for (int i = 1; i < this.pollIds.size(); ++i) {
                ids = ids + "," + (String) this.pollIds.get(i);
            }

            (new RequestSigner("senggolan")).prepareRequest(new SenggolanInfoView$6(this.owner, ids, true, this.pollIndex, this.choiceIndex));
        } else {
            AppUtils.noop();
        }

        // These updates run on both branches, so each open screen receives the detail whether the
        // vote stayed or was rolled back.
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
