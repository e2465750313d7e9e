/*
 * Entry point for favoriting and unfavoriting a stream. favoriteStream signs a "stream" request
 * and lets the favorite callbacks update the button and notify the listener. They also write
 * is_favorite into the optional stream JSON. confirmUnfavorite asks first and starts the
 * unfavorite chain only on Yes.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.objects.SBImageButton;

import org.json.JSONObject;

public final class StreamFavoriteHelper { 
  JSONObject streamJson;

  public StreamFavoriteHelper(){ 
  }
  public StreamFavoriteHelper(JSONObject streamJson) {
    this.streamJson = streamJson;
  }
  
  ActionCompletedListener listener;
  public final void setListener(ActionCompletedListener listener) {
    this.listener = listener;
  }
  public final void favoriteStream(int streamId, SBImageButton btnFavoriteItem, String tag,
      Context context) {
    RequestSigner signer = new RequestSigner("stream");
    signer.prepareRequest(new FavoriteRequestCallback(this, streamId, btnFavoriteItem,
        tag, context));
  }

  public final void confirmUnfavorite(SBImageButton button, int streamId, String tag,
      Context context) {
    String titleFav = "", newTag = tag;
    // A tag containing '#' loses its first character, so "#news" becomes "news" and the prompt
    // ends with " #news?"; tag must not be null.
    if (tag.indexOf('#') >= 0) {
      newTag = tag.substring(1);
    }
    final String btn_label[] = { context.getString(R.string.yes),
        context.getString(R.string.cancel) };
    titleFav = context.getString(R.string.unfavorite) + " " + "#" + newTag + "?";
    AlertDialog.Builder ad = new AlertDialog.Builder(context);
    ad.setMessage(titleFav);
    ad.setPositiveButton(btn_label[0], new UnfavoriteConfirmListener(this, streamId, button,
        newTag, context));
    ad.setNegativeButton(btn_label[1], new DismissListener(this));
    ad.show();
  }
}
