/*
 * Holds one Twitter-linked user entry: the app-side username, avatar and user id, the Twitter
 * account's screen name, name, image URL and id, an action string, and integer follow, pending and
 * invite flags. It has plain getters and setters and a copy constructor.
 */
package com.fenvifen.fenvifen.objects;

public class UserTwitter {

    private String username;
    private String avatar;
    private int user_id;
    private String action;
    private String twitter_screen_name;
    private String twitter_name;
    private String twitter_profile_image_url;
    private int twitter_id;
    private int is_follow;
    private int is_pending;
    private int is_invite;

    /**
     * Leaves the strings null and the ints 0 until setters are called.
     */
    public UserTwitter(){

    }

    /**
     * Copies all eleven fields one by one. The strings are shared references, which is harmless
     * because Java strings are immutable, and a null argument throws NullPointerException.
     */
    public UserTwitter(UserTwitter user){
        this.action = user.action;
        this.twitter_screen_name = user.twitter_screen_name;
        this.twitter_name = user.twitter_name;
        this.twitter_id = user.twitter_id;
        this.is_invite = user.is_invite;
        this.twitter_profile_image_url = user.twitter_profile_image_url;
        this.avatar = user.avatar;
        this.username = user.username;
        this.is_follow = user.is_follow;
        this.is_pending = user.is_pending;
        this.user_id = user.user_id;

    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the raw int; what each value means is decided by the code that sets it.
     */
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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTwitter_screen_name() {
        return twitter_screen_name;
    }

    public void setTwitter_screen_name(String twitter_screen_name) {
        this.twitter_screen_name = twitter_screen_name;
    }

    public String getTwitter_name() {
        return twitter_name;
    }

    public void setTwitter_name(String twitter_name) {
        this.twitter_name = twitter_name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getIs_invite() {
        return is_invite;
    }

    public void setIs_invite(int is_invite) {
        this.is_invite = is_invite;
    }

    public int getTwitter_id() {
        return twitter_id;
    }

    public void setTwitter_id(int twitter_id) {
        this.twitter_id = twitter_id;
    }

    public String getTwitter_profile_image_url() {
        return twitter_profile_image_url;
    }

    public void setTwitter_profile_image_url(String twitter_profile_image_url) {
        this.twitter_profile_image_url = twitter_profile_image_url;
    }
}
