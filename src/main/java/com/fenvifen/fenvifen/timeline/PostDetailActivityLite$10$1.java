/*
 * Completes a block-post request. On an answer with status 200, it removes the blocked post from
 * the local Statuses cache so it no longer shows for the current user. Parse errors are only
 * printed, and onFinish does nothing.
 */
package com.fenvifen.fenvifen.timeline;

import de.greenrobot.dao.query.QueryBuilder;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

final class PostDetailActivityLite$10$1
  extends ApiCallback<String>
{
  private PostDetailActivityLite$10 owner;

  PostDetailActivityLite$10$1(PostDetailActivityLite$10 owner)
  {
    this.owner = owner;
  }
  
  public final void success(String body, Response response)
  {
    super.success(body, response);
    try
    {
      if (new JSONObject(body).optInt("status") == 200)
      {
        QueryBuilder<Statuses> query = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
        // The query matches the current uid, the screen's tag through LIKE, and the status id;
        // limit(1) means at most one cached row is removed even if several match.
        query.where(StatusesDao.Properties.User_id.eq(UserProfile.uid), StatusesDao.Properties.Tag.like(owner.activity.tag), StatusesDao.Properties.Status_id.eq(owner.activity.statusId)).limit(1);
        List<Statuses> matches = query.list();
        if (matches.size() > 0) {
          com.fenvifen.fenvifen.objects.Statuses.delete(matches.get(0).getId());
        }
      }
      return;
    }
    catch (JSONException e)
    {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }
  
  public final void onFinish() {}
}
