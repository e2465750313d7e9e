/*
 * Handles a tap on a link in a notification. A post whose senggolan object has more than two keys
 * opens DetailSenggolanActivity with the post id; any other post hands the url to UrlRouter.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

final class SenggolanLinkClickListener  extends com.textspan.click.DebouncedClickListener{
    private JSONObject detail;
    private String url;
    private ActivitiesAdapter adapter;
    SenggolanLinkClickListener(ActivitiesAdapter adapter, JSONObject detail, String url) {
        this.adapter = adapter;
        this.detail = detail;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // length() counts keys, so a senggolan with one or two keys falls through to the url.
        if(this.detail.optJSONObject("senggolan") != null && this.detail.optJSONObject("senggolan").length() > 2) {
            Intent intent = new Intent(this.adapter.owner.context, DetailSenggolanActivity.class);
            intent.putExtra("id_senggolan",this.detail.optInt("id"));
            this.adapter.owner.context.startActivity(intent);
            return;
        }
        new UrlRouter(this.adapter.owner.context, Uri.parse(this.url)).open();
    }
}
