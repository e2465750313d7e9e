/*
 * Handles the reply to an unset_sticky (unpin) request. On status 200 it shows a success toast. If
 * the activity still has status JSON, it also marks the result OK and rewrites the cached rows for
 * the current user and the given status id with that JSON. Any other status shows the server's
 * message. The progress dialog is dismissed on both success and failure.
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

import retrofit.RetrofitError;
import retrofit.client.Response;

import de.greenrobot.dao.query.QueryBuilder;

final class DisplayImageActivity$13$1 extends ApiCallback<String> {
    /**
     * Status id whose cached rows are refreshed. DisplayImageActivity$13 passes the reply id read
     * from statusJson.
     */
    private int statusId;

    private DisplayImageActivity$13 parent;

    DisplayImageActivity$13$1(DisplayImageActivity$13 parent, int statusId) {
        this.parent = parent;
        this.statusId = statusId;
    }

    @Override
    public final void failure(RetrofitError error) {
        // The null check covers the case where no progress dialog was shown before the request.
        if (this.parent.activity.progressDialog != null)
            this.parent.activity.progressDialog.dismiss();
        super.failure(error);
    }

    @Override
    public final void success(String result, Response response) {
        try{
            JSONObject responseData = new JSONObject(result);
            if(responseData.optInt("status") == 200) {
                Toast.makeText(this.parent.activity.getApplicationContext(), this.parent.activity.getString(R.string.event_successfully_removed_from_bulletin_board_), Toast.LENGTH_SHORT).show();
                // Without status JSON there is nothing to write, so the database and the result
                // code are left unchanged.
                if(this.parent.activity.statusJson != null) {
                   StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
                   this.parent.activity.setResult(Activity.RESULT_OK);

                   QueryBuilder<Statuses> qb = statusesDao.queryBuilder();
                   // Matches on the exact status id. A status id of 0 therefore only updates rows
                   // stored with 0.
                   qb.where(
                       StatusesDao.Properties.User_id.eq(UserProfile.uid), 
                       StatusesDao.Properties.Status_id.eq(Integer.valueOf(this.statusId)));
                   List<Statuses> statuses = qb.list();
                   for(int i = 0; i < statuses.size(); i++){
                       Statuses status = statuses.get(i);
                       status.setJson(this.parent.activity.statusJson.toString());
                       statusesDao.insertOrReplace(status);
                   }                   
                }
            } else {
                // optString gives an empty string when the reply carries no message.
                Toast.makeText(this.parent.activity.getApplicationContext(), responseData.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch(JSONException e) {
            //
        }
        
        // Placed after the try so that a parse error still closes the dialog.
        if(this.parent.activity.progressDialog != null) 
            this.parent.activity.progressDialog.dismiss();
        super.success(result, response);
    }

    @Override
    public final void onFinish() {
    }
}
