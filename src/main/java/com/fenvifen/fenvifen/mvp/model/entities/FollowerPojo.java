/*
 * Gson-mapped user entry used in follower and member lists. It carries a header, action flags,
 * verification, avatar and follow statistics, along with invite and join flags and identity
 * fields. Two fields without annotations, disebleClick and the private isChecked, are not tied to
 * any JSON key. Member extends this class, adding group role fields.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowerPojo {
    @SerializedName("header")
    @Expose
    public PojoKomunitasDetail.Header header;
    @SerializedName("action")
    @Expose
    public Action action;
    /**
     * Pre-filled with an empty Verified, so it stays non-null when the JSON lacks the key.
     */
    @SerializedName("verified")
    @Expose
    public Verified verified = new Verified();
    @SerializedName("avatar")
    @Expose
    public Avatar avatar;
    @SerializedName("statistic")
    @Expose
    public Statistic statistic;
    @SerializedName("is_private")
    @Expose
    public boolean isPrivate;
    /**
     * Kept as int rather than boolean, so the JSON must send a number.
     */
    @SerializedName("is_invite")
    @Expose
    public int isInvite ;
    @SerializedName("is_join")
    @Expose
    public int isJoin ;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("bio")
    @Expose
    public String bio;
    @SerializedName("username")
    @Expose
    public String username;


    @SerializedName("is_banned")
    @Expose
    public boolean isBanned;

    public boolean disebleClick;

    /**
     * Read and written only through isChecked and setChecked.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Verification details: description, file URL and an updated string.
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

    /**
     * Follower and following counts, both 0 when absent.
     */
    public class Statistic {

        @SerializedName("followers")
        @Expose
        public int followers;
        @SerializedName("following")
        @Expose
        public int following;

    }


    /**
     * Relationship flags between this user and the viewer, all defaulting to false.
     */
    public class Action {

        @SerializedName("is_muted")
        @Expose
        public boolean isMuted;
        @SerializedName("is_pending")
        @Expose
        public boolean isPending;
        @SerializedName("is_block")
        @Expose
        public boolean isBlock;
        @SerializedName("is_follow")
        @Expose
        public boolean isFollow;
        @SerializedName("has_blocked")
        @Expose
        public boolean has_blocked;

    }

}
