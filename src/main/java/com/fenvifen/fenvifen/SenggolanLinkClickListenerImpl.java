/*
 * Routes a tap the same way as SenggolanLinkClickListener, but as a plain View.OnClickListener. A
 * senggolan object with three or more keys opens DetailSenggolanActivity by post id; anything else
 * opens the url through UrlRouter.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

final class SenggolanLinkClickListenerImpl implements View.OnClickListener {
    private JSONObject detail;
    private String url;
    private ActivitiesAdapter adapter;
    SenggolanLinkClickListenerImpl(ActivitiesAdapter adapter, JSONObject detail, String url) {
        this.adapter = adapter;
        this.detail = detail;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // A missing or empty senggolan, or one with only one or two keys, goes to UrlRouter.
        if(this.detail.optJSONObject("senggolan") != null && this.detail.optJSONObject("senggolan").length() > 2) {
            Intent intent = new Intent(this.adapter.owner.context, DetailSenggolanActivity.class);
            intent.putExtra("id_senggolan",this.detail.optInt("id"));
            this.adapter.owner.context.startActivity(intent);
            return;
        }
            new UrlRouter(this.adapter.owner.context, Uri.parse(this.url)).open();
    }
}
