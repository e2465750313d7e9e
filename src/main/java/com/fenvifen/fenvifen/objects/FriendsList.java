/*
 * Holds one friend-list entry that combines fenvifen_* account fields, social_* fields, a name,
 * email, phone, an action string and three int flags, all filled by the single constructor. The
 * account and social fields are read-only through getters, while action, email, phone and the
 * flags have setters for later updates.
 */
package com.fenvifen.fenvifen.objects;

public class FriendsList {
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    int fenvifen_user_id;
    String fenvifen_username;
    String fenvifen_avatar;
    String social_username;
    String social_avatar;
    String action;
    String social_screen_username;
    /**
     * first_name and last_name have no accessors; outside this package they are reachable only
     * through the constructor.
     */
    String first_name;
    String last_name;
    String email;
    String phone;
    int is_follow;
    int is_private;
    int is_pending;


    /**
     * Takes fourteen positional arguments, many of them adjacent Strings, so passing them in a
     * different order still compiles but puts values into the wrong fields.
     */
    public FriendsList(int fenvifen_user_id, String fenvifen_username, String fenvifen_avatar, String social_username, String social_avatar, String action, String social_screen_username, String first_name, String last_name, String email, String phone, int is_follow, int is_private, int is_pending) {
        this.fenvifen_user_id = fenvifen_user_id;
        this.fenvifen_username = fenvifen_username;
        this.fenvifen_avatar = fenvifen_avatar;
        this.social_username = social_username;
        this.social_avatar = social_avatar;
        this.action = action;
        this.social_screen_username = social_screen_username;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.phone = phone;
        this.is_follow = is_follow;
        this.is_private = is_private;
        this.is_pending = is_pending;

    }

    public int getFenvifen_user_id() {
        return fenvifen_user_id;
    }
    public String getFenvifen_username() {
        return fenvifen_username;
    }
    public String getFenvifen_avatar() {
        return fenvifen_avatar;
    }
    public String getSocial_username() {
        return social_username;
    }

    public String getSocial_avatar() {
        return social_avatar;
    }

    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }

    public String getSocial_screen_username() {
        return social_screen_username;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIs_follow() {
        return this.is_follow;
    }
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_private() {
        return this.is_private;
    }
    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public int getIs_pending() {
        return this.is_pending;
    }
    public void setIs_pending(int is_pending) {
        this.is_pending = is_pending;
    }

}
