/*
 * Turns a post's JSON, given as text or as a parsed object, into a reshaped JSONObject. The result
 * keeps a chosen set of keys, renames a few and nests sub-objects for the group, author, location,
 * media, mentions and other nodes. The class is itself the output: parsePost parses the text and
 * hands it to mapPost, which stores the input and the bio flag in fields and then puts each mapped
 * key into this instance, one node after another. Each node is read with the opt getters and built
 * in its own try, so a failure there leaves that node's key out while later nodes are still
 * mapped. A quote_post_from node goes to mapQuotePost, which builds a parallel object and puts it
 * under that key on the same instance, while the static helpers mapLocation and mapActions work
 * only on their own arguments.
 */
package com.fenvifen.fenvifen.helpers;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its result in the inherited JSONObject map, so parsePost and mapPost hand back the
 * instance itself. Calling mapPost twice on one instance overwrites the keys the second post
 * writes, and keys that only the first post produced stay in place.
 */
public final class PostJsonMapper extends JSONObject {

    /**
     * Set from the mapPost argument before any node is read. Only the author block reads it, to
     * decide whether bio is written.
     */
    private boolean includeBio;
    /**
     * The input of the latest mapPost call. Every node lookup in mapPost after the assignment
     * reads through this field rather than the parameter.
     */
    private JSONObject post = null;

    /**
     * Static helper that builds a standalone location object with the same keys mapPost uses for
     * its location node. A null location, or one whose text is only {} (two characters, which
     * fails the length check), gives a new empty object. A JSONException or NullPointerException
     * while filling it also gives the empty object, so a caller never receives a partly filled
     * result.
     */
    public static JSONObject mapLocation(JSONObject location) {
        if (location != null && location.toString().length() > 3) {
            JSONObject json = new JSONObject();
            try {
                // id is renamed to location_id. Missing numbers default to 0 and missing strings
                // to the empty string through the opt getters.
                json.put("location_id", location.optInt("id"));
                json.put("category", location.optString("category"));
                json.put("name", location.optString("name"));
                json.put("address", location.optString("address"));
                json.put("description", location.optString("description"));
                // optDouble gives NaN for a missing or non-numeric coordinate, and JSONObject
                // refuses NaN with a JSONException. A location without latitude or longitude
                // therefore ends in the empty result.
                json.put("latitude", location.optDouble("latitude"));
                json.put("longitude", location.optDouble("longitude"));

                // Requires an icon_size object. A missing icon_size ends in the empty object
                // below.
                json.put("sigle_icon_size", location.optJSONObject("icon_size").optString("large"));
                return json;
            } catch (JSONException | NullPointerException e) {
            }
        }
        // Reached for null, empty or failed input.
        return new JSONObject();
    }

