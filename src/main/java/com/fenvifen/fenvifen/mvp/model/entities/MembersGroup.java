/*
 * Gson holder for a group member response: the Member list (null when absent), a nested Group
 * summary, and status fields.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MembersGroup {

    @SerializedName("members")
    @Expose
    public List<Member> members = null;
    @SerializedName("group")
    @Expose
    public Group group;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;
    @SerializedName("timestamp")
    @Expose
    public int timestamp;

    /**
     * Inside MembersGroup this nested Group hides the package-level Group class. It holds the
     * caller's role flags as ints, along with the group name, id_group and users_count.
     */
    public class Group {

        @SerializedName("is_officer_group")
        @Expose
        public int is_officer_group;
        @SerializedName("is_owner_group")
        @Expose
        public int is_owner_group;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("is_admin_group")
        @Expose
        public int is_admin_group;
        @SerializedName("id_group")
        @Expose
        public int id_group;
        @SerializedName("users_count")
        @Expose
        public int users_count;

    }

}
