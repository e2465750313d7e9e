/*
 * Handles the answer to the set-or-unset sticky request that PostDetailActivityLite$16 sends. On
 * status 200 it reloads the post, and if the activity holds post JSON it deletes this user's
 * "$bookmark" rows for the status when the post is not bookmarked, sets RESULT_OK, and writes the
 * post JSON into every cached row of the status. Any other status shows the server message in a
 * toast. Both failure and success dismiss the progress dialog before passing on to ApiCallback.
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

final class PostDetailActivityLite$16$1 extends ApiCallback<String> {
    private PostDetailActivityLite$16 request;

    PostDetailActivityLite$16$1(PostDetailActivityLite$16 request) {
        this.request = request;
    }

    @Override
    public void failure(RetrofitError error) {
        if (this.request.activity.progressDialog != null) {
            this.request.activity.progressDialog.dismiss();
        }
        super.failure(error);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void success(String body, Response response) {
        try {
            JSONObject result = new JSONObject(body);
            // optInt gives 0 when status is missing, and that falls through to the toast branch.
            if (result.optInt("status") == 200) {
                // The answer's post holds only the pin state, so the post itself is loaded again.
                this.request.activity.loadStatus();
                if (this.request.activity.postJson != null) {
                    StatusesDao dao = FenvifenApplication.getInstance().getStatusesDao();
                    // Expects postJson to hold post.action. optBoolean gives false when
                    // is_bookmark is missing, which counts as not bookmarked.
                    if (!this.request.activity.postJson.optJSONObject("post").optJSONObject("action").optBoolean("is_bookmark")) {
                        // The post is no longer bookmarked: drop its cached bookmark rows
                        QueryBuilder<Statuses> query = dao.queryBuilder();
                        query.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
                                StatusesDao.Properties.Tag.eq("$bookmark"),
                                StatusesDao.Properties.Status_id.eq(this.request.activity.statusId));
                        // The delete runs straight in SQL without detaching cached entities, so
                        // the DAO session is cleared next to keep it from handing back the deleted
                        // rows.
                        query.buildDelete().executeDeleteWithoutDetachingEntities();
                        FenvifenApplication.getInstance().getDaoSession().clear();
                    }
                    // RESULT_OK is set whether or not the post is still
                    // bookmarked.
                    this.request.activity.setResult(Activity.RESULT_OK);
                    QueryBuilder<Statuses> query2 = dao.queryBuilder();
                    query2.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
                            StatusesDao.Properties.Status_id.eq(this.request.activity.statusId));
                    // Every cached row for this user and status gets the shown post JSON, whatever
                    // tag it is stored under. An empty list updates nothing.
                    List<Statuses> sqlStatuses = query2.list();
                    for (int a = 0; a < sqlStatuses.size(); a++) {
                        Statuses mItem = sqlStatuses.get(a);
                        mItem.setJson(this.request.activity.postJson.optJSONObject("post").toString());
                        dao.update(mItem);
                    }
                }
            } else {
                Toast.makeText(this.request.activity.getApplicationContext(), result.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (this.request.activity.progressDialog != null) {
            this.request.activity.progressDialog.dismiss();
        }
        super.success(body, response);
    }
}
