/*
 * Click handler that opens another PostDetailActivityLite for the post currently shown, passing a
 * JSON extra that holds only the post id.
 */
package com.fenvifen.fenvifen.timeline;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PostDetailActivityLite$6 implements View.OnClickListener {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$6(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(this.activity, PostDetailActivityLite.class);
        JSONObject json = new JSONObject();
        // A post without an id sends id 0 through optInt, and on a JSONException the extra is an
        // empty object.
        try {
            json.put("id", this.activity.postJson.optJSONObject("post").optInt("id"));
        } catch (JSONException e) {
            new StringBuilder().append("error => ").append(e.getMessage());
            AppUtils.noopAlt();
        }
        i.putExtra("JSON", json.toString());
        this.activity.startActivity(i);
    }
}
