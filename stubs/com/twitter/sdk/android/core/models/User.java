// Stand-in for Twitter Kit's User model (not usable here): a user a run supplies.
package com.twitter.sdk.android.core.models;

/** A Twitter user's profile, as verify_credentials returns it. */
public class User {
    public final String description;
    public final String email;
    public final String idStr;
    public final String name;
    public final String profileBannerUrl;
    public final String profileImageUrlHttps;
    public final String screenName;

    public User(String description, String email, String idStr, String name, String profileBannerUrl,
            String profileImageUrlHttps, String screenName) {
        this.description = description;
        this.email = email;
        this.idStr = idStr;
        this.name = name;
        this.profileBannerUrl = profileBannerUrl;
        this.profileImageUrlHttps = profileImageUrlHttps;
        this.screenName = screenName;
    }
}
