/*
 * Turns the JSON text of one post into one flat JSONObject. parsePost parses the text and reads
 * each part in its own try block: the reshare source, the group it was reshared to, sharers,
 * author, votes, location, media, replies, the ns911 report and the event. A part that is missing
 * or has the wrong shape keeps its default. All values are then collected into one map, which
 * becomes the returned object. The reshare source's media and url arrays live in instance fields
 * that each call resets first, so an instance holds state only from its latest call.
 */
package com.fenvifen.fenvifen.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Normalizes raw post JSON into a consistent flat map.
 */
public final class PostParser {

    /**
     * These hold copies of the reshare source's files.audio, files.images and files.file arrays
     * and its url array. Each is null when the post has no reshare source or no such array.
     */
    private JSONArray audioArray;
    private JSONArray imagesArray;
    private JSONArray fileArray;
    private JSONArray urlArray;
    /**
     * post holds the parsed input, or null if the text was not valid JSON. result briefly points
     * at post and ends as the returned object.
     */
    private JSONObject post;
    private JSONObject result;

    /** Main parse method — takes raw JSON string, returns normalized JSONObject map. */
    public final JSONObject parsePost(String jsonString, boolean isSamePosition) {
        // These are cleared before anything else. Without this, a post with no reshared_from would
        // return the previous call's audio, image, file and url arrays.
        imagesArray = null;
        audioArray = null;
        fileArray = null;
        urlArray = null;
        try {
            // If the text is not valid JSON, post becomes null. Each unguarded read of post then
            // throws inside its own try block, so that part keeps its default. The final assembly
            // stops at its first read of post.
            post = new JSONObject(jsonString);
            result = post;
        } catch (Exception ignored) { post = null; }

        // Parse reshared_from
        JSONObject rf = new JSONObject();
        try {
            // getJSONObject throws when reshared_from is missing or is not an object. The catch
            // below then leaves rf as an empty object.
            rf = post.getJSONObject("reshared_from");
            if (rf == null || rf.length() == 0) rf = new JSONObject();
            else {
                // Each author read uses optJSONObject, which gives null when author is missing.
                // The NullPointerException that follows abandons the whole block and resets rf to
                // empty, before urlArray is set.
                String rfUsername = rf.optJSONObject("author").optString("username");
                String rfAvatar = rf.optJSONObject("author").optJSONObject("avatar_size").optString("64x64");
                int rfVerified = rf.optJSONObject("author").optInt("verified");
                String rfText = rf.optString("text");
                JSONObject rfSpots = rf.optJSONObject("spots");
                JSONObject rfFiles = rf.optJSONObject("files");
                String rfUserLabel = rf.optJSONObject("author").optString("user_label");
                if (rf.optJSONArray("url") != null) {
                    // Writing the array out and parsing it again gives an independent copy, so
                    // later changes to urlArray do not reach the parsed post.
                    urlArray = new JSONArray(rf.getJSONArray("url").toString());
                }
                JSONObject rfVerifiedData = rf.optJSONObject("author").optJSONObject("verified_data") != null
                        ? rf.optJSONObject("author").optJSONObject("verified_data") : null;
                JSONObject rfStickerData = null;
                try { rfStickerData = rf.optJSONObject("sticker_data"); } catch (Exception ignored) {}

                // Rebuild rf as a flat map
                Map<String, Object> rfMap = new HashMap<>();
                // Some keys are renamed on the way: verified_data becomes verified_data_from, and
                // id repeats status_id. Missing numbers default to 0 through optInt and optLong,
                // while latitude and longitude become NaN through optDouble.
                rfMap.put("user_id", rf.optInt("user_id"));
                rfMap.put("username", rfUsername);
                rfMap.put("name", rf.optString("name", ""));
                rfMap.put("text", rfText);
                rfMap.put("post_type", rf.optInt("post_type"));
                rfMap.put("post_short_url", rf.optString("post_short_url", ""));
                rfMap.put("avatar_size", rfAvatar);
                rfMap.put("verified", rfVerified);
                rfMap.put("verified_data_from", rfVerifiedData);
                rfMap.put("sticker_data", rfStickerData);
                rfMap.put("spots", rfSpots);
                rfMap.put("files", rfFiles);
                rfMap.put("files_count", rf.optInt("files_count", 0));
                rfMap.put("latitude", rf.optDouble("latitude"));
                rfMap.put("longitude", rf.optDouble("longitude"));
                rfMap.put("url", urlArray);
                rfMap.put("status_id", rf.optInt("status_id"));
                rfMap.put("id", rf.optInt("status_id"));
                rfMap.put("images_count", rf.optLong("images_count"));
                rfMap.put("audio_count", rf.optLong("audio_count"));
                rfMap.put("post_type", rf.optInt("post_type"));
                rfMap.put("user_label", rfUserLabel);

                // Group and room fields are copied only when reshared_from carries a group object.
                if (rf.optJSONObject("group") != null && !rf.optJSONObject("group").toString().trim().isEmpty()) {
                    rfMap.put("group_id", rf.optJSONObject("group").optInt("id"));
                    rfMap.put("room_id", rf.optJSONObject("group").optInt("room_id"));
                    rfMap.put("group_name", rf.optJSONObject("group").optString("name"));
                    rfMap.put("room_name", rf.optJSONObject("group").optString("room_name"));
                    rfMap.put("group_size", rf.optJSONObject("group").optString("group_size"));
                }

                // user_shared in rf
                int usCount = rf.optJSONArray("user_shared") != null ? rf.optJSONArray("user_shared").length() : 0;
                JSONArray rfUserSharedArr = rf.optJSONArray("user_shared");
                List<Map<String, String>> usList = new ArrayList<>();
                for (int i = 0; i < usCount; i++) {
                    Map<String, String> us = new HashMap<>();
                    us.put("username", rfUserSharedArr.optJSONObject(i).optString("username"));
                    us.put("name", rfUserSharedArr.optJSONObject(i).optString("name"));
                    us.put("avatar", rfUserSharedArr.optJSONObject(i).optString("avatar"));
                    us.put("user_id", rfUserSharedArr.optJSONObject(i).optString("user_id"));
                    usList.add(us);
                }
                // The JSONArray constructor that takes a collection turns each map into a
                // JSONObject.
                rfMap.put("user_shared", new JSONArray(usList));
                rfMap.put("badge_detail", rf.optJSONObject("badge_detail"));
                // From here on rf is the flattened object, so the files section must come from
                // rfFiles, which was read before the rebuild. The map constructor skips null
                // values, so a missing sticker_data or verified_data_from leaves no key rather
                // than a null one.
                rf = new JSONObject(rfMap);

                // The media arrays are copied out separately so they can be stored under
                // audio_reshared_from, images_reshared_from and file_reshared_from. A failure here
                // is caught locally, and the flattened rf is kept.
                if (rfFiles != null) {
                    try {
                        if (rfFiles.length() > 0) {
                            if (rfFiles.optJSONArray("audio") != null)
                                audioArray = new JSONArray(rfFiles.getJSONArray("audio").toString());
                            if (rfFiles.optJSONArray("images") != null)
                                imagesArray = new JSONArray(rfFiles.getJSONArray("images").toString());
                            if (rfFiles.optJSONArray("file") != null)
                                fileArray = new JSONArray(rfFiles.getJSONArray("file").toString());
                        }
                    } catch (Exception ignored) {}
                }
            }
        } catch (Exception ignored) {
            rf = new JSONObject();
        }

        // reshared_to_group
        JSONObject rfg = new JSONObject();
        try {
            // When reshared_to_group is missing, rg is null and the first put throws. rfg then
            // stays an empty object and is still stored.
            JSONObject rg = post.optJSONObject("reshared_to_group");
            rfg.put("group_id", rg.optInt("id"));
            rfg.put("room_id", rg.optInt("room_id"));
            rfg.put("group_name", rg.optString("name"));
            rfg.put("room_name", rg.optString("room_name"));
            rfg.put("group_size", rg.optString("group_size"));
        } catch (Exception ignored) {}

        JSONObject sticker_data = null;
        try { sticker_data = post.optJSONObject("sticker_data"); } catch (Exception ignored) {}

        // user_shared
        JSONArray user_shared = null;
        try {
            // getJSONArray throws when user_shared is absent, leaving user_shared null. Because
            // null values are dropped when the result is built, the result then has no user_shared
            // key.
            JSONArray us = post.getJSONArray("user_shared");
            List<Map<String, String>> listMap = new ArrayList<>();
            int us_pos = post.optJSONArray("user_shared").length();
            boolean is_user_shared = post.optJSONArray("user_shared").length() > 0 ? true : false;
            // Entries are copied only if the array's JSON text is longer than 15 characters. For
            // example, [{"a":1}] has 9 characters, so a short one-element array like that yields
            // an empty list.
            if (is_user_shared && us.toString().length() > 15) {
                for (int i = 0; i < us_pos; i++) {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("user_id", us.getJSONObject(i).optString("user_id"));
                    maps.put("username", us.getJSONObject(i).optString("username"));
                    maps.put("name", us.getJSONObject(i).optString("name", ""));
                    maps.put("avatar", us.getJSONObject(i).optString("avatar"));
                    listMap.add(maps);
                }
            }
            user_shared = new JSONArray(listMap);
        } catch (Exception ignored) {}

        // This read has its own null check because it is not inside a try block.
        int shares_count = post != null ? post.optInt("shares_count", 0) : 0;

        String r_username = "", r_avatar = "", r_avatar_size = "", r_name = "", r_user_id = "", r_verified = "", r_is_private = "";
        int r_user_id_int = 0;
        JSONObject verified_data = null;
        try {
            // If author is missing, the first read throws: all author strings stay empty and
            // r_user_id_int stays 0. A failure partway through keeps the values already read.
            JSONObject author = post.optJSONObject("author");
            r_username = author.optString("username");
            r_verified = author.optString("verified");
            r_is_private = author.optString("is_private");
            r_name = author.optString("name");
            r_user_id = author.optString("user_id");
            r_avatar = author.optString("avatar");
            // Uses the s64x64 entry of avatar_size when that object exists, and otherwise falls
            // back to the plain avatar value.
            r_avatar_size = author.optJSONObject("avatar_size") != null
                    ? author.optJSONObject("avatar_size").optString("s64x64") : r_avatar;
            verified_data = author.optJSONObject("verified_data") != null
                    ? author.optJSONObject("verified_data") : null;
            // Leftover of a stripped debug log
            new StringBuilder("verified_data ").append(verified_data);
            AppUtils.noop();
            r_user_id_int = author.optInt("user_id");
        } catch (Exception ignored) {}

        // votes
        int upVotes = 0;
        // A missing votes object makes getJSONObject throw. A missing up or down makes
        // optJSONObject return null, and the next call throws. Either way the count stays 0.
        try { upVotes = post.getJSONObject("votes").optJSONObject("up").optInt("count", 0); } catch (Exception ignored) {}
        int downVotes = 0;
        try { downVotes = post.getJSONObject("votes").optJSONObject("down").optInt("count", 0); } catch (Exception ignored) {}
        boolean is_voted_up = false, is_voted_down = false;
        // These opt reads throw only when post is null, and that is the only case in which the
        // declared defaults remain.
        try { is_voted_up = post.optBoolean("is_voted_up", false); } catch (Exception ignored) {}
        try { is_voted_down = post.optBoolean("is_voted_down", false); } catch (Exception ignored) {}
        int replies_count = 0;
        try { replies_count = post.optInt("replies_count"); } catch (Exception ignored) {}
        String in_reply_to = "";
        try { in_reply_to = post.optString("in_reply_to"); } catch (Exception ignored) {}

        JSONObject spots = new JSONObject();
        // The "0" defaults remain only when post is null. For a parsed post without these keys,
        // optString returns an empty string instead.
        String longitude = "0", latitude = "0", post_short_url = "";
        try { longitude = post.optString("longitude"); } catch (Exception ignored) {}
        try { latitude = post.optString("latitude"); } catch (Exception ignored) {}
        try { post_short_url = post.optString("post_short_url"); } catch (Exception ignored) {}
        String timestamp = "0";
        try { timestamp = post.optString("timestamp"); } catch (Exception ignored) {}
        // optJSONObject and optJSONArray return null for absent keys, which replaces the empty
        // defaults. So spots, mentions and files can be null, and they are then left out of the
        // result.
        try { spots = post.optJSONObject("spots"); } catch (Exception ignored) {}
        JSONArray mentions = new JSONArray();
        try { mentions = post.optJSONArray("mentions"); } catch (Exception ignored) {}
        JSONObject files = new JSONObject();
        try { files = post.optJSONObject("files"); } catch (Exception ignored) {}
        JSONObject in_reply_to_user = new JSONObject();
        try {
            // A missing in_reply_to_user makes length() throw and leaves an empty object.
            // Otherwise a reduced copy is built, with the avatar stored under avatar_size.
            if (post.optJSONObject("in_reply_to_user").length() > 0) {
                JSONObject inreply = post.optJSONObject("in_reply_to_user");
                Map<String, Object> inreplyuser = new HashMap<>();
                inreplyuser.put("username", inreply.optString("username"));
                inreplyuser.put("name", inreply.optString("name"));
                inreplyuser.put("karma", inreply.optString("karma"));
                inreplyuser.put("user_id", inreply.optInt("user_id"));
                inreplyuser.put("avatar_size", inreply.optString("avatar"));
                inreplyuser.put("is_otoritas_911", inreply.optInt("is_otoritas_911"));
                inreplyuser.put("is_brand_1800", inreply.optInt("is_brand_1800"));
                in_reply_to_user = new JSONObject(inreplyuser);
            }
        } catch (Exception ignored) {}

        JSONArray stream = new JSONArray();
        try {
            // An absent stream makes length() throw and keeps the empty array. A present but empty
            // one is also swapped for a new empty array, so stream is never null.
            boolean is_stream = post.optJSONArray("stream").length() > 0 ? true : false;
            stream = is_stream ? post.optJSONArray("stream") : new JSONArray();
        } catch (Exception ignored) {}

        JSONArray mention_tempuran = new JSONArray();
        try {
            boolean is_mention_tempuran = post.optJSONArray("mention_tempuran").length() > 0 ? true : false;
            mention_tempuran = is_mention_tempuran ? post.optJSONArray("mention_tempuran") : new JSONArray();
        } catch (Exception ignored) {}

        JSONArray mention_groups = new JSONArray();
        // Unlike stream, mention_groups becomes null when absent and is then left out of the
        // result.
        try { mention_groups = post.optJSONArray("mention_groups"); } catch (Exception ignored) {}

        JSONObject admin_list = new JSONObject();
        try {
            if (post.optJSONObject("group").length() > 0) {
                JSONObject group = post.optJSONObject("group");
                List<Map<String, Object>> admin_of_group = new ArrayList<>();
                JSONArray group_admin = null;
                if (group.optJSONArray("group_admin") != null) {
                    int admin_pos = group.optJSONArray("group_admin").length();
                    for (int i = 0; i < admin_pos; i++) {
                        JSONObject admin = group.optJSONArray("group_admin").getJSONObject(i);
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("avatar", admin.optString("avatar"));
                        maps.put("username", admin.optString("username"));
                        maps.put("is_active", admin.optInt("is_active"));
                        maps.put("allow_cancel_email_request", admin.optInt("allow_cancel_email_request"));
                        maps.put("user_id", admin.optInt("user_id"));
                        maps.put("is_blocked", admin.optInt("is_blocked"));
                        maps.put("is_private", admin.optInt("is_private"));
                        maps.put("likes_count", admin.optInt("likes_count"));
                        maps.put("name", admin.optString("name"));
                        admin_of_group.add(maps);
                    }
                }
                group_admin = new JSONArray(admin_of_group);

                Map<String, Object> groupMap = new HashMap<>();
                groupMap.put("avatar_size", group.optString("avatar_size"));
                groupMap.put("description", group.optString("description"));
                groupMap.put("join_policy", group.optString("join_policy"));
                groupMap.put("tags", group.optString("tags", ""));
                groupMap.put("is_member", group.optString("is_member"));
                groupMap.put("is_follow", group.optString("is_follow"));
                groupMap.put("private", group.optString("private"));
                groupMap.put("media_count", group.optString("media_count"));
                groupMap.put("lat", group.optDouble("lat"));
                groupMap.put("alt", group.optString("alt"));
                groupMap.put("id", group.optInt("id"));
                groupMap.put("group_size", group.optString("group_size"));
                groupMap.put("name", group.optString("name"));
                groupMap.put("events_count", group.optInt("events_count"));
                groupMap.put("room_list", group.optJSONArray("room_list"));
                groupMap.put("group_post_count", group.optInt("group_post_count"));
                groupMap.put("long", group.optDouble("long"));
                groupMap.put("users_count", group.optInt("users_count"));
                groupMap.put("reshare_policy", group.optInt("reshare_policy"));
                groupMap.put("group_admin", group_admin);
                groupMap.put("room_id", group.optInt("room_id"));
                groupMap.put("is_admin_group", group.optInt("is_admin_group"));
                groupMap.put("room_name", group.optString("room_name"));
                admin_list = new JSONObject(groupMap);
            }
        } catch (Exception ignored) {}

        JSONArray urls_array = new JSONArray();
        // As with mention_groups, url becomes null when absent and is then missing from the
        // result.
        try { urls_array = post.optJSONArray("url"); } catch (Exception ignored) {}
        boolean is_bookmarked = false;
        try { is_bookmarked = post.optBoolean("is_bookmarked"); } catch (Exception ignored) {}
        int sticky = 0;
        try { sticky = post.optInt("sticky"); } catch (Exception ignored) {}
        int is_private_status = 0;
        try { is_private_status = post.optInt("is_private_status"); } catch (Exception ignored) {}
        String text = "";
        // optInt returns 0 and optString returns an empty string for absent keys, so these
        // defaults match a post that lacks the fields.
        int post_type = 0, audio_count = 0, images_count = 0, files_count = 0, id = 0;
        try {
            post_type = post.optInt("post_type");
            audio_count = post.optInt("audio_count");
            images_count = post.optInt("images_count");
            files_count = post.optInt("files_count");
            text = post.optString("text");
            id = post.optInt("status_id");
        } catch (Exception ignored) {}

        // parent_id / ns911
        Map<String, Object> parentPost = new HashMap<>();
        // Only a post with post_type 1 gets the ns911 section and parent_id. Other types, and a
        // type-1 post without an ns911 object, carry neither key.
        if (post_type == 1) {
            JSONObject ns911 = post.optJSONObject("ns911");
            if (ns911 != null) {
                String category = ns911.optString("category");
                int category_id = ns911.optInt("category_id");
                JSONObject authority = ns911.optJSONObject("authority");
                Map<String, Object> ns911Merged = new HashMap<>();
                ns911Merged.put("is_penanganan", ns911.optInt("is_penanganan"));
                ns911Merged.put("penanganan_count", ns911.optInt("penanganan_count"));
                ns911Merged.put("is_tertangani", ns911.optInt("is_tertangani"));
                ns911Merged.put("is_read", ns911.optInt("is_read"));
                ns911Merged.put("911_type", ns911.optInt("911_type"));
                ns911Merged.put("is_menangani", ns911.optInt("is_menangani"));
                int id_otoritas = 0;
                String otoritas_name = "";
                if (authority != null) {
                    id_otoritas = authority.optInt("otoritas_id", 0);
                    otoritas_name = authority.optString("otoritas_name");
                    // count_authority is the number of keys in the authority object, not a number
                    // of authorities.
                    ns911Merged.put("count_authority", authority.length());
                }
                // An authority with more than two keys is read as a full account. With only
                // otoritas_id and otoritas_name (two keys), the user fields are skipped. With a
                // third key they are copied, each defaulting to 0 or empty if missing.
                if (authority != null && authority.length() > 2) {
                    ns911Merged.put("is_private", authority.optInt("is_private"));
                    ns911Merged.put("verified", authority.optInt("verified"));
                    if (authority.optJSONObject("avatar_size") != null)
                        ns911Merged.put("avatar_size", authority.optJSONObject("avatar_size").optString("64x64"));
                    ns911Merged.put("user_id", authority.optInt("user_id"));
                    ns911Merged.put("username", authority.optString("username"));
                }
                ns911Merged.put("category", category);
                ns911Merged.put("category_id", category_id);
                ns911Merged.put("id_otoritas", id_otoritas);
                ns911Merged.put("otoritas_name", otoritas_name);
                ns911Merged.put("is_pantau", ns911.optInt("is_pantau"));
                ns911Merged.put("is_allow_penanganan", ns911.optInt("is_allow_penanganan"));
                if (ns911.optJSONObject("penanganan_detail") != null) {
                    ns911Merged.put("penanganan_detail", ns911.optJSONObject("penanganan_detail"));
                }
                JSONObject ns911JO = new JSONObject(ns911Merged);
                try {
                    JSONObject pjj_detail = new JSONObject();
                    // pjj_detail is copied only for 911_type 2. Putting a null value removes the
                    // key, so a type-2 report without pjj_detail gets no entry.
                    if (ns911.optInt("911_type") == 2) {
                        ns911JO.put("pjj_detail", ns911.optJSONObject("pjj_detail"));
                    }
                } catch (Exception ignored) {}
                parentPost.put("parent_id", post.optInt("parent_id"));
                parentPost.put("ns911", ns911JO);
            }
        }

        // event_detail
        JSONObject event_detail = new JSONObject();
        try {
            JSONObject event = post.optJSONObject("event_detail");
            // If event_detail is absent, event is null and event.toString() throws. The catch then
            // runs and is_event is never set. A present but empty object gives is_event 0, and a
            // non-empty one gives 1 along with the event fields.
            boolean isExists = (event != null || event.toString().length() != 0) && event.length() != 0;
            if (isExists) {
                parentPost.put("event_name", event.optString("name"));
                parentPost.put("event_start", event.optLong("event_start"));
                parentPost.put("event_end", event.optLong("event_end"));
                parentPost.put("event_spots", event.optJSONObject("spots"));
                parentPost.put("user_updated_name", event.optString("user_updated_name"));
                parentPost.put("event_status", event.optInt("event_status"));
                parentPost.put("is_event_expired", event.optInt("is_expired"));
                parentPost.put("event_description", event.optString("description"));
                parentPost.put("event_time", event.optJSONArray("event_time"));
            }
            parentPost.put("is_event", isExists ? 1 : 0);
        } catch (Exception ex) {
            // Leftover of a stripped debug log
            new StringBuilder(" Error Maping 2 :: ").append(ex.getMessage());
            AppUtils.noop();
        }

        try {
            // These puts run in order inside one try block. With post null, the read of
            // reshared_by throws, and the map keeps only the entries put before it.
            parentPost.put("post_type", post_type);
            parentPost.put("in_reply_to_user", in_reply_to_user);
            parentPost.put("reshared_from", rf);
            parentPost.put("audio_reshared_from", audioArray);
            parentPost.put("images_reshared_from", imagesArray);
            parentPost.put("file_reshared_from", fileArray);
            parentPost.put("reshared_by", post.optJSONObject("reshared_by"));
            parentPost.put("status_id_reshare", post.optInt("status_id_reshare", 0));
            parentPost.put("reshared_id", post.optInt("reshared_id", 0));
            parentPost.put("up", upVotes);
            parentPost.put("down", downVotes);
            parentPost.put("is_voted_up", is_voted_up);
            parentPost.put("is_voted_down", is_voted_down);
            parentPost.put("replies_count", replies_count);
            parentPost.put("in_reply_to", in_reply_to);
            parentPost.put("user_shared", user_shared);
            parentPost.put("timestamp", timestamp);
            parentPost.put("username", r_username);
            // This integer user_id is replaced later by the string read from author. The result
            // therefore carries user_id as a string, which is empty when there is no author.
            parentPost.put("user_id", r_user_id_int);
            parentPost.put("verified_data", verified_data);
            // bookmark_id defaults to "0" when missing, not to an empty string.
            parentPost.put("bookmark_id", post.optString("bookmark_id", "0"));
            parentPost.put("author", post.optJSONObject("author"));
            parentPost.put("verified", r_verified);
            parentPost.put("is_private", r_is_private);
            parentPost.put("shares_count", shares_count);
            // in_private_to_user and conversation_member are put only when present, so they are
            // absent rather than null.
            if (post.optJSONObject("in_private_to_user") != null)
                parentPost.put("in_private_to_user", post.optJSONObject("in_private_to_user"));
            parentPost.put("is_shared", post.optBoolean("is_shared"));
            parentPost.put("name", r_name);
            parentPost.put("user_id", r_user_id);
            parentPost.put("avatar", r_avatar);
            parentPost.put("stream", stream);
            parentPost.put("mention_tempuran", mention_tempuran);
            parentPost.put("avatar_size", r_avatar_size);
            parentPost.put("longitude", longitude);
            parentPost.put("latitude", latitude);
            parentPost.put("mentions", mentions);
            parentPost.put("mention_groups", mention_groups);
            parentPost.put("post_short_url", post_short_url);
            parentPost.put("spots", spots);
            parentPost.put("sticker_data", sticker_data);
            parentPost.put("files", files);
            parentPost.put("text", text);
            parentPost.put("status_id", id);
            parentPost.put("id", id);
            parentPost.put("is_bookmarked", is_bookmarked);
            parentPost.put("sticky", sticky);
            parentPost.put("url", urls_array);
            parentPost.put("text_url", post.optString("text_url"));
            parentPost.put("is_private_status", is_private_status);
            parentPost.put("group", post.optJSONObject("group"));
            parentPost.put("reshared_to_group", rfg);
            parentPost.put("audio_count", audio_count);
            parentPost.put("images_count", images_count);
            parentPost.put("files_count", files_count);
            parentPost.put("badge_detail", post.optJSONObject("badge_detail"));
            if (post.optJSONArray("conversation_member") != null)
                parentPost.put("conversation_member", post.optJSONArray("conversation_member"));
        } catch (Exception ignored) {}

        // Null values are dropped when the map becomes a JSONObject. Absent parts such as
        // user_shared, sticker_data or the reshare media arrays therefore produce no key. result
        // is overwritten here, replacing the parsed post stored at the start.
        result = new JSONObject(parentPost);
        return result;
    }
}
