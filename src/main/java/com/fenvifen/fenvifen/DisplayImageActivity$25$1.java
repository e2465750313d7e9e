/*
 * Handles the reply to an undo-reshare request. On a transport failure it puts the active reshare
 * icon back and shows a short failure toast. On success it resets the icon and the post's cached
 * is_shared flag.
 */
package com.fenvifen.fenvifen;

import android.widget.ImageView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class DisplayImageActivity$25$1 extends ApiCallback<String>
{
  private DisplayImageActivity$25 parent;

  DisplayImageActivity$25$1(DisplayImageActivity$25 parent)
  {
    this.parent = parent;
  }

  @Override
  public final void failure(RetrofitError error)
  {
    super.failure(error);
    ((ImageView)this.parent.activity.findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_active);
    Toast.makeText(this.parent.activity.getApplicationContext(), this.parent.activity.getApplicationContext().getString(R.string.failed_undo_reshare), Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void onFinish()
  {
  }

  @Override
  public final void success(String body, Response response)
  {
    try
    {
      // Only a body whose status field is 200 counts as done. optInt yields 0 when the field is
      // missing, so such a reply leaves the icon and the flag untouched.
      if (new JSONObject(body).optInt("status") == 200)
      {
        ((ImageView)this.parent.activity.findViewById(R.id.imgReshare)).setImageResource(R.drawable.icon_reshare);
        if (this.parent.activity.statusJson.optJSONObject("action").optBoolean("is_shared"))
          this.parent.activity.statusJson.optJSONObject("action").put("is_shared", false);
      }
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    // The catch block does not return, so the superclass still gets the body even when it is not
    // valid JSON.
    super.success(body, response);
  }
}
