/*
 * Applies the answer to a bookmark toggle. On status 200 it refreshes the activity from the
 * response, brings the local Statuses cache in line with the post's is_bookmark flag, and copies
 * the post JSON into every cached row for this status. It then asks the home timeline and the
 * current detail screen to redraw, and stores the new flag in isBookmarked. Example: with
 * isBookmarked false, PostDetailActivityLite$14 sends bookmark; an answer with is_bookmark true
 * adds one $bookmark row and sets isBookmarked to true, so the next toggle sends unbookmark.
 */
package com.fenvifen.fenvifen.timeline;

import de.greenrobot.dao.query.QueryBuilder;

import android.app.Activity;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

final class PostDetailActivityLite$14$1
  extends ApiCallback<String>
{
  private PostDetailActivityLite$14 owner;

  PostDetailActivityLite$14$1(PostDetailActivityLite$14 owner)
  {
    this.owner = owner;
  }
  
  public final void onFinish() {}
  
  public final void success(String body, Response response)
  {
    super.success(body, response);
    try
    {
      JSONObject result = new JSONObject(body);
      if (result.optInt("status") == 200)
      {
        PostDetailActivityLite.updateFromJson(owner.activity, result);
        // With a null postJson, the cache update and RESULT_OK are skipped and isBookmarked keeps
        // its old value, so the next toggle repeats the same action.
        if (owner.activity.postJson != null)
        {
          StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
          boolean bookmarked = owner.activity.postJson.optJSONObject("post").optJSONObject("action").optBoolean("is_bookmark");
          // When the server says the post is not bookmarked, every $bookmark row of this user and
          // status is removed, not just one.
          if (!bookmarked)
          {
            QueryBuilder<Statuses> query = statusesDao.queryBuilder();
            query.where(StatusesDao.Properties.User_id.eq(UserProfile.uid), StatusesDao.Properties.Tag.like("$bookmark"), StatusesDao.Properties.Status_id.eq(owner.activity.statusId));
            List<Statuses> bookmarks = query.list();
            int index = 0;
            while (index < bookmarks.size())
            {
              statusesDao.delete(bookmarks.get(index));
              index += 1;
            }
          }
          else
          {
            QueryBuilder<Statuses> query = statusesDao.queryBuilder();
            query.where(StatusesDao.Properties.User_id.eq(UserProfile.uid), StatusesDao.Properties.Tag.like("$bookmark"), StatusesDao.Properties.Status_id.eq(owner.activity.statusId));
            // store a local bookmark entry only when none exists yet
            if (query.count() == 0L)
            {
              Statuses bookmark = new Statuses();
              bookmark.setStatus_id(owner.activity.postJson.optJSONObject("post").optInt("id"));
              bookmark.setUser_id(UserProfile.uid);
              bookmark.setBookmark_id(owner.activity.postJson.optJSONObject("post").optInt("bookmark_id"));
              bookmark.setTag("$bookmark");
              bookmark.setText(owner.activity.postJson.optJSONObject("post").optString("text"));
              bookmark.setJson(owner.activity.postJson.optJSONObject("post").toString());
              statusesDao.insertOrReplace(bookmark);
            }
          }
          // This runs after the insert, so the new $bookmark row is rewritten with the same JSON
          // too; rows under any tag for this status get the fresh post.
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
          // RESULT_OK tells the calling screen that the post changed.
          owner.activity.setResult(Activity.RESULT_OK);
        }
        // The redraws run whenever the status was 200, even when postJson is null.
        if (HomeTimelineActivity.getInstance() != null) {
          HomeTimelineActivity.getInstance().forceReloadFragments(owner.activity.statusId);
        }
        if (PostDetailActivityLite.getInstance() != null) {
          PostDetailActivityLite.getInstance().refreshView();
        }
        if (owner.activity.postJson != null) {
          owner.activity.isBookmarked = owner.activity.postJson.optJSONObject("post").optJSONObject("action").optBoolean("is_bookmark");
        }
      }
      return;
    }
    catch (JSONException e)
    {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }
}
