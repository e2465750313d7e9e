/*
 * Click handler that opens the signed-in user's profile, or a login screen when user_key is empty:
 * LoginChoiceActivity when appMode is 1, LoginAltActivity otherwise. The profile goes to
 * UserProfileActivity as a JSON string under the "JSON" extra, and the left drawer closes
 * afterwards. A JSONException while building the payload skips both the launch and the drawer
 * close.
 */
package com.fenvifen.fenvifen.base;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.LoginChoiceActivity;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class BaseActivity$18
implements View.OnClickListener {
    private BaseActivity owner;

    BaseActivity$18(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (UserProfile.user_key.isEmpty()) {
                Intent intent = new Intent();
                if (FenvifenApplication.getInstance().appMode == 1) {
                    intent.setClass(owner.getApplicationContext(), LoginChoiceActivity.class);
                    intent.putExtra("ChoiceType", "login");
                } else {
                    intent.setClass(owner.getApplicationContext(), LoginAltActivity.class);
                    intent.putExtra("button_type", 1);
                }
                owner.startActivity(intent);
            } else {
                JSONObject json = new JSONObject();
                // Without cached profile JSON, the payload is built from separate UserProfile
                // fields, and header_image is added only when the cached object exists but is
                // empty. A non-empty cache is nested whole under "author" and is not modified.
                if (UserProfile.json == null || UserProfile.json.length() == 0) {
                    json.put("user_id", UserProfile.uid);
                    json.put("username", UserProfile.username);
                    json.put("avatar", UserProfile.avatar);
                    json.put("name", UserProfile.name);
                    if (UserProfile.json != null) {
                        json.put("header_image", UserProfile.header);
                    }
                } else {
                    json.put("author", UserProfile.json);
                }
                Intent intent = new Intent();
                intent.setClass(owner.getApplicationContext(), UserProfileActivity.class);
                intent.putExtra("JSON", json.toString());
                owner.startActivity(intent);
            }
            owner.drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        } catch (JSONException ignored) {
        }
    }
}
