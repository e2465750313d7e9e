/*
 * Gson model of a group profile whose nested objects and lists start out as empty instances, so a
 * response missing a key leaves a blank object instead of null, while a JSON null under the key
 * still replaces it. Counts and flags default to 0 or false, the policy and room data are read as
 * sent, and nothing here is derived.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a group profile: the group, its policies, the viewer's flags, counts, rooms and
 * quick pass. Nested types are static so Gson keeps their defaults when a key is missing.
 */
public class PojoDetailProfileKomunitas {

    /**
     * Boxed Integer: null when the key is absent, unlike the int counts below.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("description")
    @Expose
    public String description;
    /**
     * Starts as an empty Image, so with the key missing avatar.medium reads null instead of avatar
     * itself throwing NullPointerException.
     */
    @SerializedName("avatar")
    @Expose
    public Image avatar = new Image();
    @SerializedName("header")
    @Expose
    public Image header = new Image();
    @SerializedName("background_image")
    @Expose
    public String backgroundImage;
    /**
     * Primitive int, 0 when absent.
     */
    @SerializedName("group_requests")
    @Expose
    public int groupRequests;
    /**
     * A second reshare value read from the top-level key, filled independently of
     * policy.resharePolicy; the two may differ and neither is derived from the other.
     */
    @SerializedName("reshare_policy")
    @Expose
    public int reshare_policy;
    @SerializedName("policy")
    @Expose
    public Policy policy = new Policy();
    @SerializedName("action")
    @Expose
    public Action action = new Action();
    @SerializedName("statistic")
    @Expose
    public Statistic statistic = new Statistic();
    @SerializedName("verified")
    @Expose
    public Verified verified = new Verified();
    @SerializedName("location")
    @Expose
    public Location location = new Location();
    /**
     * The default instance has id, password and hint null and is_password false.
     */
    @SerializedName("quickpass")
    @Expose
    public QuickPass quickPass = new QuickPass();
    /**
     * Starts empty, so an absent room_list and an empty array both give a list of size 0.
     */
    @SerializedName("room_list")
    @Expose
    public List<RoomList> roomList = new ArrayList<>();
    /**
     * Element types come from PojoKomunitasDetail, so their fields follow that class.
     */
    @SerializedName("topics")
    @Expose
    public List<PojoKomunitasDetail.Topic> topics = new ArrayList<>();
    @SerializedName("group_admin")
    @Expose
    public List<PojoKomunitasDetail.GroupAdmin> groupAdmin = new ArrayList<>();

    /**
     * Four sizes of one picture; each string is null when its key is absent.
     */
    public static class Image {
        @SerializedName("small")
        @Expose
        public String small;
        @SerializedName("medium")
        @Expose
        public String medium;
        @SerializedName("large")
        @Expose
        public String large;
        @SerializedName("original")
        @Expose
        public String original;
    }

    /** Policy values with their labels; visibility 0 is a private group. */
    public static class Policy {
        /**
         * Primitive ints read 0 when absent, so 0 here may mean a missing key as well as a real
         * policy value.
         */
        @SerializedName("post_policy")
        @Expose
        public int postPolicy;
        @SerializedName("reshare_policy")
        @Expose
        public int resharePolicy;
        @SerializedName("join_policy")
        @Expose
        public int joinPolicy;
        /**
         * Boxed, yet starts at 0, so it stays non-null unless the JSON sends null, and a missing
         * key reads like the private value.
         */
        @SerializedName("visibility_policy")
        @Expose
        public Integer visibilityPolicy = 0;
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

    /** The viewer's standing in the group. */
    public static class Action {
        /**
         * Boxed Booleans that start false, so unboxing them is safe unless the JSON carries an
         * explicit null for the key.
         */
        @SerializedName("is_owner")
        @Expose
        public Boolean isOwner = false;
        @SerializedName("is_admin")
        @Expose
        public Boolean isAdmin = false;
        @SerializedName("is_member")
        @Expose
        public Boolean isMember = false;
        @SerializedName("is_pending")
        @Expose
        public Boolean isPending = false;
        @SerializedName("is_block")
        @Expose
        public Boolean isBlock = false;
        @SerializedName("is_allowed_post")
        @Expose
        public Boolean isAllowedPost = false;
        @SerializedName("is_unread_senggolan")
        @Expose
        public Boolean isUnreadSenggolan = false;
    }

    public static class Statistic {
        /**
         * Counts are ints reading 0 when absent; senggolan is a count here, not an object.
         */
        @SerializedName("user")
        @Expose
        public int user;
        @SerializedName("post")
        @Expose
        public int post;
        @SerializedName("media")
        @Expose
        public int media;
        @SerializedName("senggolan")
        @Expose
        public int senggolan;
    }

    /**
     * Both strings are null when absent, while the object itself starts as an empty instance.
     */
    public static class Verified {
        @SerializedName("file_url")
        @Expose
        public String fileUrl;
        @SerializedName("description")
        @Expose
        public String description;
    }

    public static class Location {
        /**
         * Primitive id and coordinates read 0 when absent, so a missing location looks like one at
         * 0.0, 0.0 with id 0.
         */
        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("latitude")
        @Expose
        public double latitude;
        @SerializedName("longitude")
        @Expose
        public double longitude;
    }

    /** The group's quick-pass code; password is null when the group has none. */
    public static class QuickPass {
        @SerializedName("id")
        @Expose
        public String id;
        /**
         * Primitive boolean, false when absent; it is read independently of whether password is
         * null.
         */
        @SerializedName("is_password")
        @Expose
        public boolean is_password;
        @SerializedName("password")
        @Expose
        public String password;
        @SerializedName("hint")
        @Expose
        public String hint;
    }

    /** A room; a private room needs its password unless the viewer already entered it. */
    public static class RoomList {
        /**
         * Primitive int, 0 when absent, unlike the boxed room id in PojoSenggolanDetail.RoomList.
         */
        @SerializedName("room_id")
        @Expose
        public int roomId;
        @SerializedName("room_name")
        @Expose
        public String roomName;
        @SerializedName("password")
        @Expose
        public String password;
        @SerializedName("hint")
        @Expose
        public String hint;
        /**
         * Both flags default to false, so a room missing them reads as public and not joined.
         */
        @SerializedName("is_private")
        @Expose
        public boolean isPrivate;
        @SerializedName("is_room_member")
        @Expose
        public boolean isRoomMember;
    }
}
