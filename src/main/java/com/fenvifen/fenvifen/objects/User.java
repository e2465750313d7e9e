/*
 * Holds a user profile as plain fields, mostly int flags and strings, with getters and setters.
 * The only logic is in setVerified_data, which also builds url_verified from the JSON it receives.
 * The no-argument constructor fills the id and flags with 0 and username, realname and avatarUrl
 * with empty strings; the other two constructors set only the fields they take, leaving the rest
 * at 0 or null.
 */
package com.fenvifen.fenvifen.objects;

import org.json.JSONObject;

public class User {
    private int user_id;
    private int is_admin,is_owner;
    private int is_approved;
    private String is_page;
    private int is_officer;
    private String user_label;
    private String username;
    private String realname;
    private String avatarUrl;
    private int isFollow;
    private int is_private;
    private int is_pending;
    private int verified;
    private int followersCount,followingCount;
    private String bio;
    private String mutualFriends;
    private String bangsaName;
    private int is_member_group;
    private String url_verified;
    /**
     * Set only through setVerified_data, which sets url_verified from it at the same time.
     */
    private JSONObject verified_data;

    public void setUser_id(int id) {
        user_id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setIs_pending(int is_pending) {
        this.is_pending = is_pending;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public int getIs_owner() {
        return is_owner;
    }

    public int getIs_approved() {
        return is_approved;
    }

    public void setIs_member_group(int is_member_group) {
        this.is_member_group = is_member_group;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public void setIs_officer(int is_officer) {
        this.is_officer = is_officer;
    }

    public void setUser_label(String user_label) {
        this.user_label = user_label;
    }

    public String getUser_label() {
        return user_label;
    }

    public void setIs_owner(int is_owner) {
        this.is_owner = is_owner;
    }

    public void setIs_approved(int is_approved) {
        this.is_approved = is_approved;
    }

    public String getUrl_verified() {
        return url_verified;
    }

    public void setUrl_verified(String url_verified) {
        this.url_verified = url_verified;
    }

    /**
     * A null argument changes nothing; otherwise url_verified becomes image_filename followed by
     * image_extension, replacing any value from setUrl_verified. optString gives an empty string
     * for a missing key, so filename badge with extension .png yields badge.png, and a missing
     * extension yields just badge.
     */
    public void setVerified_data(JSONObject verified_data) {
        if (verified_data != null) {
            this.verified_data = verified_data;
            String extension = verified_data.optString("image_extension");
            this.url_verified = verified_data.optString("image_filename") + extension;
        }
    }

    public JSONObject getVerified_data() {
        return verified_data;
    }

    public int getVerified() {
        return verified;
    }

    public int getIs_pending() {
        return is_pending;
    }

    public int getIs_private() {
        return is_private;
    }

    /**
     * Sets is_private, which is read back through getIs_private.
     */
    public void setIsPrivate(int is_private) {
        this.is_private = is_private;
    }

    public User() {
        this.user_id = 0;
        this.username = "";
        this.realname = "";
        this.avatarUrl = "";
        this.isFollow = 0;
        this.is_private = 0;
        this.is_pending = 0;
        this.verified = 0;
    }

    /**
     * Sets the eight basic fields; counts, bio, mutual friends, bangsaName and the role flags stay
     * at 0 or null.
     */
    public User(int user_id, String username, String realname, String avatarUrl, int isFollow, int is_private, int is_pending, int verified) {
        this.user_id = user_id;
        this.username = username;
        this.realname = realname;
        this.avatarUrl = avatarUrl;
        this.isFollow = isFollow;
        this.is_private = is_private;
        this.is_pending = is_pending;
        this.verified = verified;
    }

    /**
     * Adds follower and following counts, bio, mutual friends and bangsaName to the basic fields;
     * role flags, is_page, user_label and verification data stay unset.
     */
    public User(int user_id, String username, String realname, String avatarUrl, int isFollow, int is_private, int is_pending, int verified, int followersCount, int followingCount, String bio, String mutualFriends, String bangsaName) {
        this.user_id = user_id;
        this.username = username;
        this.realname = realname;
        this.avatarUrl = avatarUrl;
        this.isFollow = isFollow;
        this.is_private = is_private;
        this.is_pending = is_pending;
        this.verified = verified;
        this.followersCount = followersCount;
        this.followingCount = followingCount;
        this.bio = bio;
        this.mutualFriends = mutualFriends;
        this.bangsaName = bangsaName;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getIsOfficer() {
        return is_officer;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * mutualFriends is kept as one string rather than a count or a list.
     */
    public void setmutualFriends(String mutualFriends) {
        this.mutualFriends = mutualFriends;
    }

    public String getBio() {
        return bio;
    }

    public String getmutualFriends() {
        return mutualFriends;
    }

    /**
     * is_page is a string, unlike the int flags around it, and is null until set.
     */
    public String getIs_page() {
        return is_page;
    }

    public void setIs_page(String is_page) {
        this.is_page = is_page;
    }

    public String getBangsaName() {
        return bangsaName;
    }

    public void setBangsaName(String bangsaName) {
        this.bangsaName = bangsaName;
    }
}
