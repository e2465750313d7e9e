/*
 * Copies the fields that one member row needs out of a JSONObject, using opt getters, so a missing
 * key gives 0, false or "" instead of throwing.
 */
package com.fenvifen.fenvifen.group;

import org.json.JSONObject;

/**
 * One group member row (a group_admin or member entry of the server's JSON): 1 in privateStatus
 * or verifiedStatus shows the lock or the verified mark.
 */
final class GroupMember2 {
    int id;
    String name;
    String username;
    String avatarUrl;
    int privateStatus;
    int verifiedStatus;

    GroupMember2(JSONObject member) {
        this.id = member.optInt("id");
        this.name = member.optString("name");
        this.username = member.optString("username");
        JSONObject avatar = member.optJSONObject("avatar");
        // With no avatar object, the URL is empty.
        this.avatarUrl = avatar == null ? "" : avatar.optString("medium");
        this.privateStatus = member.optBoolean("is_private") ? 1 : 0;
        this.verifiedStatus = member.optBoolean("is_verified") ? 1 : 0;
    }
}
