/*
 * Plain entity holding one stored user profile: a nullable Long row id, two primitive int fields
 * and twenty-six String fields. Each field is reached through a getter and setter pair that stores
 * or returns the value unchanged. No method checks, copies or derives anything, so whatever a
 * caller sets, including null Strings, is exactly what the getters return.
 */
package com.fenvifen.fenvifen.db;

/**
 * The signed-in profile that objects.UserProfile saves and loads; the list fields hold JSON text.
 */
public class Profile {

    private Long id;
    /**
     * uid is a primitive int, so it can never be null and is 0 on a Profile built with either
     * short constructor.
     */
    private int uid;
    private String username;
    private String name;
    private String avatar;
    /**
     * avatar and avatar_path, like header and header_path, are independent fields; setting one
     * never updates its partner.
     */
    private String avatar_path;
    private String header;
    private String header_path;
    private String userpasswd;
    private String user_email;
    private String user_key;
    private String twitter_id;
    /**
     * The twitter_ and fb_ groups are also separate Strings, so clearing one field leaves the rest
     * of its group as it was.
     */
    private String twitter_username;
    private String twitter_post;
    private String twitter_token;
    private String twitter_secret;
    private String fb_id;
    private String fb_post;
    private String fb_token;
    private String wallpaper;
    /**
     * is_bangsa is also a primitive int that defaults to 0, while the related data_bangsa is a
     * String that starts as null.
     */
    private int is_bangsa;
    private String data_bangsa;
    private String groups;
    /**
     * json and json_data are two distinct fields; nothing here keeps them consistent with each
     * other or with the list fields.
     */
    private String json;
    private String followers;
    private String following;
    private String streams;
    private String badges;
    private String json_data;

    public Profile() {
    }

    /**
     * Sets only id; uid and is_bangsa stay 0 and every String stays null.
     */
    public Profile(Long id) {
        this.id = id;
    }

    /**
     * Takes all 29 values positionally, mostly adjacent Strings, so swapping two arguments such as
     * followers and following compiles and silently stores each in the other's field.
     */
    public Profile(Long id, int uid, String username, String name, String avatar, String avatar_path, String header, String header_path, String userpasswd, String user_email, String user_key, String twitter_id, String twitter_username, String twitter_post, String twitter_token, String twitter_secret, String fb_id, String fb_post, String fb_token, String wallpaper, int is_bangsa, String data_bangsa, String groups, String json, String followers, String following, String streams, String badges, String json_data) {
        this.id = id;
        this.uid = uid;
        this.username = username;
        this.name = name;
        this.avatar = avatar;
        this.avatar_path = avatar_path;
        this.header = header;
        this.header_path = header_path;
        this.userpasswd = userpasswd;
        this.user_email = user_email;
        this.user_key = user_key;
        this.twitter_id = twitter_id;
        this.twitter_username = twitter_username;
        this.twitter_post = twitter_post;
        this.twitter_token = twitter_token;
        this.twitter_secret = twitter_secret;
        this.fb_id = fb_id;
        this.fb_post = fb_post;
        this.fb_token = fb_token;
        this.wallpaper = wallpaper;
        this.is_bangsa = is_bangsa;
        this.data_bangsa = data_bangsa;
        this.groups = groups;
        this.json = json;
        this.followers = followers;
        this.following = following;
        this.streams = streams;
        this.badges = badges;
        this.json_data = json_data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns 0, not null, when uid was never set.
     */
    public int getUid() {
        return uid;
    }

    /**
     * Accepts any int, including 0 or a negative number, without a check.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeader_path() {
        return header_path;
    }

    public void setHeader_path(String header_path) {
        this.header_path = header_path;
    }

    public String getUserpasswd() {
        return userpasswd;
    }

    public void setUserpasswd(String userpasswd) {
        this.userpasswd = userpasswd;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public String getTwitter_id() {
        return twitter_id;
    }

    public void setTwitter_id(String twitter_id) {
        this.twitter_id = twitter_id;
    }

    public String getTwitter_username() {
        return twitter_username;
    }

    public void setTwitter_username(String twitter_username) {
        this.twitter_username = twitter_username;
    }

    public String getTwitter_post() {
        return twitter_post;
    }

    public void setTwitter_post(String twitter_post) {
        this.twitter_post = twitter_post;
    }

    public String getTwitter_token() {
        return twitter_token;
    }

    public void setTwitter_token(String twitter_token) {
        this.twitter_token = twitter_token;
    }

    public String getTwitter_secret() {
        return twitter_secret;
    }

    public void setTwitter_secret(String twitter_secret) {
        this.twitter_secret = twitter_secret;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getFb_post() {
        return fb_post;
    }

    public void setFb_post(String fb_post) {
        this.fb_post = fb_post;
    }

    public String getFb_token() {
        return fb_token;
    }

    public void setFb_token(String fb_token) {
        this.fb_token = fb_token;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    /**
     * Like getUid, returns 0 rather than null when the value was never set.
     */
    public int getIs_bangsa() {
        return is_bangsa;
    }

    public void setIs_bangsa(int is_bangsa) {
        this.is_bangsa = is_bangsa;
    }

    public String getData_bangsa() {
        return data_bangsa;
    }

    public void setData_bangsa(String data_bangsa) {
        this.data_bangsa = data_bangsa;
    }

    /**
     * Returns the stored text as it was set; parsing it is left to callers.
     */
    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getStreams() {
        return streams;
    }

    public void setStreams(String streams) {
        this.streams = streams;
    }

    /**
     * badges, like the other list fields, is held as one String, so changing a single entry means
     * writing back the whole text.
     */
    public String getBadges() {
        return badges;
    }

    public void setBadges(String badges) {
        this.badges = badges;
    }

    public String getJson_data() {
        return json_data;
    }

    /**
     * Replaces json_data only; json keeps its own value.
     */
    public void setJson_data(String json_data) {
        this.json_data = json_data;
    }

}
