/*
 * Holds one user entry as plain fields: id, username, name, avatar, four int flags and a
 * verified-data JSON object, all filled by the single constructor. Username, name, avatar,
 * is_follow, is_private and pending can be changed later. id_user, is_verified and verified_data
 * have no setters and keep their constructed values. A raw JSON object can be attached separately.
 */
package com.fenvifen.fenvifen.objects;

import org.json.JSONObject;

public class Follower {

    private int id_user;
    private String username;
    private String name;
    private String avatar;
    /**
     * The flags are ints rather than booleans and are stored exactly as passed; nothing checks
     * their range.
     */
    private int is_follow;
    private int is_private;
    private int is_verified;
    private int pending;
    private JSONObject verified_data;
    /**
     * Not set by the constructor, so getJsonObject returns null until setJsonObject has been
     * called.
     */
    private JSONObject jsonObject;

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
    public JSONObject getJsonObject() {
        return this.jsonObject;
    }

    public Follower(int id_user,String username,String name,String avatar,int is_follow,int is_private,int is_verified,int pending,JSONObject verified_data) {

        this.id_user = id_user;
        this.username = username;
        this.name = name;
        this.avatar = avatar;
        this.is_follow = is_follow;
        this.is_private = is_private;
        this.is_verified = is_verified;
        this.pending = pending;
        this.verified_data = verified_data;

    }

    public int getIdUser() {
        return this.id_user;
    }

    public String getUsername() {
        return this.username;
    }
    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return this.avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsFollow() {
        return this.is_follow;
    }
    public void setIsFollow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIsPrivate() {
        return this.is_private;
    }
    public void setIsPrivate(int is_private) {
        this.is_private = is_private;
    }

    public int getIsVerified() {
        return this.is_verified;
    }

    public int getPending() {
        return this.pending;
    }
    public void setPending(int pending) {
        this.pending = pending;
    }

    public JSONObject getVerifiedData() {
        return this.verified_data;
    }

}
