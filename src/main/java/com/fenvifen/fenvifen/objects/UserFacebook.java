/*
 * Pairs a Facebook identity (action string, name, picture and numeric id) with the matching app
 * account fields: user id, follow and pending flags, and username. Objects are built empty, from
 * the four Facebook fields, or as a copy of another instance, and then filled through setters.
 */
package com.fenvifen.fenvifen.objects;

public class UserFacebook {
    private String action;
    private String facebook_name;
    private String facebook_picture;
    private int facebook_id;
    private int user_id;
    private int is_follow;
    private int is_pending;
    private String username;

    /**
     * Leaves every string null and every number 0.
     */
    public UserFacebook() {

    }

    /**
     * Sets only the Facebook fields; user_id, the two flags and username stay at 0 or null.
     */
    public UserFacebook(String action, String facebook_name, String facebook_picture, int facebook_id) {
        this.action = action;
        this.facebook_name = facebook_name;
        this.facebook_picture = facebook_picture;
        this.facebook_id = facebook_id;
    }

    /**
     * Copies all eight fields from user, which must not be null; since they are ints and strings,
     * the copy can then be changed through its setters without affecting user.
     */
    public UserFacebook(UserFacebook user) {
        this.action = user.action;
        this.facebook_name = user.facebook_name;
        this.facebook_picture = user.facebook_picture;
        this.facebook_id = user.facebook_id;
        this.user_id = user.user_id;
        this.is_follow = user.is_follow;
        this.is_pending = user.is_pending;
        this.username = user.username;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFacebook_name() {
        return facebook_name;
    }

    public void setFacebook_name(String facebook_name) {
        this.facebook_name = facebook_name;
    }

    public String getFacebook_picture() {
        return facebook_picture;
    }

    public void setFacebook_picture(String facebook_picture) {
        this.facebook_picture = facebook_picture;
    }

    public int getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(int facebook_id) {
        this.facebook_id = facebook_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_pending() {
        return is_pending;
    }

    public void setIs_pending(int is_pending) {
        this.is_pending = is_pending;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
