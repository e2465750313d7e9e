/*
 * Mutable holder for one user. Every field is boxed or a String, so each may be null, and the
 * no-argument and id-only constructors leave all but id unset.
 */
package com.fenvifen.fenvifen.db;

/**
 * A known user (followed, follower, friend or searched), keyed by the user id; json holds the whole user object.
 */
public class Users {

    private Long id;
    private String username;
    private String avatar;
    private String name;
    private String json;
    /**
     * Each relation flag has three states: true, false, or null when nothing has set it.
     */
    private Boolean is_friend;
    private Boolean is_follower;
    private Boolean is_following;
    private Boolean is_jpp;

    public Users() {
    }

    public Users(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the field order. Swapping two of the four Boolean flags still compiles,
     * so callers must keep the order id, username, avatar, name, json, is_friend, is_follower,
     * is_following, is_jpp.
     */
    public Users(Long id, String username, String avatar, String name, String json, Boolean is_friend, Boolean is_follower, Boolean is_following, Boolean is_jpp) {
        this.id = id;
        this.username = username;
        this.avatar = avatar;
        this.name = name;
        this.json = json;
        this.is_friend = is_friend;
        this.is_follower = is_follower;
        this.is_following = is_following;
        this.is_jpp = is_jpp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * json is kept as text; nothing here parses it.
     */
    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Boolean getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(Boolean is_friend) {
        this.is_friend = is_friend;
    }

    public Boolean getIs_follower() {
        return is_follower;
    }

    public void setIs_follower(Boolean is_follower) {
        this.is_follower = is_follower;
    }

    public Boolean getIs_following() {
        return is_following;
    }

    public void setIs_following(Boolean is_following) {
        this.is_following = is_following;
    }

    public Boolean getIs_jpp() {
        return is_jpp;
    }

    public void setIs_jpp(Boolean is_jpp) {
        this.is_jpp = is_jpp;
    }

}
