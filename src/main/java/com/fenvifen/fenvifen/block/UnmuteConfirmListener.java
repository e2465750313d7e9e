/*
 * Handles the positive button of the unmute dialog. It signs a request, then calls muteUnmuteUser
 * with the "unmute" action for the stored user id, and dismisses the dialog straight away without
 * waiting for the reply. On a 200 status it removes the row from the activity's lists, refreshes
 * the adapter and shows the empty message if nothing is left. Other statuses and network failures
 * only show a toast.
 */
package com.fenvifen.fenvifen.block;

import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

//unmutes the user and removes it from the shown list:
class UnmuteConfirmListener implements DialogInterface.OnClickListener {
    private BlockMuteActivity activity;
    /**
     * position is the row index in the list the activity's adapter showed when the dialog was
     * opened.
     */
    private int userId,position;

    UnmuteConfirmListener(BlockMuteActivity activity, int userId, int position) {
        this.activity = activity;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Copied into final locals so the anonymous callbacks below can read them.
        final BlockMuteActivity activity = this.activity;
        final int userId = this.userId;
        final int position = this.position;
        RequestSigner signer = new RequestSigner("user");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                ApiClient client = new ApiClient();
                UserAPI api = client.restAdapter.create(UserAPI.class);
                api.muteUnmuteUser(timeStamp, signature, UserProfile.user_key, "unmute", String.valueOf(userId), new ApiCallback<String>() {
                    @Override
                    public void failure(RetrofitError error) {
                        if (activity.getApplicationContext() != null) {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                        }

                        super.failure(error);
                    }

                    @Override
                    public void success(String s, Response response) {
                        try {
                            JSONObject result = new JSONObject(s);
                            int theStatus = result.optInt("status");
                            if (theStatus == 200) {
                                // With filterMode 0 the position indexes users directly. Otherwise
                                // it indexes filteredUsers: remove(int) returns that row's map,
                                // and users.remove(Object) then deletes the first equal map. For
                                // example, if users is [a, b, c, d] and the filter shows [b, d],
                                // position 1 removes d from both lists.
                                if(activity.filterMode==0){
                                    activity.users.remove(position);
                                }else{
                                    activity.users.remove(activity.filteredUsers.remove(position));
                                }
                                activity.listView.invalidate();
                                // Notifies whichever adapter the activity holds now, which wraps
                                // the list just changed.
                                activity.adapter.notifyDataSetChanged();
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.unmute_message), Toast.LENGTH_SHORT).show();
                                // A count of 0 means the last visible row was removed, so the "no
                                // muted or blocked users" message replaces the list.
                                if(activity.adapter.getCount()==0){
                                    activity.messageHelper.showMessage(activity.getString(R.string.there_is_no_data_block_mute),"",false,null);
                                }
                            } else {
                                if (activity.getApplicationContext() != null) {
                                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_to_unblock), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                        }
                        super.success(s, response);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String errorMessage) {

            }
        });

        // Runs as soon as the request is started, so the dialog closes before the server replies.
        dialogInterface.dismiss();
    }
}
