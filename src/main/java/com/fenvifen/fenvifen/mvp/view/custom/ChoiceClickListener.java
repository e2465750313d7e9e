/*
 * Opens the participant list for one poll choice when its result row is tapped, passing the post
 * id, poll id and choice value held by the owning PollingChoiceView to SenggolanPesertaActivity.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.SenggolanPesertaActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

final class ChoiceClickListener implements View.OnClickListener {

    PollingChoiceView view;
    PojoSenggolanDetail.Pilihan choice;

    ChoiceClickListener(PollingChoiceView view, PojoSenggolanDetail.Pilihan choice) {
        super();
        this.view = view;
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        // A choice with zero votes opens nothing, so the list screen is only reached for choices
        // that someone picked.
        if (choice.mCount > 0) {
            Intent intent = new Intent (view.context, SenggolanPesertaActivity.class);
            intent.putExtra("formStatisticPolling", true);
            intent.putExtra("postId", view.postId);
            intent.putExtra("pollId", view.pollId);
            intent.putExtra("choice", choice.mChoice);
            view.context.startActivity(intent);
        }
    }
}
