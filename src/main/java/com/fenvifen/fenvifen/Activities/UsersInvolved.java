/*
 * A horizontal strip of user avatars. bindUsers parses a JSON array into User objects, then
 * addUserViews creates one clickable avatar per user. When setShowOthers(1) was called, it also
 * adds a trailing "others..." button that callers reach through getOthersButton. Tapping an avatar
 * opens UserProfileActivity with that user's details, except for users named Anonymous, who get
 * the listener from setAnonymousClickListener. Both setters must be called before bindUsers,
 * because their values are read while the views are built.
 */
package com.fenvifen.fenvifen.Activities;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component of user's avatar horizontal view
 */
public class UsersInvolved extends LinearLayout {
    private int listId;
    /**
     * Filled by bindUsers and never cleared, so a second bind adds to the users and views already
     * present.
     */
    private ArrayList<User> users = new ArrayList<User>();
    /**
     * Only the value 1 adds the others button.
     */
    private int showOthers;
    /**
     * Stays null until addUserViews runs with showOthers equal to 1.
     */
    private Button othersButton;
    private OnClickListener anonymousClickListener;

    public final void setListId(int listId) {
        this.listId = listId;
    }

    public final void setAnonymousClickListener(OnClickListener anonymousClickListener) {
        this.anonymousClickListener = anonymousClickListener;
    }

    public UsersInvolved(Context context) {
        super(context);
        initView();
    }

    public UsersInvolved(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UsersInvolved(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final Button getOthersButton() {
        return othersButton;
    }

    /**
     * Shared by all three constructors; the vertical padding of 10 is in raw pixels, unlike the dp
     * sizes used for avatars.
     */
    private void initView() {
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0, 10, 0, 10);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setBackgroundResource(R.drawable.selector_blue);
    }

    private void addUserViews(final Context context) {
        this.setVisibility(View.VISIBLE);
        // This 36dp value is the avatar's width and height, and the 6dp value gives both its top
        // and right margins.
        final int avatarsMarginRight = AppUtils.dpToPixels(36.0F);
        final int avatarsMarginTop = AppUtils.dpToPixels(6.0F);
        final int avatarsPadding = AppUtils.dpToPixels(3.0F);
        for (int i = 0; i < users.size(); i ++) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    avatarsMarginRight,
                    avatarsMarginRight);
            params.setMargins(0, avatarsMarginTop, avatarsMarginTop, 0);
            final int user_id = users.get(i).getUser_id();
            final String username = users.get(i).getUsername();
            final String realname = users.get(i).getRealname();
            final String avatarUrl = users.get(i).getAvatarUrl();
            ImageView avatar = new ImageView(context);
            avatar.setLayoutParams(params);
            avatar.setPadding(avatarsPadding, avatarsPadding, avatarsPadding, avatarsPadding);
            avatar.setClickable(true);
            avatar.setFocusable(false);
            avatar.setFocusableInTouchMode(false);
            avatar.setBackgroundResource(R.drawable.selector_blue);
            ImageLoader.loadAvatar(getContext(), avatarUrl, avatar);
            // The match is case-insensitive, and the listener is whatever was set before binding,
            // null if none was set.
            if (username.equalsIgnoreCase("Anonymous")) {
                avatar.setOnClickListener(anonymousClickListener);
            } else {
                avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The profile screen receives a JSON user with the id stored under both id
                        // and user_id.
                        JSONObject userJSON = new JSONObject();
                        try {
                            userJSON.put("id", user_id);
                            userJSON.put("user_id", user_id);
                            userJSON.put("username", username);
                            userJSON.put("avatar", avatarUrl);
                            userJSON.put("name", realname);
                            JSONObject data = new JSONObject();
                            data.put("author", userJSON);
                            Intent intent = new Intent();
                            intent.setClass(context.getApplicationContext(), UserProfileActivity.class);
                            // NEW_TASK lets the activity start from a context that is not an
                            // Activity, and CLEAR_TOP closes activities above an existing profile
                            // screen in the task instead of stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("JSON", userJSON.toString());
                            context.startActivity(intent);
                        } catch (JSONException e) {
                        }
                    }
                });
            }
            addView(avatar);
        }
        if (showOthers == 1) {
            othersButton = new Button(context);
            othersButton.setTextColor(context.getResources().getColor(R.color.abu_abu));
            // The button height matches the 36dp avatar size.
            othersButton.setHeight(avatarsMarginRight);
            othersButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            othersButton.setText(context.getString(R.string.others) + "...");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            othersButton.setLayoutParams(params);
            // This background colour is replaced by the selector resource set on the next line.
            othersButton.setBackgroundColor(context.getResources().getColor(R.color.background_screen));
            othersButton.setBackgroundResource(R.drawable.selector_blue);
            othersButton.setFocusable(false);
            othersButton.setFocusableInTouchMode(false);
            addView(othersButton);
        }

    }

    public final void setShowOthers(int showOthers) {
        this.showOthers = showOthers;
    }

    public final void bindUsers(JSONArray data, Context context) {
        // An empty array, detected by its serialized text "[]", hides the strip and adds no views.
        if ((data == null) || (data.toString().equalsIgnoreCase("[]"))) {
            setVisibility(View.GONE);
        } else{
            if (data != null) {
                for (int i = 0; i < data.length(); i ++) {
                    try {
                        JSONObject user = data.getJSONObject(i);
                        // Entries whose id is missing or 0 are skipped; the avatar URL comes from
                        // avatar.small, and the follow flag is 1 only when action.is_follow is
                        // true.
                        if (user.optInt("id") != 0) {
                            JSONObject author_object = user.optJSONObject("avatar");
                            JSONObject action_object = user.optJSONObject("action");

                            User shortUser = new User(user.optInt("id"), user.optString("username"), user.optString("name"), author_object == null ? "" : author_object.optString("small"), (action_object != null && action_object.optBoolean("is_follow"))? 1:0, user.optInt("is_private"), 0, 0);
                            this.users.add(shortUser);
                        }
                    } catch (JSONException e) {
                        AppUtils.noop();
                        // stop reading at the first malformed entry
                        break;
                    }
                }
                new StringBuilder().append(String.valueOf(listId)).append(" - >").append(String.valueOf(users.size()));
                AppUtils.noop();
                // Views are built even if every entry was skipped, and addUserViews still makes
                // the strip visible.
                addUserViews(context);
            }
        }
    }

}
