/*
 * Handles the reply to a set_sticky (pin) request. On status 200 it shows a pinned toast and marks
 * the activity result OK. It then overwrites every cached status row for the current user with the
 * matching status id, using the activity's current status JSON, so the local database shows the
 * pinned state.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;
import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

import de.greenrobot.dao.query.QueryBuilder;

final class DisplayImageActivity$11$1 extends ApiCallback<String> {
    
    private DisplayImageActivity$11 parent;

    DisplayImageActivity$11$1(DisplayImageActivity$11 parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void success(String json, Response response) {
        try {
            JSONObject datajson = new JSONObject(json);
             
            if(datajson.optInt("status") == 200) {
                Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getString(R.string.this_event_has_been_pinned_to_bulletin_board_), Toast.LENGTH_SHORT).show();
                StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
                parent.activity.setResult(Activity.RESULT_OK);
                QueryBuilder<Statuses> qb = statusesDao.queryBuilder();
                // Filters on the current user's uid and the static statusId. When no row matches,
                // the loop below does nothing.
                qb.where(StatusesDao.Properties.User_id.eq(UserProfile.uid), StatusesDao.Properties.Status_id.like(DisplayImageActivity.statusId));
                List statuses =  qb.list();
                for(int i=0 ; i < statuses.size() ; i++) {
                    Statuses status = (Statuses) statuses.get(i);
                    status.setJson(parent.activity.statusJson.toString());
                    // insertOrReplace writes the updated row back over the stored row that has the
                    // same key, rather than adding a second row.
                    statusesDao.insertOrReplace(status);
                }
            }
        } catch(JSONException e) {
             
        }
        // Reached whether or not parsing succeeded, because a JSONException is swallowed above.
        super.success(json, response);
    }

    @Override
    public final void onFinish() {
    }
}
