/*
 * Gson model of one group: profile strings, nested avatar and header images, a topic and topic
 * list, admins, statistics, policies, action flags, verification, quickpass settings and rooms,
 * each bound field by field to its JSON key through inner classes. Two fields carry no annotations
 * and hold local state next to the parsed data. PojoKomunitas, PojoKomunitasByTopikDetail and
 * PojoKomunitasTrending all use it as their list element type.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoKomunitasDetail {

    /**
     * Primitive int, so a missing "id" reads as 0.
     */
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;
    /**
     * Avatar and Header have the same three size keys but are separate types, so one cannot be
     * assigned to the other.
     */
    @SerializedName("avatar")
    @Expose
    public Avatar avatar;
    @SerializedName("header")
    @Expose
    public Header header;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("bangsa_name")
    @Expose
    public String bangsaName;
    /**
     * A primitive int; a JSON number beyond int range makes Gson's parse fail.
     */
    @SerializedName("created_on")
    @Expose
    public int created_on;
    /**
     * A single topic object, separate from the topics list below; both use the same Topic type.
     */
    @SerializedName("topic")
    @Expose
    public Topic topic;
    @SerializedName("group_type")
    @Expose
    public String group_type;
    /**
     * Read as a string, not a number, so comparing sizes needs parsing by the caller.
     */
    @SerializedName("group_size")
    @Expose
    public String group_size;
    /**
     * Not initialized, so it is null when "group_admin" is missing.
     */
    @SerializedName("group_admin")
    @Expose
    public List<GroupAdmin> group_admin;
    @SerializedName("statistic")
    @Expose
    public Statistic statistic;
    @SerializedName("count_friend_joined")
    @Expose
    public int countFriendJoined;
    @SerializedName("topics")
    @Expose
    public List<Topic> topics = null;
    /**
     * Starts as an empty QuickPass when the object is made through its no-arg constructor, so a
     * missing "quickpass" key leaves a non-null object with null strings and false; an explicit
     * JSON null still replaces it with null.
     */
    @SerializedName("quickpass")
    @Expose
    public QuickPass quickpass = new QuickPass();
    @SerializedName("tags")
    @Expose
    public String tags;
    /**
     * Arrives as its own text; nothing here derives it from countFriendJoined.
     */
    @SerializedName("friend_joined_label")
    @Expose
    public String friendJoinedJabel;
    @SerializedName("group_requests")
    @Expose
    public int group_requests;
    @SerializedName("policy")
    @Expose
    public Policy policy;
    @SerializedName("action")
    @Expose
    public Action action;
    @SerializedName("verified")
    @Expose
    public Verified verified;
    /**
     * background_image, preset_string and header_image are plain strings, unlike the nested avatar
     * and header objects.
     */
    @SerializedName("background_image")
    @Expose
    public String background_image;
    @SerializedName("preset_string")
    @Expose
    public String preset_string;
    @SerializedName("header_image")
    @Expose
    public String headerImage;

    /**
     * Each RoomList has an id, a name and a post count; the list is null when the key is absent.
     */
    @SerializedName("room_list")
    @Expose
    public List<RoomList> roomList = null;

    public int unread_count;
    
    public boolean is_checked;

    /**
     * Every nested type here is an inner class, so an instance built in code needs an outer one,
     * as in detail.new RoomList(); the quickpass initializer does this implicitly through this.
     */
    public class RoomList {

        @SerializedName("room_id")
        @Expose
        public int roomId;
        @SerializedName("room_name")
        @Expose
        public String roomName;
        @SerializedName("post_count")
        @Expose
        public int postCount;

    }
    public class QuickPass {

        @SerializedName("id")
        @Expose
        public String id;
        /**
         * Primitive boolean, false when "is_password" is absent, while hint and password are then
         * null.
         */
        @SerializedName("is_password")
        @Expose
        public boolean is_password;
        @SerializedName("hint")
        @Expose
        public String hint;
        @SerializedName("password")
        @Expose
        public String password;

    }
    public class Header {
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
    public class Topic {

        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("label")
        @Expose
        public String label;

    }
    /**
     * GroupAdmin.action also uses this type, so an admin entry carries the same flag set as the
     * group itself.
     */
    public class Action {

        @SerializedName("is_owner")
        @Expose
        public boolean isOwner;
        @SerializedName("is_member")
        @Expose
        public boolean isMember;
        @SerializedName("is_pending")
        @Expose
        public boolean isPending;
        @SerializedName("is_block")
        @Expose
        public boolean isBlock;
        @SerializedName("is_admin")
        @Expose
        public boolean isAdmin;
        @SerializedName("is_allowed_post")
        @Expose
        public boolean isAllowedPost;
        @SerializedName("is_follow")
        @Expose
        public boolean isFollow;
        @SerializedName("is_verified")
        @Expose
        public boolean is_verified;
        @SerializedName("is_invited")
        @Expose
        public boolean is_invited;
    }
    /**
     * Every count is a primitive int, so any missing key reads as 0.
     */
    public class Statistic {

        @SerializedName("mutual_friends")
        @Expose
        public int mutual_friends;
        @SerializedName("user")
        @Expose
        public int user;
        @SerializedName("post")
        @Expose
        public int post;
        @SerializedName("events")
        @Expose
        public int events;
        @SerializedName("media")
        @Expose
        public int media;
        @SerializedName("event_upcomming")
        @Expose
        public int event_upcomming;
        @SerializedName("bulletin_board")
        @Expose
        public int bulletin_board;

    }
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
     * avatar and action resolve to this class's own Avatar and Action inner types, not to other
     * models' classes of the same name.
     */
    public class GroupAdmin {

        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("bio")
        @Expose
        public String bio;
        @SerializedName("avatar")
        @Expose
        public Avatar avatar;
        @SerializedName("action")
        @Expose
        public Action action;
        /**
         * Initialized to false, the same as Java's default, so absent keys read false either way.
         */
        @SerializedName("is_admin")
        @Expose
        public boolean is_admin = false;
        @SerializedName("is_owner")
        @Expose
        public boolean is_owner = false;
        @SerializedName("user_label")
        @Expose
        public String user_label;
        @SerializedName("is_private")
        @Expose
        public boolean is_private;

    }
    /**
     * Each int code and its label string are read independently from their own keys.
     */
    public class Policy {

        @SerializedName("post_policy")
        @Expose
        public int postPolicy;
        @SerializedName("reshare_policy")
        @Expose
        public int resharePolicy;
        @SerializedName("join_policy")
        @Expose
        public int joinPolicy;
        @SerializedName("visibility_policy")
        @Expose
        public int visibilityPolicy;
        @SerializedName("invitation_policy")
        @Expose
        public int invitationPolicy;
        @SerializedName("post_policy_label")
        @Expose
        public String postPolicyLabel;
        @SerializedName("reshare_policy_label")
        @Expose
        public String resharePolicyLabel;
        @SerializedName("join_policy_label")
        @Expose
        public String joinPolicyLabel;
        @SerializedName("visibility_policy_label")
        @Expose
        public String visibilityPolicyLabel;
        @SerializedName("invitation_policy_label")
        @Expose
        public String invitationPolicyLabel;

    }

}
