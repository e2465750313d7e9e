/*
 * Gson model of one listed user: scalar profile fields plus nested avatar, verification and
 * relation-flag objects, each bound to its JSON key.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoAktifitasActorListDetail {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("bio")
    @Expose
    public String bio;
    @SerializedName("avatar")
    @Expose
    public Avatar avatar;
    @SerializedName("user_label")
    @Expose
    public String userLabel;
    /**
     * Boxed Boolean: null when "is_private" is absent, so unboxing it directly can throw
     * NullPointerException.
     */
    @SerializedName("is_private")
    @Expose
    public Boolean isPrivate;
    @SerializedName("verified")
    @Expose
    public Verified verified;
    @SerializedName("action")
    @Expose
    public Action action;

    /**
     * Action, Avatar and Verified are inner, not static, classes, so building one in code needs an
     * outer instance, as in detail.new Action(); Action's flags are primitive and read false when
     * their keys are absent, unlike isPrivate above.
     */
    public class Action {

        @SerializedName("is_follow")
        @Expose
        public boolean isFollow;
        @SerializedName("is_pending")
        @Expose
        public boolean isPending;
        @SerializedName("is_follback")
        @Expose
        public boolean isFollback;

    }
    public class Avatar {

        @SerializedName("medium")
        @Expose
        public String medium;
        @SerializedName("small")
        @Expose
        public String small;
        @SerializedName("large")
        @Expose
        public String large;

    }
    /**
     * updated is kept as a raw string; nothing here parses it.
     */
    public class Verified {

        @SerializedName("description")
        @Expose
        public String description;

        @SerializedName("file_url")
        @Expose
        public String fileUrl;
        @SerializedName("updated")
        @Expose
        public String updated;

    }
}
