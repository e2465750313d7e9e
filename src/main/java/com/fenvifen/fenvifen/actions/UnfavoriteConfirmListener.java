/*
 * Yes-button handler of the unfavorite prompt. It signs a "stream" request whose
 * UnfavoriteRequestCallback sends the unfavorite call, then closes the dialog. It receives the tag
 * with its '#' already removed by confirmUnfavorite.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.objects.SBImageButton;

final class UnfavoriteConfirmListener implements DialogInterface.OnClickListener {
  private String tag;
  private SBImageButton button;
  private int streamId;
  private Context context;
  private StreamFavoriteHelper owner;

  UnfavoriteConfirmListener(StreamFavoriteHelper owner, int streamId, SBImageButton button, String tag, Context context) {
    this.owner = owner;
    this.streamId = streamId;
    this.button = button;
    this.tag = tag;
    this.context = context;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    RequestSigner signer = new RequestSigner("stream");
    signer.prepareRequest(new UnfavoriteRequestCallback(this.owner, this.streamId, this.button, this.tag,
        this.context));
    // The dialog closes as soon as the request is handed to the signer, not after the server
    // answers.
    dialog.dismiss();
  }
}
