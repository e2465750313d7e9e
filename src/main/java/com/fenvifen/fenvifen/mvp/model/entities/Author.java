/*
 * Gson-mapped author profile with avatar, bio, privacy flags, ids, names and nested verification
 * and action objects reused from PojoSenggolanDetail. The Boolean and Integer fields stay null
 * when their keys are absent.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Author {

    @SerializedName("avatar")
    @Expose
    public Avatar avatar;
    @SerializedName("bio")
    @Expose
    public String bio;
    @SerializedName("is_private")
    @Expose
    public Boolean isPrivate;
    @SerializedName("is_public")
    @Expose
    public Boolean ispublic;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("user_label")
    @Expose
    public String userLabel;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("verified")
    @Expose
    public PojoSenggolanDetail.Verified verified;
    @SerializedName("action")
    @Expose
    public PojoSenggolanDetail.Action action;

    /**
     * Creates an empty Avatar up front, so when the JSON has no avatar key the field is non-null
     * but its URLs are null.
     */
    public Author() {
        this.avatar = new Avatar();
    }
}
