/*
 * Static navigation helpers: each builds an Intent for the profile, group or stream screen, with
 * the row's data as extras, and starts it from the given activity.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.content.Intent;

import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the page of a row picked from a user, group or stream list.
 */
public final class UIHelper {

    private UIHelper() {
    }

    /**
     * Opens the profile of the user the row stands for. With rowIsUser set (the caller's row holds
     * "user_id": it is the user as the server sends one) the row itself is the profile's JSON, else
     * only the id and username are passed.
     */
    public static void gotoUserPage(Activity activity, int userId, String username, boolean rowIsUser, JSONObject row) {
        if (rowIsUser) {
            // rowIsUser needs a non-null row; its whole JSON goes as the "JSON" extra.
            activity.startActivity(new Intent(activity, UserProfileActivity.class).putExtra("JSON", row.toString()));
            return;
        }
        JSONObject author = new JSONObject();
        // put throws only for a null key or a non-finite number, and neither is possible here, so
        // the catch stays empty.
        try {
            // For example, id 7 and "ann" give {"author":{"id":7,"username":"ann"}}.
            author.put("author", new JSONObject().put("id", userId).put("username", username));
        } catch (JSONException ignored) {
        }
        activity.startActivity(new Intent(activity, UserProfileActivity.class).putExtra("JSON", author.toString()));
    }

    public static void gotoGroupPage(Activity activity, int groupId, String groupName, JSONObject row) {
        activity.startActivity(new Intent(activity, GroupProfileActivity.class).putExtra("groupName", groupName));
    }

    /** The stream's timeline; with clearTop an open copy of it is brought back instead. */
    public static void gotoStreamPage(Activity activity, String streamName, boolean clearTop) {
        Intent intent = new Intent(activity, StreamTimelinePagerActivity.class).putExtra("streamName", streamName);
        if (clearTop) {
            // CLEAR_TOP finishes any activities above an existing stream timeline in this task;
            // without it, every call stacks a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }
}
