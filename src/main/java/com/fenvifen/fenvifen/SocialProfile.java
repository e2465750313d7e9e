package com.fenvifen.fenvifen;

import android.content.Context;

/**
 * The account a social sign-in hands back, as SocialAuthActivity reads it: the provider's id,
 * e-mail, names, avatar and tokens (the header picture is not kept). Facebook gives no username
 * and no bio, so both are empty there; Twitter gives no Facebook token.
 */
public final class SocialProfile {
    private String id;
    private String email;
    private String username;
    private String name;
    private String avatar;
    private String bio;
    private String fbToken = "";
    private String twitterToken = "";
    private String twitterSecret = "";

    /** A Facebook account; the name falls back to first and last name when the full name is empty. */
    public SocialProfile(Context context, String id, String email, String firstName, String lastName,
                         String name, String avatar, String header, String fbToken) {
        this.id = id;
        this.email = email;
        this.username = "";
        this.name = (name == null || name.isEmpty()) ? (firstName + " " + lastName).trim() : name;
        this.avatar = avatar;
        this.bio = "";
        this.fbToken = fbToken;
    }

    /** A Twitter account: the screen name is the username, the description the bio. */
    public SocialProfile(Context context, String id, String email, String screenName, String name,
                         String avatar, String header, String bio, String twitterToken, String twitterSecret) {
        this.id = id;
        this.email = email;
        this.username = screenName;
        this.name = name;
        this.avatar = avatar;
        this.bio = bio == null ? "" : bio;
        this.twitterToken = twitterToken;
        this.twitterSecret = twitterSecret;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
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

    public String getBio() {
        return bio;
    }

    public String getFbToken() {
        return fbToken;
    }

    public String getTwitterToken() {
        return twitterToken;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }
}
