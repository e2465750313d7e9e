/*
 * Handles the unblock response: on status 200 it removes the row from the list the adapter shows,
 * refreshes the view and shows the empty message when nothing is left; any other status toasts a
 * failure. Removal uses the position captured when the dialog opened.
 */
package com.fenvifen.fenvifen.block;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class UnblockCallback extends ApiCallback<String> {

    private UnblockRequest request;

    UnblockCallback(UnblockRequest request) {
        this.request = request;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void failure(RetrofitError error) {
        if (request.activity.getApplicationContext() != null) {
            Toast.makeText(request.activity.getApplicationContext(), request.activity.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
        super.failure(error);
    }

    @Override
    public void success(String s, Response response) {
        super.success(s, response);
        try {
            JSONObject json = new JSONObject(s);
            int status = json.optInt("status");
            if (status != 200) {
                if (request.activity.getApplicationContext() != null) {
                    Toast.makeText(request.activity.getApplicationContext(), request.activity.getString(R.string.failed_to_unblock), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (request.activity.getApplicationContext() != null) {
                    if (request.activity.filterMode == 0) {
                        // Without a search, position indexes blockedGroups directly.
                        request.activity.blockedGroups.remove(request.position);
                    } else {
                        // In search mode the row is removed from searchResults by position, and
                        // the returned map, the same object, is then removed from blockedGroups so
                        // both lists agree.
                        request.activity.blockedGroups.remove(request.activity.searchResults.remove(request.position));
                    }
                }
                request.activity.listView.invalidate();
                request.activity.adapter.notifyDataSetChanged();
                Toast.makeText(request.activity.getApplicationContext(), request.activity.getString(R.string.successfully_unblocked_community), Toast.LENGTH_SHORT).show();
                if (request.activity.adapter.getCount() == 0) {
                    request.activity.alertHelper.showMessage(request.activity.getString(R.string.there_is_no_data_block_community), "", false, null);
                }
            }
        } catch (JSONException jx) {
            // A malformed response or any other error ends silently, with no toast and no list
            // update.
            return;
        } catch (Exception ex) {
            return;
        }
    }
}
