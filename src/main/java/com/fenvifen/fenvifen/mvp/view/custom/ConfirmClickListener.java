/*
 * Positive-button handler for SenggolanConfirmDialog. It picks one action from the owner's flags
 * in priority order: open link, download, delete post, otherwise end the senggolan. The first two
 * call the current DetailSenggolanActivity directly. The last two sign a request whose callback
 * performs the network call.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private SenggolanConfirmDialog owner;

    ConfirmClickListener(SenggolanConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.isOpenLink) {
            DetailSenggolanActivity.instance.openDownloadPage();
            return;
        } else if (owner.isDownload) {
            DetailSenggolanActivity.instance.downloadFile();
            return;
        } else if (owner.isDeletePost){
            new RequestSigner("post").prepareRequest(new DeletePostRequest(owner, owner.senggolanId));
        } else {
            // The status view is shown code 200 before the end request is sent;
            // EndSenggolanObserver later reports the server's actual result.
            SenggolanStatusView.currentInstance.onSenggolanStatusChanged(200);
            new RequestSigner("senggolan").prepareRequest(new EndSenggolanRequest(owner, owner.senggolanId));
        }
    }

}
