/*
 * Completes an unset-sticky request. On status 200 it reloads the post, drops local $bookmark rows
 * when the post is not bookmarked, sets the result to RESULT_OK and rewrites every cached row for
 * this status with the post JSON; any other status shows the server message as a toast. Whatever
 * the outcome, including a parse error, the progress dialog is dismissed before the base class
 * handles the answer.
 */
package com.fenvifen.fenvifen.timeline;

import de.greenrobot.dao.query.QueryBuilder;

import android.app.Activity;
import android.widget.Toast;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class PostDetailActivityLite$15$1
  extends ApiCallback<String>
{
  private PostDetailActivityLite$15 owner;

  PostDetailActivityLite$15$1(PostDetailActivityLite$15 owner)
  {
    this.owner = owner;
  }
  
  /**
   * Failures also close the progress dialog before the base class handles the error.
   */
  public final void failure(RetrofitError error)
  {
    if (owner.activity.progressDialog != null) {
      owner.activity.progressDialog.dismiss();
    }
    super.failure(error);
  }
  
  public final void onFinish() {}
  
  public final void success(String body, Response response)
  {
    try
    {
      JSONObject result = new JSONObject(body);
      if (result.optInt("status") == 200)
      {
        // The answer's post holds only the pin state, so the post itself is loaded again.
        owner.activity.loadStatus();
        // With a null postJson, the cache is left alone and no result is set.
        if (owner.activity.postJson != null)
        {
          StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
          if (!owner.activity.postJson.optJSONObject("post").optJSONObject("action").optBoolean("is_bookmark"))
          {
            QueryBuilder<Statuses> query = statusesDao.queryBuilder();
            query.where(StatusesDao.Properties.User_id.eq(UserProfile.uid), StatusesDao.Properties.Tag.like("$bookmark"), StatusesDao.Properties.Status_id.eq(owner.activity.statusId));
            // A bulk delete leaves already loaded entities in greenDAO's session, so clearing the
            // session keeps the removed rows from being served from its identity scope.
            query.buildDelete().executeDeleteWithoutDetachingEntities();
            FenvifenApplication.getInstance().getDaoSession().clear();
          }
          // RESULT_OK tells the calling screen that the post changed.
          owner.activity.setResult(Activity.RESULT_OK);
          QueryBuilder<Statuses> query = statusesDao.queryBuilder();
          query.where(StatusesDao.Properties.User_id.eq(UserProfile.uid), StatusesDao.Properties.Status_id.eq(owner.activity.statusId));
          List<Statuses> cached = query.list();
          int index = 0;
          while (index < cached.size())
          {
            Statuses status = cached.get(index);
            status.setJson(owner.activity.postJson.optJSONObject("post").toString());
            statusesDao.update(status);
            index += 1;
          }
        }
      }
      else
      {
        Toast.makeText(owner.activity.getApplicationContext(), result.optString("message"), Toast.LENGTH_SHORT).show();
      }
    }
    catch (JSONException e)
    {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    // Reached on every success path, including after a JSONException.
    if (owner.activity.progressDialog != null) {
      owner.activity.progressDialog.dismiss();
    }
    super.success(body, response);
  }
}