    /**
     * Parses postJson and fills this instance through mapPost. Text that is not a JSON object is
     * only logged, and the instance comes back with the keys it already held, which is none for a
     * new instance.
     */
    public final JSONObject parsePost(String postJson, boolean includeBio) {
        try {
            mapPost(new JSONObject(postJson), includeBio);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return this;
    }

    /**
     * Writes the mapped form of post into this instance and returns it. The top-level scalars come
     * first. Then come group, author, as_group, location, sticker, event_detail, statistic,
     * quote_post_from, media, in_reply_to, url, mentions, reshared_to_group, reshared_by, action
     * and badge, each read independently of the others.
     */
    public final JSONObject mapPost(JSONObject post, boolean includeBio) {
        // Stored before the first try, so the author block sees this post's flag even when the
        // scalar block fails.
        this.includeBio = includeBio;
        try {
            // Assigned first inside the try so that every section below reads the same object
            // through the field.
            this.post = post;
            // Missing keys are still written with the opt defaults: empty string for text fields,
            // 0 for ids, false for flags. A post with no text therefore still gets text set to the
            // empty string.
            this.put("text", this.post.optString("text"));
            this.put("post_type", this.post.optInt("post_type"));
            this.put("parent_id", this.post.optInt("parent_id"));
            this.put("parent_id_1", this.post.optInt("parent_id_1"));
            this.put("parent_id_2", this.post.optInt("parent_id_2"));
            this.put("short_url", this.post.optString("short_url"));
            this.put("text_url", this.post.optString("text_url"));
            // timestamp and time_favorite are read as long, so values beyond the int range keep
            // their full value.
            this.put("timestamp", this.post.optLong("timestamp"));
            this.put("time_favorite", this.post.optLong("time_favorite"));
            this.put("reshared_id", this.post.optInt("reshared_id"));
            this.put("id", this.post.optInt("id"));
            this.put("bookmark_id", this.post.optInt("bookmark_id"));
            this.put("is_private", this.post.optBoolean("is_private"));
            // optJSONArray and optJSONObject give null for a missing key or one of another type,
            // and put with null removes the key. conversation, senggolan and action_list therefore
            // appear only when the input holds the right type.
            this.put("conversation", this.post.optJSONArray("conversation"));
            this.put("conversation_next", this.post.optString("conversation_next"));
            this.put("conversation_prev", this.post.optString("conversation_prev"));
            this.put("senggolan", this.post.optJSONObject("senggolan"));
            this.put("action_list", this.post.optJSONObject("action_list"));
            // The explicit false default is the same value plain optBoolean returns for a missing
            // key.
            this.put("is_soft_deleted", this.post.optBoolean("is_soft_deleted", false));

        } catch (Exception e) {
            // A failure here keeps the scalars written so far and moves on to the group node.
            new StringBuilder("jsonMapping => ").append(e.getMessage());
            AppUtils.logDebug();
        }
        try {
            // group is mapped only when it is a non-empty object. The whole node depends on an
            // action object: without one, optJSONObject returns null, the call on it throws
            // NullPointerException, and the catch below drops the entire group, including policy
            // and room_list already built.
            JSONObject groupObject = this.post.optJSONObject("group");

            if (groupObject != null && groupObject.length() > 0) {
                JSONObject json = new JSONObject();
                json.put("room_id", groupObject.optInt("room_id"));
                json.put("id", groupObject.optInt("id"));
                json.put("room_name", groupObject.optString("room_name"));
                // The group's name field is written under both group_name and name.
                json.put("group_name", groupObject.optString("name"));
                json.put("name", groupObject.optString("name"));
                json.put("is_member", groupObject.optJSONObject("action").optBoolean("is_member"));
                json.put("is_admin", groupObject.optJSONObject("action").optBoolean("is_admin"));

                // policy is optional. Without it the group carries neither a policy object nor the
                // reshare_policy copy further down.
                JSONObject groupPolicyObject = groupObject.optJSONObject("policy");
                if (groupPolicyObject != null) {
                    JSONObject groupPolicy = new JSONObject();
                    // Each policy has a numeric value and a matching text label, and both are
                    // copied for post, reshare, join, visibility and invitation.
                    groupPolicy.put("post_policy_label", groupPolicyObject.optString("post_policy_label"));
                    groupPolicy.put("reshare_policy_label", groupPolicyObject.optString("reshare_policy_label"));
                    groupPolicy.put("join_policy_label", groupPolicyObject.optString("join_policy_label"));
                    groupPolicy.put("join_policy", groupPolicyObject.optInt("join_policy"));
                    groupPolicy.put("visibility_policy_label", groupPolicyObject.optString("visibility_policy_label"));
                    groupPolicy.put("post_policy", groupPolicyObject.optInt("post_policy"));
                    groupPolicy.put("visibility_policy", groupPolicyObject.optInt("visibility_policy"));
                    groupPolicy.put("invitation_policy_label", groupPolicyObject.optString("invitation_policy_label"));
                    groupPolicy.put("invitation_policy", groupPolicyObject.optInt("invitation_policy"));
                    groupPolicy.put("reshare_policy", groupPolicyObject.optInt("reshare_policy"));
                    json.put("policy", groupPolicy);
                }

                // room_list items are reduced to post_count, room_id and room_name. Each element
                // has to be an object, because optJSONObject(i) returns null otherwise and the
                // NullPointerException drops the whole group. An empty or missing room_list writes
                // no room_list key.
                JSONArray list = new JSONArray();
                JSONArray dataList = groupObject.optJSONArray("room_list");
                if (dataList != null && dataList.length() > 0) {
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("post_count", dataList.optJSONObject(i).optInt("post_count"));
                        jsonData.put("room_id", dataList.optJSONObject(i).optInt("room_id"));
                        jsonData.put("room_name", dataList.optJSONObject(i).optString("room_name"));
                        list.put(jsonData);
                    }
                    json.put("room_list", list);
                }


                // Repeats policy.reshare_policy at the group's top level, where mapQuotePost also
                // puts it. For a policy of {reshare_policy: 2}, both group.policy.reshare_policy
                // and group.reshare_policy become 2.
                if (groupObject.optJSONObject("policy") != null)
                    json.put("reshare_policy", groupObject.optJSONObject("policy").optInt("reshare_policy"));

                json.put("background_image", groupObject.optString("background_image"));
                // action is stored as the whole input object, next to the is_member and is_admin
                // flags taken from it above.
                json.put("action", groupObject.optJSONObject("action"));
                // Reached only when every step above succeeded, so the group key is either
                // complete or absent.
                this.put("group", json);
            }
        } catch (Exception e) {
            // a malformed group node is skipped silently
        }

        JSONObject author = null;
        JSONObject authorJsonData = null;

        // A post without an author object leaves author null. The first put then throws
        // NullPointerException, the catch below swallows it, and the result has no author key.
        author = this.post.optJSONObject("author");
        authorJsonData = new JSONObject();
        try {
            authorJsonData.put("name", author.optString("name"));
            authorJsonData.put("username", author.optString("username"));
            authorJsonData.put("is_private", author.optBoolean("is_private"));
            authorJsonData.put("id", author.optInt("id"));
            // verified badge
            JSONObject verified = author.optJSONObject("verified");
            // A badge is kept only when verified has at least one key, since its text is then
            // longer than {}, and has a non-blank file_url. A file_url of a single space fails the
            // trim check, and no verified key is written.
            if (verified != null && verified.toString().length() > 3 && !verified.optString("file_url").trim().isEmpty()) {
                JSONObject authorBadge = new JSONObject();
                authorBadge.put("updated", verified.optInt("updated"));
                authorBadge.put("file_url", verified.optString("file_url"));
                authorBadge.put("description", verified.optString("description"));
                authorJsonData.put("verified", authorBadge);
            }
            // avatar may be an object of sizes or a plain string. An object gives its medium
            // entry. Otherwise the value is read as a string, which is empty when the key is
            // missing.
            JSONObject authorAvatar = author.optJSONObject("avatar");
            if (authorAvatar == null)
                authorJsonData.put("avatar", author.optString("avatar"));
            else
                authorJsonData.put("avatar", authorAvatar.optString("medium"));

            // optString never returns null, so this branch runs exactly when includeBio is false
            // and the author has an action object. Only then is bio written, and name is written
            // again with the same value.
            if (!this.includeBio && author.optString("name") != null && author.optString("bio") != null && author.optJSONObject("action") != null) {
                authorJsonData.put("name", author.optString("name"));
                authorJsonData.put("bio", author.optString("bio"));
                author.optJSONObject("action");
            }

            // The follow, pending and suspended flags come from the author's action object.
            // Without it these three keys are absent rather than false.
            JSONObject action = author.optJSONObject("action");
            if (action != null) {
                authorJsonData.put("is_follow", action.optBoolean("is_follow"));
                authorJsonData.put("is_pending", action.optBoolean("is_pending"));
                authorJsonData.put("is_suspended", action.optBoolean("is_suspended"));
            }
            authorJsonData.put("user_label", author.optString("user_label"));
            // brand is copied only when it has at least one key, and it is reduced to id, name and
            // logo.
            JSONObject brand = author.optJSONObject("brand");
            if (brand != null && brand.toString().length() > 3) {
                JSONObject authorBrand = new JSONObject();
                authorBrand.put("id", brand.optInt("id"));
                authorBrand.put("name", brand.optString("name"));
                authorBrand.put("logo", brand.optString("logo"));
                authorJsonData.put("brand", authorBrand);
            }

            // Put last, so an exception anywhere above leaves the post without an author rather
            // than with a partial one.
            this.put("author", authorJsonData);
        } catch (Exception e) {
        }

        JSONObject asGroup = this.post.optJSONObject("as_group");
        // as_group is used only when its id is positive. A missing or non-numeric id reads as 0
        // and skips the node, while an id of 7 maps it.
        if (asGroup != null && asGroup.optInt("id", 0) > 0) {
            JSONObject asGroupJson = new JSONObject();

            try {
                // avatar must be an object with a small entry. A missing or string avatar throws
                // NullPointerException, which is caught, and as_group is left out.
                asGroupJson.put("avatar", asGroup.optJSONObject("avatar").optString("small"));
                asGroupJson.put("id", asGroup.optInt("id"));
                asGroupJson.put("name", asGroup.optString("name"));
                // username is filled from name, so both keys carry the same value.
                asGroupJson.put("username", asGroup.optString("name"));
                asGroupJson.put("label", asGroup.optString("label"));

                this.put("as_group", asGroupJson);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (NullPointerException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }


        //location node
        JSONObject location = this.post.optJSONObject("location");
        // Needs a non-empty location with at least one non-zero coordinate, so latitude 0 with
        // longitude 0 is skipped. A missing coordinate reads as NaN, which passes the != 0 test,
        // but putting NaN below throws JSONException and the catch leaves the location out.
        if (location != null && location.toString().length() > 3 && (location.optDouble("latitude") != 0 || location.optDouble("longitude") != 0)) {
            JSONObject jsonData = new JSONObject();

            try {
                jsonData.put("location_id", location.optInt("id"));
                jsonData.put("category", location.optString("category"));
                jsonData.put("name", location.optString("name"));
                jsonData.put("address", location.optString("address"));
                jsonData.put("description", location.optString("description"));
                jsonData.put("latitude", location.optDouble("latitude"));
                jsonData.put("longitude", location.optDouble("longitude"));

                // icon_size must be an object with three or more keys to supply its large entry.
                // Otherwise the location's own sigle_icon_size string is used, which is the empty
                // string when that key is missing too.
                if (location.optJSONObject("icon_size") != null && location.optJSONObject("icon_size").length() > 2)
                    jsonData.put("sigle_icon_size", location.optJSONObject("icon_size").optString("large"));
                else
                    jsonData.put("sigle_icon_size", location.optString("sigle_icon_size"));
                this.put("location", jsonData);
            } catch (Exception e) {
                // A failure leaves no location key, and mapping continues with the sticker node.
                new StringBuilder("location JSONMapping ").append(e.getMessage());
                AppUtils.logDebug();
                new StringBuilder("=> ").append(location);
                AppUtils.logDebug();
            }
        }

        //sticker node
        JSONObject sticker = this.post.optJSONObject("sticker");
        // Any non-empty sticker object is reduced to its category, id, label and file name parts.
        if (sticker != null && sticker.toString().length() > 3) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("category_id", sticker.optInt("category_id"));
                jsonData.put("sticker_id", sticker.optInt("sticker_id"));
                jsonData.put("label", sticker.optString("label"));
                jsonData.put("file_name", sticker.optString("file_name"));
                jsonData.put("file_extension", sticker.optString("file_extension"));
                this.put("sticker", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        //event_detail node
        JSONObject eventDetail = this.post.optJSONObject("event_detail");
        if (eventDetail != null && eventDetail.toString().length() > 3) {
            JSONObject jsonData = new JSONObject();
            try {
                // event_end and event_updated are read as long, while event_start is read with
                // optInt and stored as an int.
                jsonData.put("event_status", eventDetail.optInt("event_status"));
                jsonData.put("admin_approve_name", eventDetail.optString("admin_approve_name"));
                jsonData.put("user_updated_id", eventDetail.optInt("user_updated_id"));
                jsonData.put("user_updated_name", eventDetail.optString("user_updated_name"));
                jsonData.put("event_end", eventDetail.optLong("event_end"));
                jsonData.put("event_updated", eventDetail.optLong("event_updated"));
                jsonData.put("description", eventDetail.optString("description"));
                jsonData.put("name", eventDetail.optString("name"));
                jsonData.put("is_expired", eventDetail.optInt("is_expired"));
                jsonData.put("admin_approve_id", eventDetail.optInt("admin_approve_id"));
                jsonData.put("event_start", eventDetail.optInt("event_start"));
                jsonData.optJSONObject("location");
                this.put("event_detail", jsonData);

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // postStatistic node
        JSONObject postStatistic = this.post.optJSONObject("statistic");
        // statistic is mapped whenever it is an object. An empty one still writes every counter as
        // 0.
        if (postStatistic != null) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("mention", postStatistic.optInt("mention"));
                jsonData.put("vote_down", postStatistic.optInt("vote_down"));
                jsonData.put("vote_up", postStatistic.optInt("vote_up"));
                jsonData.put("share", postStatistic.optInt("share"));
                jsonData.put("reply", postStatistic.optInt("reply"));
                jsonData.put("favorite", postStatistic.optInt("favorite"));
                // char_count appears only in this mapping. The quote mapping leaves it out.
                jsonData.put("char_count", postStatistic.optInt("char_count"));

                this.put("statistic", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // quote_post_from node
        JSONObject quotePostFrom = this.post.optJSONObject("quote_post_from");
        // The quote needs at least two keys. Its mapped form is put into this instance by
        // mapQuotePost, not returned.
        if (quotePostFrom != null && quotePostFrom.length() > 1) {
            this.mapQuotePost(quotePostFrom);
        }

        //media node
        JSONObject media = this.post.optJSONObject("media");
        // media is mapped only when it has two or more keys, so media holding just {image: [...]}
        // is skipped with its images. Once it passes, the media key is always written, possibly as
        // an empty object when none of image, audio and file is a non-empty array or each of their
        // mappings failed.
        if (media != null && media.length() > 1) {
            JSONObject jsonData = new JSONObject();

            //Media Image
            JSONArray mediaImage = media.optJSONArray("image");
            // Images go under the key image here, while mapQuotePost uses images.
            if (mediaImage != null && mediaImage.length() > 0) {

                try {

                    JSONArray data = new JSONArray();
                    for (int i = 0; i < mediaImage.length(); i++) {

                        // getJSONObject throws JSONException for an element that is not an object,
                        // and the catch then leaves out the whole image list.
                        JSONObject mediaImageItem = mediaImage.getJSONObject(i);
                        JSONObject large = mediaImageItem.optJSONObject("large");
                        JSONObject small = mediaImageItem.optJSONObject("small");

                        JSONObject image = new JSONObject();
                        // Each image must carry both large and small objects. A missing one throws
                        // NullPointerException, which the catch below handles by dropping the
                        // image list.
                        image.put("file_ori", large.optString("file_url"));
                        // file_url and file_link both take the small variant's URL, and file_ori
                        // keeps the large one. Width and height are the small variant's, read with
                        // optString and so stored as text.
                        image.put("file_url", small.optString("file_url"));
                        image.put("file_link", small.optString("file_url"));
                        image.put("file_width", small.optString("file_width"));
                        image.put("file_height", small.optString("file_height"));
                        // is_animated comes from the item itself, not from a size variant.
                        image.put("is_animated", mediaImageItem.optInt("is_animated"));

                        data.put(image);
                    }

                    jsonData.put("image", data);

                } catch (JSONException | NullPointerException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            // Audio and file lists each have their own try, so a bad element drops only that list
            // and leaves the other lists and the media key in place.
            JSONArray mediaAudio = media.optJSONArray("audio");
            if (mediaAudio != null && mediaAudio.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < mediaAudio.length(); i++) {
                        JSONObject mediaAudioItems = mediaAudio.getJSONObject(i);
                        JSONObject audio = new JSONObject();
                        audio.put("duration", mediaAudioItems.optInt("duration"));
                        audio.put("play_count", mediaAudioItems.optInt("play_count"));
                        audio.put("file_url", mediaAudioItems.optString("file_url"));
                        audio.put("name", mediaAudioItems.optString("name"));
                        // file_size is read with optString, so a numeric size is stored as its
                        // text form.
                        audio.put("file_size", mediaAudioItems.optString("file_size"));

                        data.put(audio);
                    }

                    jsonData.put("audio", data);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            JSONArray mediaFile = media.optJSONArray("file");
            if (mediaFile != null && mediaFile.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < mediaFile.length(); i++) {
                        JSONObject mediaFileItems = mediaFile.getJSONObject(i);
                        JSONObject files = new JSONObject();
                        files.put("file_ext", mediaFileItems.optString("file_ext"));
                        files.put("file_size", mediaFileItems.optString("file_size"));
                        files.put("file_url", mediaFileItems.optString("file_url"));
                        files.put("name", mediaFileItems.optString("name"));
                        files.put("file_md5", mediaFileItems.optString("file_md5"));

                        data.put(files);
                    }

                    jsonData.put("file", data);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            // Written after all three lists, so media holds whichever of image, audio and file
            // succeeded.
            try {
                this.put("media", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        //Post in_reply_to_id node
        JSONObject inReplyTo = this.post.optJSONObject("in_reply_to");
        // in_reply_to is reduced to the replied user's username, name and id when the object is
        // non-empty.
        if (inReplyTo != null && inReplyTo.toString().length() > 3) {
            JSONObject jsonData = new JSONObject();

            try {
                jsonData.put("username", inReplyTo.optString("username"));
                jsonData.put("name", inReplyTo.optString("name"));
                jsonData.put("id", inReplyTo.optInt("id"));

                this.put("in_reply_to", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // url node
        JSONArray urlList = this.post.optJSONArray("url");
        // One reshaped object is collected per entry, in input order, and the list is written only
        // when the url array is non-empty.
        JSONArray urlsJson = new JSONArray();
        if (urlList != null && urlList.length() > 0) {
            try {
                for (int i = 0; i < urlList.length(); i++) {

                    JSONObject jsonData = new JSONObject();
                    // Each entry is expected to be an object, since optJSONObject returns null for
                    // anything else.
                    JSONObject urlItem = urlList.optJSONObject(i);
                    jsonData.put("is_extract", urlItem.optInt("is_extract"));
                    jsonData.put("url_ori_short", urlItem.optString("url_ori_short"));

                    jsonData.put("extract_type", urlItem.optString("extract_type"));
                    jsonData.put("user_id", urlItem.optInt("user_id"));
                    // The output id comes from the entry's post_id, not from an id key.
                    jsonData.put("id", urlItem.optInt("post_id"));
                    jsonData.put("url", urlItem.optString("url"));
                    jsonData.put("short_url", urlItem.optString("short_url"));
                    jsonData.put("extract_image_url", urlItem.optString("extract_image_url"));
                    jsonData.put("extract_description", urlItem.optString("extract_description"));
                    jsonData.put("extract_provider_name", urlItem.optString("extract_provider_name"));
                    jsonData.put("extract_media_type", urlItem.optString("extract_media_type"));
                    jsonData.put("extract_title", urlItem.optString("extract_title"));
                    jsonData.put("extract_favicon_url", urlItem.optString("extract_favicon_url"));
                    // A missing fenvifen object gives null, and put then stores no key for it.
                    jsonData.put("fenvifen", urlItem.optJSONObject("fenvifen"));
                    // Media and image dimensions are ints, and 0 when absent.
                    jsonData.put("extract_media_height", urlItem.optInt("extract_media_height"));
                    jsonData.put("extract_media_width", urlItem.optInt("extract_media_width"));
                    jsonData.put("extract_image_height", urlItem.optInt("extract_image_height"));
                    jsonData.put("extract_image_width", urlItem.optInt("extract_image_width"));
                    jsonData.put("media_url_embed", urlItem.optString("media_url_embed"));
                    urlsJson.put(jsonData);
                }
                this.put("url", urlsJson);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        //Mentions Node
        JSONObject mentionsJSON = this.post.optJSONObject("mentions");
        if (mentionsJSON != null && mentionsJSON.length() > 0) {
            // When mentions is non-empty, each of the four arrays that is present is mapped. A
            // missing one is null and skipped.
            JSONArray groupList = mentionsJSON.optJSONArray("group");
            JSONArray userList = mentionsJSON.optJSONArray("user");
            JSONArray hastagList = mentionsJSON.optJSONArray("hastag");
            JSONArray tempuranList = mentionsJSON.optJSONArray("tempuran");
//For Mention's Group
            if (mentionsJSON != null && groupList != null && groupList.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < groupList.length(); i++) {
                        JSONObject item = new JSONObject();

                        JSONObject groupItem = groupList.optJSONObject(i);
                        item.put("id", groupItem.optInt("id"));
                        item.put("name", groupItem.optString("name"));

                        data.put(item);
                    }

                    // Each list is written only when it has at least one entry. It goes under
                    // mentions_ plus its kind at the top level of the result, not inside a
                    // mentions object.
                    this.put("mentions_group", data);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            //For Mention's User
            if (mentionsJSON != null && userList != null && userList.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < userList.length(); i++) {
                        JSONObject item = new JSONObject();

                        JSONObject userItem = userList.optJSONObject(i);
                        item.put("id", userItem.optInt("id"));
                        item.put("username", userItem.optString("username"));
                        // The output's is_member is taken from is_member_japri in the input.
                        item.put("is_member", userItem.optBoolean("is_member_japri"));
                        data.put(item);
                    }

                    this.put("mentions_user", data);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            //For Mention's Hastag
            if (mentionsJSON != null && hastagList != null && hastagList.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < hastagList.length(); i++) {
                        JSONObject item = new JSONObject();

                        JSONObject hastagItem = hastagList.optJSONObject(i);
                        item.put("id", hastagItem.optInt("id"));
                        item.put("name", hastagItem.optString("name"));

                        data.put(item);
                    }

                    this.put("mentions_hastag", data);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            //For tempuran Node
            if (mentionsJSON != null && tempuranList != null && tempuranList.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < tempuranList.length(); i++) {
                        JSONObject item = new JSONObject();

                        JSONObject tagIt = tempuranList.optJSONObject(i);
                        // tempuran entries carry id and username, like user mentions without the
                        // membership flag.
                        item.put("id", tagIt.optInt("id"));
                        item.put("username", tagIt.optString("username"));

                        data.put(item);
                    }

                    this.put("mentions_tempuran", data);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }//end of mentionsJSON Node


        // reshared_to_group node
        JSONObject resharedToGroup = this.post.optJSONObject("reshared_to_group");
        // Needs at least four keys, and keeps only the five counters. An object holding just share
        // and reply is skipped.
        if (resharedToGroup != null && resharedToGroup.length() > 3) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("mention", resharedToGroup.optInt("mention"));
                jsonData.put("vote_down", resharedToGroup.optInt("vote_down"));
                jsonData.put("vote_up", resharedToGroup.optInt("vote_up"));
                jsonData.put("share", resharedToGroup.optInt("share"));
                jsonData.put("reply", resharedToGroup.optInt("reply"));

                this.put("reshared_to_group", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // resharedByUser node
        JSONObject resharedBy = this.post.optJSONObject("reshared_by");
        // Needs at least four keys. The user's id is written as user_id.
        if (resharedBy != null && resharedBy.length() > 3) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("name", resharedBy.optString("name"));
                jsonData.put("username", resharedBy.optString("username"));
                jsonData.put("is_private", resharedBy.optBoolean("is_private"));
                jsonData.put("user_id", resharedBy.optInt("id"));
                JSONObject verifiedObject = resharedBy.optJSONObject("verified");

                // The badge is kept when verified has three or more keys, a different test from
                // the author block, which checks for a non-blank file_url.
                if (verifiedObject != null && verifiedObject.length() >= 3) {
                    JSONObject verified = new JSONObject();
                    verified.put("updated", verifiedObject.optInt("updated"));
                    verified.put("file_url", verifiedObject.optString("file_url"));
                    verified.put("description", verifiedObject.optString("description"));
                    jsonData.put("verified", verified);
                }

                // Uses the medium size of an avatar object, or the plain string when avatar is
                // not an object.
                JSONObject resharedByAvatar = resharedBy.optJSONObject("avatar");
                jsonData.put("avatar", resharedByAvatar == null ?
                        resharedBy.optString("avatar") : resharedByAvatar.optString("medium"));

                this.put("reshared_by", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // actionNode node
        JSONObject actionNode = this.post.optJSONObject("action");
        // The flags are copied only when the action node has four or more keys. Each flag defaults
        // to false when missing.
        if (actionNode != null && actionNode.length() > 3) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("is_shared", actionNode.optBoolean("is_shared"));
                jsonData.put("is_reply", actionNode.optBoolean("is_reply"));
                jsonData.put("is_check_in", actionNode.optBoolean("is_check_in"));
                jsonData.put("is_voted_up", actionNode.optBoolean("is_voted_up"));
                jsonData.put("is_blocked", actionNode.optBoolean("is_blocked"));
                jsonData.put("is_voted_down", actionNode.optBoolean("is_voted_down"));
                jsonData.put("is_bookmark", actionNode.optBoolean("is_bookmark"));
                jsonData.put("is_sticky", actionNode.optBoolean("is_sticky"));
                jsonData.put("is_updated", actionNode.optBoolean("is_updated"));
                jsonData.put("is_spam", actionNode.optBoolean("is_spam"));
                jsonData.put("is_allow_bulletin", actionNode.optBoolean(
                        "is_allow_bulletin"));
                this.put("action", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // badge node
        JSONObject badgeNode = this.post.optJSONObject("badge");
        // badge needs four or more keys to be mapped. level and badge_id are ints, and the rest
        // are strings.
        if (badgeNode != null && badgeNode.length() > 3) {

            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("badge_description", badgeNode.optString("badge_description"));
                jsonData.put("badge_title", badgeNode.optString("badge_title"));
                jsonData.put("level", badgeNode.optInt("level"));
                jsonData.put("image_small", badgeNode.optString("image_small"));
                jsonData.put("badge_id", badgeNode.optInt("badge_id"));
                jsonData.put("level_name", badgeNode.optString("level_name"));

                this.put("badge", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // The same instance is returned, holding every node that mapped successfully.
        return this;
    }

    /**
     * Builds the mapped quote in a local object and puts it into this instance under
     * quote_post_from at the end, replacing any earlier quote. It follows mapPost node by node
     * with its own thresholds and key names and reads no instance field.
     */
    private void mapQuotePost(JSONObject quotePostFrom) {
        JSONObject quoteJson = new JSONObject();

        try {
            // Only these scalars are copied. text, the conversation keys and time_favorite are not
            // carried into the quote.
            quoteJson.put("post_type", quotePostFrom.optInt("post_type"));
            quoteJson.put("parent_id", quotePostFrom.optInt("parent_id"));
            quoteJson.put("short_url", quotePostFrom.optString("short_url"));
            quoteJson.put("text_url", quotePostFrom.optString("text_url"));
            // timestamp is read with optInt here, unlike the long read in mapPost, so the stored
            // value is an int.
            quoteJson.put("timestamp", quotePostFrom.optInt("timestamp"));
            quoteJson.put("reshared_id", quotePostFrom.optInt("reshared_id"));
            quoteJson.put("id", quotePostFrom.optInt("id"));
            quoteJson.put("bookmark_id", quotePostFrom.optInt("bookmark_id"));
            quoteJson.put("is_private", quotePostFrom.optBoolean("is_private"));
        } catch (JSONException e) {
        }


        // ns1800 node
        JSONObject ns1800 = quotePostFrom.optJSONObject("ns1800");
        if (ns1800 != null && ns1800.length() > 0) {
            JSONObject ns1800Json = new JSONObject();
            try {
                // The ns1800 block is filled only for quotes whose post_type is 2. For other types
                // a non-empty ns1800 node is ignored.
                if (quotePostFrom.optInt("post_type") == 2) {
                    JSONObject kategori = ns1800.optJSONObject("kategori");
                    if (kategori != null) {
                        JSONObject ns1800Category = new JSONObject();
                        ns1800Category.put("name", kategori.optString("name"));
                        ns1800Category.put("id", kategori.optInt("id"));
                        ns1800Json.put("kategori", ns1800Category);
                    }

                    JSONObject rating = ns1800.optJSONObject("rating");
                    // rating keeps four integer scores, each 0 when missing.
                    if (rating != null && rating.length() > 0) {
                        JSONObject ns1800Rating = new JSONObject();
                        ns1800Rating.put("kualitas", rating.optInt("kualitas"));
                        ns1800Rating.put("rekomendasikan", rating.optInt("rekomendasikan"));
                        ns1800Rating.put("pelayanan", rating.optInt("pelayanan"));
                        ns1800Rating.put("rata_rata", rating.optInt("rata_rata"));
                        ns1800Json.put("rating", ns1800Rating);
                    }

                    JSONObject ns1800Brand = ns1800.optJSONObject("brand");
                    if (ns1800Brand != null && ns1800Brand.length() > 0) {
                        JSONObject ns1800BrandNew = new JSONObject();

                        ns1800BrandNew.put("id", ns1800Brand.optInt("id"));
                        ns1800BrandNew.put("name", ns1800Brand.optString("name"));
                        ns1800BrandNew.put("logo", ns1800Brand.optString("logo"));
                        ns1800Json.put("brand", ns1800BrandNew);
                    }

                    JSONObject penanganan = ns1800.optJSONObject("penanganan_detail");
                    if (penanganan != null) {
                        penanganan.length();
                    }

                    // statistic inside ns1800 keeps only its two counts, and is written when it
                    // has at least one key.
                    JSONObject statistik = ns1800.optJSONObject("statistic");
                    if (statistik != null && statistik.length() > 0) {
                        JSONObject ns1800Stat = new JSONObject();
                        ns1800Stat.put("pantau_count", statistik.optInt("pantau_count"));
                        ns1800Stat.put("penanganan_count", statistik.optInt("penanganan_count"));
                        ns1800Json.put("statistic", ns1800Stat);
                    }

                    // Requires an action object inside ns1800. A missing one is caught below and
                    // no ns1800 key is written.
                    JSONObject action = ns1800.optJSONObject("action");
                    JSONObject ns1800Action = new JSONObject();
                    ns1800Action.put("is_penanganan", action.optBoolean("is_penanganan"));
                    ns1800Action.put("is_pantau", action.optBoolean("is_pantau"));
                    ns1800Action.put("is_tertangani", action.optBoolean("is_tertangani"));
                    ns1800Action.put("is_menangani", action.optBoolean("is_menangani"));
                    ns1800Action.put("is_allow_penanganan", action.optBoolean("is_allow_penanganan"));
                    ns1800Action.put("is_pelaporan", action.optBoolean("is_pelaporan"));
                    ns1800Json.put("action", ns1800Action);
                    // ns1800 is put into the quote only after the action flags, so a failure
                    // anywhere in this block leaves the quote without ns1800.
                    quoteJson.put("ns1800", ns1800Json);
                }
            } catch (JSONException | NullPointerException e) {
            }
        }

        // group node
        JSONObject groupObject = quotePostFrom.optJSONObject("group");
        // The quote's group needs four or more keys. Unlike mapPost's group it carries no policy
        // object, room_list or background_image.
        if (groupObject != null && groupObject.length() > 3) {
            JSONObject groupJson = new JSONObject();
            try {
                groupJson.put("room_id", groupObject.optInt("room_id"));
                groupJson.put("id", groupObject.optInt("id"));
                // optString never returns null, so the group_name test picks the key name every
                // time, and group_name holds the group's name field, as in mapPost. reshare_policy
                // comes from policy when that object exists and from the group itself otherwise,
                // so a group with reshare_policy 1 and no policy gives 1.
                groupJson.put("room_name", groupObject.optString("room_name"));
                //check on group name
                groupJson.put("group_name", groupObject.optString(
                        groupObject.optString("group_name") == null ? "group_name" : "name"));
                //check for reshare policy
                groupJson.put("reshare_policy", groupObject.optJSONObject("policy") == null ? groupObject.optInt("reshare_policy") :
                        groupObject.optJSONObject("policy").optInt("reshare_policy"));
                // Requires an action object. A missing one is caught below and no group key is
                // written.
                groupJson.put("is_member", groupObject.optJSONObject("action").optBoolean("is_member"));
                groupJson.put("is_admin", groupObject.optJSONObject("action").optBoolean("is_admin"));
                quoteJson.put("group", groupJson);
            } catch (JSONException | NullPointerException e) {
            }
        }

        // authorJsonData node
        JSONObject author = quotePostFrom.optJSONObject("author");
        // The quoted author needs an action object, because is_follow and is_pending read from it.
        // A missing one throws NullPointerException, which is caught below, and no author is
        // written. There is no includeBio handling here.
        if (author != null) {
            JSONObject authorJsonData = new JSONObject();
            try {
                authorJsonData.put("name", author.optString("name"));
                authorJsonData.put("username", author.optString("username"));
                authorJsonData.put("is_private", author.optBoolean("is_private"));
                authorJsonData.put("id", author.optInt("id"));
                authorJsonData.put("user_label", author.optString("user_label"));
                authorJsonData.put("is_follow",
                        author.optJSONObject("action").optBoolean("is_follow"));
                authorJsonData.put(
                        "is_pending",
                        author.optJSONObject("action").optBoolean("is_pending"));

                // verified badge
                JSONObject verified = author.optJSONObject("verified");
                // verified is kept whenever it has any key. There is no file_url check as in
                // mapPost.
                if (verified != null && verified.toString().length() > 3) {
                    JSONObject authorBadge = new JSONObject();
                    authorBadge.put("updated", verified.optInt("updated"));
                    authorBadge.put("file_url", verified.optString("file_url"));
                    authorBadge.put("description", verified.optString("description"));
                    authorJsonData.put("verified", authorBadge);
                }

                JSONObject avatar = author.optJSONObject("avatar");
                if (avatar != null) {
                    authorJsonData.put("avatar", avatar.optString("medium"));
                } else {
                    authorJsonData.put("avatar", author.optString("avatar"));
                }

                JSONObject brandJsonObj = author.optJSONObject("brand");
                // A JSON object's text is never shorter than {}, so any brand object passes and is
                // reduced to id, name and logo.
                if (brandJsonObj != null && brandJsonObj.toString().length() > 0) {
                    JSONObject brandJson = new JSONObject();
                    brandJson.put("id", brandJsonObj.optInt("id"));
                    brandJson.put("name", brandJsonObj.optString("name"));
                    brandJson.put("logo", brandJsonObj.optString("logo"));
                    authorJsonData.put("brand", brandJson);
                }
                quoteJson.put("author", authorJsonData);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        //location node
        JSONObject location = quotePostFrom.optJSONObject("location");
        // Needs four or more keys. A missing latitude or longitude reads as NaN, and putting it
        // throws JSONException, which leaves the quote without a location. There is no
        // zero-coordinate check as in mapPost.
        if (location != null && location.length() > 3) {
            JSONObject locationJson = new JSONObject();

            try {
                locationJson.put("location_id", location.optInt("id"));
                locationJson.put("category", location.optString("category"));
                locationJson.put("name", location.optString("name"));
                locationJson.put("address", location.optString("address"));
                locationJson.put("description", location.optString("description"));
                locationJson.put("latitude", location.optDouble("latitude"));
                locationJson.put("longitude", location.optDouble("longitude"));

                JSONObject iconSize = location.optJSONObject("icon_size");
                // sigle_icon_size is written only from a non-empty icon_size object, with no
                // fallback to a string.
                if (iconSize != null && iconSize.length() > 0) {
                    locationJson.put("sigle_icon_size", iconSize.optString("large"));
                }


                quoteJson.put("location", locationJson);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);

            }
        }

        //sticker node
        JSONObject sticker = quotePostFrom.optJSONObject("sticker");
        // Any sticker object is mapped, including an empty one, which gives zeros and empty
        // strings.
        if (sticker != null) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("category_id", sticker.optInt("category_id"));
                jsonData.put("sticker_id", sticker.optInt("sticker_id"));
                jsonData.put("label", sticker.optString("label"));
                jsonData.put("file_name", sticker.optString("file_name"));
                jsonData.put("file_extension", sticker.optString("file_extension"));
                quoteJson.put("sticker", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        //event_detail node
        JSONObject eventDetail = quotePostFrom.optJSONObject("event_detail");
        if (eventDetail != null && eventDetail.toString().length() > 3) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("event_status", eventDetail.optInt("event_status"));
                jsonData.put("admin_approve_name", eventDetail.optString("admin_approve_name"));
                jsonData.put("user_updated_id", eventDetail.optInt("user_updated_id"));
                jsonData.put("user_updated_name", eventDetail.optString("user_updated_name"));
                jsonData.put("event_end", eventDetail.optLong("event_end"));
                jsonData.put("event_updated", eventDetail.optLong("event_updated"));
                jsonData.put("description", eventDetail.optString("description"));
                jsonData.put("name", eventDetail.optString("name"));
                jsonData.put("is_expired", eventDetail.optInt("is_expired"));
                jsonData.put("admin_approve_id", eventDetail.optInt("admin_approve_id"));
                jsonData.put("event_start", eventDetail.optInt("event_start"));

                quoteJson.put("event_detail", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // postStatistic node
        JSONObject postStatistic = quotePostFrom.optJSONObject("statistic");
        // Needs four or more keys, and leaves out char_count.
        if (postStatistic != null && postStatistic.length() > 3) {
            JSONObject statistic = new JSONObject();
            try {
                statistic.put("mention", postStatistic.optInt("mention"));
                statistic.put("vote_down", postStatistic.optInt("vote_down"));
                statistic.put("vote_up", postStatistic.optInt("vote_up"));
                statistic.put("share", postStatistic.optInt("share"));
                statistic.put("reply", postStatistic.optInt("reply"));
                statistic.put("favorite", postStatistic.optInt("favorite"));
                quoteJson.put("statistic", statistic);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        //media node
        JSONObject media = quotePostFrom.optJSONObject("media");
        // Object text is at least two characters, so any media object passes, and a media key,
        // perhaps empty, is written whenever media is an object.
        if (media != null && media.toString().length() > 1) {
            JSONObject jsonData = new JSONObject();

            //Media Image
            JSONArray mediaImage = media.optJSONArray("image");
            if (mediaImage != null && mediaImage.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < mediaImage.length(); i++) {
                        JSONObject mediaImageItem = mediaImage.getJSONObject(i);
                        JSONObject large = mediaImageItem.optJSONObject("large");
                        JSONObject small = mediaImageItem.optJSONObject("small");

                        JSONObject image = new JSONObject();
                        image.put("file_ori", large.optString("file_url"));
                        image.put("file_url", small.optString("file_url"));
                        image.put("file_link", small.optString("file_url"));
                        image.put("file_width", small.optString("file_width"));
                        image.put("file_height", small.optString("file_height"));
                        image.put("is_animated", mediaImageItem.optInt("is_animated"));

                        data.put(image);
                    }

                    // The quote's image list is stored under images, so code reading quote media
                    // has to look for a different key than for the post's own media.
                    jsonData.put("images", data);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            //Media Audio
            JSONArray mediaAudio = media.optJSONArray("audio");
            if (mediaAudio != null && mediaAudio.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < mediaAudio.length(); i++) {
                        JSONObject mediaAudioItems = mediaAudio.getJSONObject(i);
                        JSONObject audio = new JSONObject();
                        audio.put("duration", mediaAudioItems.optInt("duration"));
                        audio.put("play_count", mediaAudioItems.optInt("play_count"));
                        audio.put("file_url", mediaAudioItems.optString("file_url"));
                        audio.put("name", mediaAudioItems.optString("name"));
                        audio.put("file_size", mediaAudioItems.optString("file_size"));

                        data.put(audio);
                    }

                    jsonData.put("audio", data);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            //Media File
            JSONArray mediaFile = media.optJSONArray("file");
            if (mediaFile != null && mediaFile.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < mediaFile.length(); i++) {
                        JSONObject mediaFileItems = mediaFile.getJSONObject(i);
                        JSONObject files = new JSONObject();
                        files.put("file_ext", mediaFileItems.optString("file_ext"));
                        files.put("file_size", mediaFileItems.optString("file_size"));
                        files.put("file_url", mediaFileItems.optString("file_url"));
                        files.put("name", mediaFileItems.optString("name"));
                        files.put("file_md5", mediaFileItems.optString("file_md5"));

                        data.put(files);
                    }

                    jsonData.put("file", data);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            try {
                quoteJson.put("media", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        //Post in_reply_to_id node
        JSONObject inReplyTo = quotePostFrom.optJSONObject("in_reply_to");
        // As in mapPost, only non-empty in_reply_to objects are mapped, carrying username, name
        // and id.
        if (inReplyTo != null && inReplyTo.toString().length() > 3) {
            JSONObject jsonData = new JSONObject();

            try {
                jsonData.put("username", inReplyTo.optString("username"));
                jsonData.put("name", inReplyTo.optString("name"));
                jsonData.put("id", inReplyTo.optInt("id"));

                quoteJson.put("in_reply_to", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // url node
        JSONArray urlList = quotePostFrom.optJSONArray("url");
        // Same per-entry mapping as mapPost's url node, with id taken from post_id.
        JSONArray urlsJson = new JSONArray();
        if (urlList != null && urlList.length() > 0) {
            try {
                for (int i = 0; i < urlList.length(); i++) {
                    JSONObject jsonData = new JSONObject();
                    JSONObject urlItem = urlList.optJSONObject(i);
                    jsonData.put("is_extract", urlItem.optInt("is_extract"));
                    jsonData.put("url_ori_short", urlItem.optString("url_ori_short"));
                    jsonData.put("extract_type", urlItem.optString("extract_type"));
                    jsonData.put("user_id", urlItem.optInt("user_id"));
                    jsonData.put("id", urlItem.optInt("post_id"));
                    jsonData.put("url", urlItem.optString("url"));
                    jsonData.put("short_url", urlItem.optString("short_url"));
                    jsonData.put("extract_image_url", urlItem.optString("extract_image_url"));
                    jsonData.put("extract_description", urlItem.optString("extract_description"));
                    jsonData.put("extract_provider_name", urlItem.optString("extract_provider_name"));
                    jsonData.put("extract_media_type", urlItem.optString("extract_media_type"));
                    jsonData.put("extract_title", urlItem.optString("extract_title"));
                    jsonData.put("extract_favicon_url", urlItem.optString("extract_favicon_url"));
                    jsonData.put("fenvifen", urlItem.optJSONObject("fenvifen"));
                    jsonData.put("extract_media_height", urlItem.optInt("extract_media_height"));
                    jsonData.put("extract_media_width", urlItem.optInt("extract_media_width"));
                    jsonData.put("extract_image_height", urlItem.optInt("extract_image_height"));
                    jsonData.put("extract_image_width", urlItem.optInt("extract_image_width"));

                    jsonData.put("media_url_embed", urlItem.optString("media_url_embed"));
                    urlsJson.put(jsonData);
                }
                quoteJson.put("url", urlsJson);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // reshared_to_group node
        JSONObject resharedToGroup = quotePostFrom.optJSONObject("reshared_to_group");
        // Needs four or more keys, and keeps the same five counters as mapPost.
        if (resharedToGroup != null && resharedToGroup.length() > 3) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("mention", resharedToGroup.optInt("mention"));
                jsonData.put("vote_down", resharedToGroup.optInt("vote_down"));
                jsonData.put("vote_up", resharedToGroup.optInt("vote_up"));
                jsonData.put("share", resharedToGroup.optInt("share"));
                jsonData.put("reply", resharedToGroup.optInt("reply"));

                quoteJson.put("reshared_to_group", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // resharedByUser node
        JSONObject resharedBy = quotePostFrom.optJSONObject("reshared_by");
        // Needs four or more keys. is_private is read with optInt here rather than optBoolean, so
        // it is stored as a number.
        if (resharedBy != null && resharedBy.length() > 3) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("name", resharedBy.optString("name"));
                jsonData.put("username", resharedBy.optString("username"));
                jsonData.put("is_private", resharedBy.optInt("is_private"));
                jsonData.put("user_id", resharedBy.optInt("id"));
                JSONObject verifiedObject = resharedBy.optJSONObject("verified");
                // verified is kept when it has any key.
                if (verifiedObject != null && verifiedObject.length() > 0) {
                    JSONObject verified = new JSONObject();
                    verified.put("updated", verifiedObject.optInt("updated"));
                    verified.put("file_url", verifiedObject.optString("file_url"));
                    verified.put("description", verifiedObject.optString("description"));
                    jsonData.put("verified", verified);
                }

                // The avatar, either the medium size or the plain string, is stored under the key
                // small rather than avatar.
                JSONObject reshardedBySmall = resharedBy.optJSONObject("avatar");
                jsonData.put("small",reshardedBySmall == null ?
                        resharedBy.optString("avatar") : reshardedBySmall.optString("medium"));

                quoteJson.put("reshared_by", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // actionNode node
        JSONObject actionNode = quotePostFrom.optJSONObject("action");
        // Any action object is mapped, even an empty one, giving flags that are all false.
        if (actionNode != null) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("is_shared", actionNode.optBoolean("is_shared"));
                jsonData.put("is_reply", actionNode.optBoolean("is_reply"));
                jsonData.put("is_check_in", actionNode.optBoolean("is_check_in"));
                jsonData.put("is_voted_up", actionNode.optBoolean("is_voted_up"));
                jsonData.put("is_blocked", actionNode.optBoolean("is_blocked"));
                jsonData.put("is_voted_down", actionNode.optBoolean("is_voted_down"));
                jsonData.put("is_bookmark", actionNode.optBoolean("is_bookmark"));
                jsonData.put("is_sticky", actionNode.optBoolean("is_sticky"));
                jsonData.put("is_updated", actionNode.optBoolean("is_updated"));
                jsonData.put("is_spam", actionNode.optBoolean("is_spam"));
                jsonData.put("is_allow_bulletin", actionNode.optBoolean(
                        "is_allow_bulletin"));

                quoteJson.put("action", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // badge node
        JSONObject badgeNode = quotePostFrom.optJSONObject("badge");
        // Needs four or more keys, as in mapPost.
        if (badgeNode != null && badgeNode.length() > 3) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("badge_description", badgeNode.optString("badge_description"));
                jsonData.put("badge_title", badgeNode.optString("badge_title"));
                jsonData.put("level", badgeNode.optInt("level"));
                jsonData.put("image_small", badgeNode.optString("image_small"));
                jsonData.put("badge_id", badgeNode.optInt("badge_id"));
                jsonData.put("level_name", badgeNode.optString("level_name"));

                quoteJson.put("badge", jsonData);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        //Mentions Node
        JSONObject mentionsJSON = quotePostFrom.optJSONObject("mentions");
        // As in mapPost, each of the group, user and hastag arrays that is present is mapped.
        // tempuran is not mapped for quotes.
        if (mentionsJSON != null && mentionsJSON.length() > 0) {
            JSONArray groupList = mentionsJSON.optJSONArray("group");
            JSONArray userList = mentionsJSON.optJSONArray("user");
            JSONArray hastagList = mentionsJSON.optJSONArray("hastag");
            mentionsJSON.optJSONArray("tempuran");
//For Mention's Group
            if (mentionsJSON != null && groupList != null && groupList.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < groupList.length(); i++) {
                        JSONObject item = new JSONObject();

                        JSONObject groupItem = groupList.optJSONObject(i);
                        item.put("id", groupItem.optInt("id"));
                        item.put("name", groupItem.optString("name"));

                        data.put(item);
                    }

                    // Mention lists go into the quote object under the same mentions_ keys mapPost
                    // uses at the top level.
                    quoteJson.put("mentions_group", data);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            //For Mention's User
            if (mentionsJSON != null && userList != null && userList.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < userList.length(); i++) {
                        JSONObject item = new JSONObject();

                        JSONObject userItem = userList.optJSONObject(i);
                        item.put("id", userItem.optInt("id"));
                        item.put("username", userItem.optString("username"));
                        item.put("is_member", userItem.optBoolean("is_member_japri"));

                        data.put(item);
                    }

                    quoteJson.put("mentions_user", data);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            //For Mention's Hastag
            if (mentionsJSON != null && hastagList != null && hastagList.length() > 0) {
                try {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < hastagList.length(); i++) {
                        JSONObject item = new JSONObject();

                        JSONObject hastagItem = hastagList.optJSONObject(i);
                        item.put("id", hastagItem.optInt("id"));
                        item.put("name", hastagItem.optString("name"));

                        data.put(item);
                    }

                    quoteJson.put("mentions_hastag", data);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }//end of mentionsJSON Node

        // Written after all nodes, even when only the scalar fields succeeded.
        try {
            this.put("quote_post_from", quoteJson);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Static helper that parses the post text and replaces its action key with a new object of
     * nine flags read from the action text. If post is not valid JSON the result is null. If only
     * action is invalid, the parsed post comes back with its action unchanged.
     */
    public static JSONObject mapActions(String post, String action) {
        JSONObject jsonReturn = null;
        try {
            jsonReturn = new JSONObject(post);

            JSONObject actionData = new JSONObject();
            JSONObject json = new JSONObject(action);
            // Missing flags default to false through optBoolean. The new object has no is_spam or
            // is_allow_bulletin, so any values for those in the post's old action are dropped.
            try {
                actionData.put("is_voted_down", json.optBoolean("is_voted_down"));
            } catch (NullPointerException ignore) {
                actionData.put("is_voted_down", false);
            }
            try {
                actionData.put("is_blocked", json.optBoolean("is_blocked"));
            } catch (NullPointerException ignore) {
                actionData.put("is_blocked", false);
            }
            try {
                actionData.put("is_shared", json.optBoolean("is_shared"));
            } catch (NullPointerException ignore) {
                actionData.put("is_shared", false);
            }
            try {
                actionData.put("is_voted_up", json.optBoolean("is_voted_up"));
            } catch (NullPointerException ignore) {
                actionData.put("is_voted_up", false);
            }
            try {
                actionData.put("is_check_in", json.optBoolean("is_check_in"));
            } catch (NullPointerException ignore) {
                actionData.put("is_check_in", false);
            }
            try {
                actionData.put("is_reply", json.optBoolean("is_reply"));
            } catch (NullPointerException ignore) {
                actionData.put("is_reply", false);
            }
            try {
                // is_bookmark is read from is_bookmarked in the action text. An action that spells
                // it is_bookmark gives false.
                actionData.put("is_bookmark", json.optBoolean("is_bookmarked"));
            } catch (NullPointerException ignore) {
                actionData.put("is_bookmark", false);
            }
            try {
                actionData.put("is_sticky", json.optBoolean("is_sticky"));
            } catch (NullPointerException ignore) {
                actionData.put("is_sticky", false);
            }
            try {
                actionData.put("is_updated", json.optBoolean("is_updated"));
            } catch (NullPointerException ignore) {
                actionData.put("is_updated", false);
            }
            // Replaces the whole action object, not individual flags.
            jsonReturn.put("action", actionData);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // null only when parsing post failed.
        return jsonReturn;
    }
}
