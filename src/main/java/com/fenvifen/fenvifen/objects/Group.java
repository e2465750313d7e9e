/*
 * Models one group as a mutable bean. It is filled either by the 13-argument constructor or by
 * parsing a group JSON object with setJsonSimple or setJsonV3, and both parsers keep the parsed
 * object for getJSON. The two parsers read the same nested objects: action, statistic, avatar,
 * header and policy, plus the optional verified, topic and quickpass. setJsonV3 also reads spots,
 * the upcoming-event count, group_requests and group_size, and clears bangsa_name. setJsonSimple
 * catches a NullPointerException from a missing required nested object and returns with only some
 * fields updated, while setJsonV3 lets it reach the caller.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

public class Group {

    private String tag;
    private int id;
    private String name;
    private String desc;
    /**
     * Set only by the constructor and setAvatar; both parsers put the avatar's small image into
     * AvatarNew instead.
     */
    private String avatar;
    private boolean isfollow;
    private boolean is_private;
    private boolean is_verified;
    private String imageVerified;
    private boolean is_pending;
    /**
     * Both parsers copy statistic.user into this and users_count, so the two agree after parsing
     * and drift apart only through setGroupMemberCount.
     */
    private int groupMemberCount;
    private int mutualMemberCount;
    private int isResharedPolicy;
    private String sjson;
    private int is_invited;
    private String AvatarNew;
    private String header_image;
    private int topic_id;
    private String topic_label;
    private int join_policy;
    /**
     * Both parsers fill is_visible and visibility_policy from the same policy.visibility_policy
     * value.
     */
    private int is_visible;
    private int visibility_policy;
    private int launcher_id;
    private boolean is_password;
    private JSONObject spots;
    private String quickpass_id;
    private String quickpass_hint;
    private String quickpass_password;
    private int preset_id;
    private String preset_string;
    private int group_requests;
    private String groupSize;
    private boolean is_member;
    private boolean is_block;
    private boolean is_own;
    private boolean is_owner_group;
    private boolean is_admin_group;
    private int users_count;
    private int events_upcoming_count;
    private String bangsa_name;
    private int bangsa_id;
    private int is_bangsa;

    /**
     * Last object passed to a parser; stays null for a group built only by a constructor.
     */
    private JSONObject jsonObject;

    public void setAvatarNew(String avatarNew) {
        AvatarNew = avatarNew;
    }

    public void setTopic_label(String topic_label) {
        this.topic_label = topic_label;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_label() {
        return topic_label;
    }

    public int getTopic_id() {

        return topic_id;
    }

    public void setHeader_image(String header_image) {
        this.header_image = header_image;
    }

    public String getHeader_image() {
        return this.header_image;
    }

    public int getVisibility_policy(){
        return visibility_policy;
    }

    public void setVisibility_policy(int pol)
    {
        visibility_policy = pol;
    }

    public int getJoin_policy(){
        return join_policy;
    }

    public int getUsers_count(){
        return users_count;
    }

    public boolean getIs_admin_group() {
        return is_admin_group;
    }
    /**
     * Overwrites the action.is_admin value parsed earlier; a later parse replaces it again.
     */
    public void setIs_admin_group(boolean val) {
        is_admin_group = val;
    }


    public boolean getIs_owner_group() {
        return is_owner_group;
    }

    public boolean getIs_block() {
        return is_block;
    }

    public int getEvents_upcoming_count() {
        return events_upcoming_count;
    }

    public int getPreset_id() {
        return preset_id;
    }

    public String getPreset_string() {
        return preset_string;
    }

    public int getGroup_requests() {
        return group_requests;
    }

    public String getGroupSize() {
        return groupSize;
    }

    public boolean getIs_member() {
        return is_member;
    }

    public int getIs_invited() {
        return is_invited;
    }

    public String getAvatarNew() {
        return AvatarNew;
    }

    public int getLauncher_id() {
        return launcher_id;
    }

    public int getIs_visible() {
        return is_visible;
    }

    public JSONObject getSpots() {
        return spots;
    }

    public JSONObject getJSON() {
        return jsonObject;
    }

    public boolean getIs_password() { return is_password ;
    }

    /**
     * Assigns jsonObject, id, desc and name before touching any nested object. So when the JSON
     * lacks action, the call still updates those four and leaves the rest with their previous
     * values. For example, JSON without statistic updates the six action flags, then throws at
     * stat.optInt and returns.
     */
    public void setJsonSimple(JSONObject jobj) {
        try {
            jsonObject = jobj;
            // optInt returns 0 when id is missing or not a number.
            id = jobj.optInt("id");
            desc = jobj.optString("description");
            name = jobj.optString("name");

            new StringBuilder("setJsonSimple()").append(name);
            AppUtils.noop();

            // optJSONObject returns null for a missing or non-object key, so the next line then
            // throws NullPointerException, which the catch below handles.
            JSONObject action = jobj.optJSONObject("action");
            isfollow = action.optBoolean("is_follow");
            is_pending = action.optBoolean("is_pending");
            is_admin_group = action.optBoolean("is_admin");
            is_owner_group = action.optBoolean("is_owner");
            is_block = action.optBoolean("is_block");
            is_member = action.optBoolean("is_member");

            JSONObject stat = jobj.optJSONObject("statistic");
            users_count = stat.optInt("user");
            groupMemberCount = stat.optInt("user");

            preset_id = jobj.optInt("preset_id");
            preset_string = jobj.optString("preset_string");

            is_invited = jobj.optInt("is_invited");

            JSONObject avatar = jobj.optJSONObject("avatar");
            AvatarNew = avatar.optString("small");
            new StringBuilder("setJsonSimple()").append(AvatarNew);
            AppUtils.noop();
            JSONObject header = jobj.optJSONObject("header");
            header_image = header.optString("small");
            // Both parsers reset launcher_id to 0, discarding any earlier value.
            launcher_id = 0;

            JSONObject policy = jobj.optJSONObject("policy");
            is_visible = policy.optInt("visibility_policy");
            visibility_policy = policy.optInt("visibility_policy");

            // verified is optional: when absent, is_verified and imageVerified keep whatever they
            // held before. A positive updated value, for example 3, makes is_verified true; 0 or a
            // missing key makes it false.
            JSONObject verified = jobj.optJSONObject("verified");
            if (verified != null) {
                is_verified = verified.optInt("updated",0) > 0;
                imageVerified = verified.optString("file_url");
            }
            JSONObject topic = jobj.optJSONObject("topic");
            if (topic != null) {
                topic_id = topic.optInt("id");
                topic_label = topic.optString("label");
            }

            // quickpass is optional; without it, quickpass_id and is_password are left unchanged,
            // and with it, a missing is_password reads as false.
            JSONObject quickpasst = jobj.optJSONObject("quickpass");
            if (quickpasst != null) {
                this.quickpass_id = quickpasst.optString("id");
                is_password = quickpasst.optBoolean("is_password",false);
            }

            // policy is known non-null here, since reading visibility_policy from it already
            // succeeded.
            join_policy = policy.optInt("join_policy");
        } catch (NullPointerException e) {
            new StringBuilder("Nullpointer exception:").append(e.getMessage());
            AppUtils.noop();
            return;
        }
    }

    public String getQuickpass_id() {
        return quickpass_id;
    }


    /**
     * Parses the fuller group form with no exception handling. If action, statistic, avatar,
     * header or policy is missing, a NullPointerException reaches the caller after jsonObject,
     * spots, id and any earlier fields have already been overwritten.
     */
    public void setJsonV3(JSONObject jobj) {
        jsonObject = jobj;
        spots = jobj.optJSONObject("spots");
        id = jobj.optInt("id");

        JSONObject action = jobj.optJSONObject("action");
        isfollow = action.optBoolean("is_follow");
        is_pending = action.optBoolean("is_pending");
        is_admin_group = action.optBoolean("is_admin");
        is_owner_group = action.optBoolean("is_owner");
        is_block = action.optBoolean("is_block");
        is_member = action.optBoolean("is_member");

        JSONObject stat = jobj.optJSONObject("statistic");
        users_count = stat.optInt("user");
        groupMemberCount = stat.optInt("user");
        // The upcoming-event count is read from the key event_upcomming; a missing key gives 0.
        events_upcoming_count = stat.optInt("event_upcomming");

        preset_id = jobj.optInt("preset_id");
        preset_string = jobj.optString("preset_string");

        // group_requests and groupSize are filled only by this parser; after setJsonSimple they
        // keep their earlier values.
        group_requests = jobj.optInt("group_requests");
        groupSize = jobj.optString("group_size");
        is_invited = jobj.optInt("is_invited");

        JSONObject avatar = jobj.optJSONObject("avatar");
        AvatarNew = avatar.optString("small");
        JSONObject header = jobj.optJSONObject("header");
        header_image = header.optString("small");
        launcher_id = 0;

        JSONObject policy = jobj.optJSONObject("policy");
        is_visible = policy.optInt("visibility_policy");
        visibility_policy = policy.optInt("visibility_policy");

        desc = jobj.optString("description");
        name = jobj.optString("name");
        // Cleared on every parse, while bangsa_id and is_bangsa are left untouched and change only
        // through their setters.
        bangsa_name = "";


        JSONObject verified = jobj.optJSONObject("verified");
        if (verified != null) {
            is_verified = verified.optInt("updated",0) > 0;
            imageVerified = verified.optString("file_url");
        }
        JSONObject topic = jobj.optJSONObject("topic");
        if (topic != null) {
            topic_id = topic.optInt("id");
            topic_label = topic.optString("label");
        }

        JSONObject quickpasst = jobj.optJSONObject("quickpass");
        if (quickpasst != null) {
            this.quickpass_id = quickpasst.optString("id");
            is_password = quickpasst.optBoolean("is_password",false);
        }

        // policy was already dereferenced above, so it is non-null by this point.
        join_policy = policy.optInt("join_policy");
    }

    public int getIs_bangsa() {
        return is_bangsa;
    }

    public int getBangsa_id() {
        return bangsa_id;

    }

    public String getBangsa_name() {
        return bangsa_name;

    }

    public void setBangsa_name(String name) {
        bangsa_name = name;
    }

    public void setIs_bangsa(int is_bangsa) {
        this.is_bangsa = is_bangsa;
    }

    public void setBangsa_id(int bangsa_id) {
        this.bangsa_id = bangsa_id;
    }


    public void setIs_member(boolean is_member) {
        this.is_member = is_member;
    }

    /**
     * Leaves every field at its default (null, 0 or false) until a parser or the setters fill it.
     */
    public Group() {}

    /**
     * Sets only the basic fields. jsonObject, AvatarNew, the policy values, the admin, owner,
     * block and member flags, and every count except the two member counts stay at their defaults.
     */
    public Group(int id, String name, String desc, String avatar, boolean isfollow, boolean is_private, boolean is_verified, boolean is_pending, String sjson, int groupMemberCount, int mutualMemberCount, String imageVerified, int isResharedPolicy ) {

        this.id = id;
        this.name = name;
        this.desc = desc;
        this.avatar = avatar;
        this.isfollow = isfollow;
        this.is_private = is_private;
        this.is_verified = is_verified;
        this.is_pending = is_pending;
        this.groupMemberCount = groupMemberCount;
        this.mutualMemberCount = mutualMemberCount;
        this.sjson = sjson;
        this.imageVerified = imageVerified;
        this.isResharedPolicy = isResharedPolicy;
    }

    /**
     * Builds imageVerified by joining image_filename and image_extension, so badge and .png give
     * badge.png. A null argument leaves imageVerified unchanged.
     */
    public void setVerified_data(JSONObject verified_data) {
        if (verified_data != null) {
            String extension = verified_data.optString("image_extension");
            this.imageVerified = verified_data.optString("image_filename") + extension;
        }
    }

    public int getId() {
        return this.id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return this.avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImageVerified() {
        return this.imageVerified;
    }
    public void setImageVerified(String imageVerified) {
        this.imageVerified = imageVerified;
    }

    public boolean getIsfollow() {
        return this.isfollow;
    }
    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    /**
     * getIs_own and setIs_own read and write is_owner_group, the same field as getIs_owner_group
     * and the parsers' action.is_owner value, not the is_own field.
     */
    public boolean getIs_own() {
        return this.is_owner_group;
    }
    public void setIs_own(boolean is_own) {
        this.is_owner_group = is_own;
    }

    public boolean getIs_private() {
        return this.is_private;
    }
    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public boolean getIs_verified() {
        return this.is_verified;
    }
    public void setIs_verified(boolean is_verified) {
        this.is_verified = is_verified;
    }

    public boolean getIs_pending() {
        return this.is_pending;
    }
    public void setIs_pending(boolean is_pending) {
        this.is_pending = is_pending;
    }

    public int getGroupMemberCount() {
        return this.groupMemberCount;
    }
    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public int getMutualMemberCount() {
        return this.mutualMemberCount;
    }
    public void setMutualMemberCount(int mutualMemberCount) {
        this.mutualMemberCount = mutualMemberCount;
    }

    public int getIsResharedPolicy() {
        return this.isResharedPolicy;
    }
    public void setIsResharedPolicy(int isResharedPolicy) {
        this.isResharedPolicy = isResharedPolicy;
    }

    public String getDesc() {
        return this.desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * sjson comes only from the constructor or setSjson; the parsers do not update it, and the
     * parsed object is available separately through getJSON.
     */
    public String getSjson() {
        return sjson;
    }
    public void setSjson(String sjson) {
        this.sjson = sjson;
    }

}
