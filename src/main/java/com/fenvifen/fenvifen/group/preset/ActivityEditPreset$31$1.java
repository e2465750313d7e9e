/*
 * Retrofit callback for the group save started from ActivityEditPreset$31. On a JSON reply with
 * status 200 it records the join policy from the checked radio, copies the new avatar and header
 * URLs into an open GroupProfileActivity, and refetches groups. It then either returns the profile
 * JSON as the activity result or opens member invitation. Finally it stores the reply as the
 * current profile, sets preference flags for a changed avatar or header, and either posts a
 * QuickPass event or shows a saved toast.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.UserDataLoader;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.group.InviteMemberActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.QuickPass;
import com.fenvifen.fenvifen.helpers.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class ActivityEditPreset$31$1 extends ApiCallback<String> {

    private ActivityEditPreset$31 owner;

    ActivityEditPreset$31$1(ActivityEditPreset$31 owner) {
        super();
        this.owner = owner;
    }

    /**
     * Closes the progressDialog held by the activity.
     */
    @Override
    public final void onFinish() {
        owner.preset.progressDialog.dismiss();
    }

    /**
     * The connection-error toast is shown before ApiCallback's own failure handling runs.
     */
    @Override
    public final void failure(RetrofitError error) {
        Toaster.showToast(owner.preset.getApplicationContext(), owner.preset.getString(R.string.error_connection));
        super.failure(error);
    }

    @Override
    public final void success(String s, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.optInt("status") == 200) {
                // The radios are tested in this order, so admin-only wins if more than one is
                // checked. The mapping is admin-only 0, all-member 1 and all-member-approve 2.
                // With none checked, joinPolicy keeps its old value.
                if (owner.preset.adminOnlyRadio.isChecked()) {
                    owner.preset.joinPolicy = 0;
                }
                else if (owner.preset.allMemberRadio.isChecked()) {
                    owner.preset.joinPolicy = 1;
                }
                else if (owner.preset.allMemberApproveRadio.isChecked()) {
                    owner.preset.joinPolicy = 2;
                }
                // Both static fields must be non-null. The reply must then contain avatar and
                // header objects, because optJSONObject returns null for a missing key.
                if (GroupProfileActivity.instance != null) {
                    if (GroupProfileActivity.profileData != null) {
                        GroupProfileActivity.profileData.result.avatar.medium = jsonObject.optJSONObject("avatar").optString("medium");
                        (GroupProfileActivity.profileData.result.header).original = jsonObject.optJSONObject("header").optString("original");
                        (GroupProfileActivity.profileData.result.header).medium = jsonObject.optJSONObject("header").optString("medium");
                        GroupProfileActivity.profileData.result.avatar.original = jsonObject.optJSONObject("avatar").optString("original");
                        // The refresh runs only after all four URLs are copied, so the profile
                        // screen redraws with the new images.
                        GroupProfileActivity.instance.refreshHeaderImages();
                        new StringBuilder("=> ").append(GroupProfileActivity.profileData.result.avatar.medium);
                        AppUtils.noopAlt();
                        new StringBuilder("=> ").append((GroupProfileActivity.profileData.result.header).original);
                        AppUtils.noopAlt();
                    }
                }

                // Groups are refetched after every successful save, before the result path or the
                // invite path is chosen.
                UserDataLoader.fetchGroups();
                // The invite screen opens only when updateMode is 0 and notify is true. Any other
                // combination, such as updateMode 1, returns the raw reply through setResult
                // instead.
                if (owner.preset.updateMode != 0 || !owner.notify) {
                    // profileJson is updated only on this result path, while profileObject below
                    // is updated on both paths.
                    owner.preset.profileJson = s;
                    Intent intent = new Intent();
                    intent.putExtra("jsonProfile", s);
                    owner.preset.setResult(Activity.RESULT_OK, intent);
                }
                else {
                    Intent intent = new Intent(owner.preset.getApplicationContext(), InviteMemberActivity.class);
                    intent.putExtra("id_group", owner.preset.groupId);
                    intent.putExtra("groupname", owner.preset.groupName);
                    // ispreset is sent as a string and is_new_group as an int, so the invite
                    // screen must read them with those types.
                    intent.putExtra("ispreset", "1");
                    intent.putExtra("is_new_group", 1);
                    owner.preset.startActivity(intent);
                }

                owner.preset.profileObject = jsonObject;
                // A non-blank logoSavePath stores the string true under avatar_group_changed. A
                // blank or whitespace-only path leaves the preference untouched, and the header
                // check below follows the same rule.
                if (!owner.preset.logoSavePath.trim().equalsIgnoreCase("")) {
                    AppUtils.setPrefString(owner.preset.getApplicationContext(), "avatar_group_changed",
                            "true");
                }

                if (!owner.preset.coverSavePath.trim().equalsIgnoreCase("")) {
                    AppUtils.setPrefString(owner.preset.getApplicationContext(), "header_group_changed",
                            "true");
                }

                // When the private radio is checked, a QuickPass with status 200 is posted on the
                // default EventBus instead of the saved toast.
                if (owner.preset.privateRadio.isChecked()) {
                    QuickPass quickPass = new QuickPass();
                    quickPass.status = 200;
                    EventBus.getDefault().post(quickPass);
                }
                else {
                    Toast.makeText(owner.preset.getApplicationContext(), owner.preset.getString(R.string.saved),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (JSONException ex) {
            // A reply that cannot be parsed as JSON only logs the stack trace: it shows no toast
            // and sets no result, and super.success still runs.
            ThrowableExtension.printStackTrace(ex);
        }
        super.success(s, response);
    }
}
