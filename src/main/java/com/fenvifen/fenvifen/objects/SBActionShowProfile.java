package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a click listener that opens UserProfileActivity for the given author.
 */
public class SBActionShowProfile {
    JSONObject author;
    Context mContex;
    Toast toast = null;

    public SBActionShowProfile(Context mContex, JSONObject author) {
        this.mContex = mContex;
        this.author = author;
    }

    // Opens the author's profile, or shows a toast for anonymous authors
    public View.OnClickListener onClickListenerShowProfile = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only id, username and avatar are passed on. Missing keys become 0 or an empty string
            // through the opt getters.
            JSONObject userItem = new JSONObject();
            try {
                userItem.put("id", author.optInt("id"));
                userItem.put("username", author.optString("username"));
                userItem.put("avatar", author.optString("avatar"));
                JSONObject bundledData = new JSONObject();
                bundledData.put("author", userItem);
                // An author without id named Anonymous, in any letter case, gets a toast instead
                // of a profile.
                if (userItem.optInt("id")==0 && userItem.optString("username").equalsIgnoreCase("Anonymous")) {
                    // A new toast is made only when none is known to be showing, and it replaces any
                    // earlier one, so repeated taps do not queue more toasts.
                    if (toast==null || toast.getView()==null || toast.getView().getWindowVisibility() != View.VISIBLE) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(mContex,
                                mContex.getString(R.string.user_does_not_exist),
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    return;
                }

                Intent intent = new Intent();
                AppUtils.noop();
                new StringBuilder("AF U profile ").append(userItem.toString());
                AppUtils.noop();
                intent.setClass(mContex, UserProfileActivity.class);
                // The profile screen receives the author as a JSON string under the "JSON" extra.
                intent.putExtra("JSON", userItem.toString());
                mContex.startActivity(intent);
            } catch (JSONException e) {

            }

        }
    };
}
