/*
 * Handles the bottom-replies answer fetched by PostDetailActivityLite$12. On status 200 it opens
 * TanggapanDetailActivity on the first conversation entry, carrying the tag, reply target, focused
 * id, mode and fade/slide animations, and waits for a result under request code 999. When the
 * activity needs a reload, or the request asked for one, the screen then switches to that entry's
 * parent post and loads it again. A null body, a failure or a non-200 status does nothing, and
 * JSON errors are only printed.
 */
package com.fenvifen.fenvifen.timeline;

import android.content.Intent;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class PostDetailActivityLite$12$1
  extends ApiCallback<String>
{
  private PostDetailActivityLite$12 owner;

  PostDetailActivityLite$12$1(PostDetailActivityLite$12 owner)
  {
    this.owner = owner;
  }
  
  public final void failure(RetrofitError error) {}
  
  public final void onFinish() {}
  
  public final void success(String body, Response response)
  {
    if (body != null)
    {
      try
      {
        new StringBuilder("from-notif:response:").append(body);
        AppUtils.noop();
        JSONObject result = new JSONObject(body);
        new StringBuilder("from-notif:status:").append(result.optInt("status"));
        AppUtils.noop();
        if (result.optInt("status") == 200)
        {
          Intent intent = new Intent(owner.activity, TanggapanDetailActivity.class);
          // Needs a non-empty conversation array; otherwise there is nothing to open.
          JSONArray conversation = result.optJSONArray("conversation");
          JSONObject reply = conversation == null ? null : conversation.optJSONObject(0);
          if (reply == null)
          {
            return;
          }
          new StringBuilder("from-notif:jsn:").append(reply.toString());
          AppUtils.noop();
          intent.putExtra("JSON", reply.toString());
          // TAG is the activity's tag, the same value that scopes its cached Statuses rows.
          intent.putExtra("TAG", owner.activity.tag);
          intent.putExtra("inReplyTo", owner.inReplyTo);
          intent.putExtra("anim id in", R.anim.fade_in);
          intent.putExtra("anim id out", R.anim.left_out);
          intent.putExtra("focused_id", owner.focusedId);
          intent.putExtra("FENVIFEN_MODE", owner.activity.mode);
          owner.activity.startActivityForResult(intent, 999);
          new StringBuilder("from-notif:reloadMainPost:").append(owner.reloadMainPost);
          AppUtils.noop();
          if ((owner.activity.needsReload) || (owner.reloadMainPost))
          {
            // statusId must change before reloadPost and loadStatus so that they target the
            // parent; optInt gives 0 when parent_id_1 is absent.
            owner.activity.statusId = reply.optInt("parent_id_1");
            PostDetailActivityLite.reloadPost(owner.activity, false);
            new StringBuilder("from-notif:reload-getStatusUpdate():statusId:").append(owner.activity.statusId);
            AppUtils.noop();
            owner.activity.loadStatus();
          }
        }
        return;
      }
      catch (JSONException e)
      {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        return;
      }
    }
  }
}
