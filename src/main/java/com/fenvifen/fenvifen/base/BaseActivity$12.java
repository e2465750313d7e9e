/*
 * Click handler for the drawer's profile entry, holding its BaseActivity owner. With no user_key
 * it sends the user to a login screen chosen by the application's appMode. Otherwise it packs the
 * current UserProfile into a JSON string and opens UserProfileActivity with it. The left drawer
 * closes afterwards, unless a JSONException is thrown, which ends the click silently with the
 * drawer still open.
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

final class BaseActivity$12 implements View.OnClickListener {
    private BaseActivity owner;

    BaseActivity$12(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        try {
            // An empty user_key counts as signed out; appMode 1 selects LoginChoiceActivity, and
            // any other value selects LoginAltActivity.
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
                // A non-empty cached profile is edited in place: its username entry is replaced
                // with UserProfile.username, and that shared static object is then nested under
                // "author".
                if (UserProfile.json != null && UserProfile.json.length() != 0) {
                    UserProfile.json.remove("username");
                    UserProfile.json.put("username", UserProfile.username);
                    json.put("author", UserProfile.json);
                } else {
                    json.put("user_id", UserProfile.uid);
                    json.put("username", UserProfile.username);
                    json.put("avatar", UserProfile.avatar);
                    json.put("name", UserProfile.name);

                    // This branch runs with json null or empty, so header_image is added only when
                    // the cached object exists but has no entries.
                    if (UserProfile.json != null) {
                        json.put("header_image", UserProfile.header);
                    }
                }

                Intent intent = new Intent();
                intent.setClass(owner.getApplicationContext(), UserProfileActivity.class);
                intent.putExtra("JSON", json.toString());
                owner.startActivity(intent);
            }

            owner.drawerLayout.closeDrawer(Gravity.LEFT);
        } catch (JSONException e) {

        }
    }
}
