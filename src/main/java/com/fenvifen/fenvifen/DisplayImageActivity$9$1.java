/*
 * Handles the reply to a block-post request. When the reply's status equals 200, it finds the
 * matching cached status and deletes it locally. JSON parse errors are ignored, and the base
 * success handling always runs afterwards.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

final class DisplayImageActivity$9$1 extends ApiCallback<String> {
    private DisplayImageActivity$9 outer;

    DisplayImageActivity$9$1(DisplayImageActivity$9 outer) {
        this.outer = outer;
    }

    @Override
    public final void success(String body, Response response) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("status") == 200) {
                // remove the blocked post from the local cache
                de.greenrobot.dao.query.QueryBuilder<Statuses> queryBuilder = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
                // like() is a SQL LIKE match, so % or _ in the tag act as wildcards; limit(1)
                // keeps only the first match.
                queryBuilder.where(StatusesDao.Properties.User_id.eq(UserProfile.uid), StatusesDao.Properties.Tag.like(this.outer.activity.tag), StatusesDao.Properties.Status_id.like(DisplayImageActivity.statusId)).limit(1);
                List<Statuses> list = queryBuilder.list();
                if (list.size() > 0) {
                    // getId is the entity's local row key, which the objects.Statuses helper
                    // deletes by.
                    com.fenvifen.fenvifen.objects.Statuses.delete(list.get(0).getId());
                }
            }
        } catch (JSONException e) {
        }

        super.success(body, response);
    }

    @Override
    public final void onFinish() {
    }
}
