/*
 * Gson model of one senggolan post, with nothing derived: top-level fields hold the post, and the
 * Senggolan type nests the event data such as place, category, status, times, participants, polls
 * and attachments. Primitive fields read 0 or false when a key is absent and boxed ones read null,
 * and several types mix both, so each field's declared type decides which check a reader needs
 * before using it.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one senggolan post: the post part (text, author, group, media, links) and the
 * event part under {@code senggolan}. The nested types are inner classes, built by Gson or by the
 * get*Object() factories; objects and lists stay null when their key is absent.
 */
public class PojoSenggolanDetail {

    /**
     * Boxed Integer: null when absent, and two ids must be compared with equals.
     */
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("text")
    public String text;
    @Expose
    @SerializedName("text_url")
    public String textUrl;
    /**
     * Primitive long, 0 when absent.
     */
    @Expose
    @SerializedName("timestamp")
    public long timestamp;
    @Expose
    @SerializedName("short_url")
    public String shortUrl;
    /**
     * Boxed Boolean, so if (isBlocked) throws NullPointerException when the key is missing;
     * Boolean.TRUE.equals(isBlocked) treats null as false.
     */
    @Expose
    @SerializedName("is_blocked")
    public Boolean isBlocked;
    @Expose
    @SerializedName("author")
    public Author author;
    @Expose
    @SerializedName("group")
    public Group group;
    @Expose
    @SerializedName("action")
    public Action action;
    @Expose
    @SerializedName("statistic")
    public Statistic statistic;
    /**
     * Declared as List<Object>, so Gson fills it with its generic values (maps for objects, lists,
     * strings, doubles for numbers) rather than typed entries.
     */
    @Expose
    @SerializedName("conversation")
    public List<Object> conversation;
    /**
     * Null when absent; each entry is one link preview.
     */
    @Expose
    @SerializedName("url")
    public List<Url> url;
    /** Filled in place by UrlRouter for a link preview, so it starts out present. */
    @Expose
    @SerializedName("url_custom_tab")
    public Url mUrlCustomTab = new Url();
    /**
     * Null when absent; getMediaObject gives an empty one whose three lists are null.
     */
    @Expose
    @SerializedName("media")
    public Media media;
    @Expose
    @SerializedName("mentions")
    public Mentions mentions;
    /**
     * Null for a post without a senggolan key.
     */
    @Expose
    @SerializedName("senggolan")
    public Senggolan senggolan;

    /**
     * Each call returns a fresh object with every field at its default, bound to this post as its
     * enclosing instance; Small has no such factory.
     */
    public Image getImageObject() {
        return new Image();
    }

    /**
     * Large and Medium start with fileUrl, fileWidth and fileHeight all null, so a caller must set
     * the boxed sizes before anything unboxes them.
     */
    public Large getLargeObject() {
        return new Large();
    }

    public Medium getMediumObject() {
        return new Medium();
    }

    /**
     * The returned Media has image, audio and file all null, so a caller must assign a list before
     * adding items.
     */
    public Media getMediaObject() {
        return new Media();
    }

    /** Flags of the viewer on a post, its author or group, and on a senggolan. */
    public class Action {
        /**
         * Every flag except isPrivate is a primitive boolean reading false when absent, so a
         * missing flag cannot be told from a false one.
         */
        @Expose
        @SerializedName("is_member")
        public boolean isMember;
        @Expose
        @SerializedName("is_pending")
        public boolean isPending;
        @Expose
        @SerializedName("is_admin")
        public boolean isAdmin;
        @Expose
        @SerializedName("is_owner")
        public boolean isOwner;
        @Expose
        @SerializedName("is_follow")
        public boolean isFollow;
        @Expose
        @SerializedName("is_follback")
        public boolean isFollback;
        @Expose
        @SerializedName("is_block")
        public boolean isBlock;
        @Expose
        @SerializedName("is_allowed_post")
        public boolean isAllowedPost;
        @Expose
        @SerializedName("is_updated")
        public boolean isUpdated;
        @Expose
        @SerializedName("is_sticky")
        public boolean isSticky;
        @Expose
        @SerializedName("is_ended")
        public boolean isEnded;
        @Expose
        @SerializedName("is_join_button")
        public boolean isJoinButton;
        @Expose
        @SerializedName("is_official")
        public boolean isOfficial;
        @Expose
        @SerializedName("is_peserta")
        public boolean isPeserta;
        @Expose
        @SerializedName("is_poll")
        public boolean isPoll;
        /** Boxed: null when the key is absent. */
        @Expose
        @SerializedName("is_private")
        public Boolean isPrivate;
        @Expose
        @SerializedName("is_unlocked")
        public boolean isUnlocked;
        @Expose
        @SerializedName("is_rating")
        public boolean isRating;
        @Expose
        @SerializedName("is_allow_poll_detail")
        public boolean isAllowPollDetail;
    }

    /** Files attached to a senggolan. */
    public class Attachment {
        /**
         * Null when absent.
         */
        @Expose
        @SerializedName("file")
        public List<File> file;
    }

    /**
     * id reads 0 when absent; the other fields are strings and read null.
     */
    public class File {
        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("file_ext")
        public String file_ext;
        @Expose
        @SerializedName("file_md5")
        public String file_md5;
        @Expose
        @SerializedName("file_url")
        public String file_url;
        /** Size as display text, e.g. "1.2 MB". */
        @Expose
        @SerializedName("file_size")
        public String file_size;
    }

    /**
     * id reads 0 and label null when absent.
     */
    public class Category {
        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("label")
        public String label;
    }

    /** An entry of a senggolan's data list; no caller reads its fields. */
    public class DataSenggolan {
    }

    /**
     * id reads 0 and name null when absent.
     */
    public class Hastag {
        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("name")
        public String name;
    }

    /** Icon sizes of a place; no caller reads its fields. */
    public class IconSize {
    }

    /** One image of the post in its sizes; id is the slot index for local previews. */
    public class Image {
        /**
         * Primitive id, 0 when absent; large, medium and small are each null when absent, so check
         * a size before reading its URL.
         */
        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("large")
        public Large large;
        @Expose
        @SerializedName("medium")
        public Medium medium;
        @Expose
        @SerializedName("small")
        public Small small;
        /** Background colour behind the image, as "#rrggbb". */
        @Expose
        @SerializedName("bg_color")
        public String bg_color;
    }

    /**
     * Same three fields as Medium and Small; width and height are boxed and null when absent.
     */
    public class Large {
        @Expose
        @SerializedName("file_url")
        public String fileUrl;
        @Expose
        @SerializedName("file_width")
        public Integer fileWidth;
        @Expose
        @SerializedName("file_height")
        public Integer fileHeight;
    }

    /**
     * Each list stays null when its key is absent.
     */
    public class Media {
        @Expose
        @SerializedName("image")
        public List<Image> image = null;
        @Expose
        @SerializedName("audio")
        public List<Audio> audio = null;
        @Expose
        @SerializedName("file")
        public List<File> file = null;
    }

    /** An audio clip; duration in seconds. */
    public class Audio {
        /**
         * An int, so 12.0 parses but a fractional value such as 12.5 is rejected with
         * JsonSyntaxException, whereas PojoAktifitasDetail.Audio reads it as a Double.
         */
        @Expose
        @SerializedName("duration")
        public int duration;
        @Expose
        @SerializedName("play_count")
        public int playCount;
    }

    /**
     * Width and height are boxed, so a missing key gives null, and unboxing that into int throws
     * NullPointerException.
     */
    public class Medium {
        @Expose
        @SerializedName("file_url")
        public String fileUrl;
        @Expose
        @SerializedName("file_width")
        public Integer fileWidth;
        @Expose
        @SerializedName("file_height")
        public Integer fileHeight;
    }

    /**
     * Each list is null, not empty, when its key is absent. The key "hastag" must match the JSON
     * spelling exactly.
     */
    public class Mentions {
        /**
         * The element type is the same Group used by the post's group field.
         */
        @Expose
        @SerializedName("group")
        public List<Group> group = null;
        @Expose
        @SerializedName("hastag")
        public List<Hastag> hastag = null;
        @Expose
        @SerializedName("tempuran")
        public List<Object> tempuran = null;
        /**
         * Reuses PojoAktifitasDetail.User, so each mention has a boxed mId and mUsername.
         */
        @Expose
        @SerializedName("user")
        public List<PojoAktifitasDetail.User> user = null;
    }

    /**
     * This type declares no JSON fields, so Gson ignores every key given here.
     */
    public class Ns1800 {
    }

    /**
     * This type declares no JSON fields, so Gson ignores every key given here.
     */
    public class Ns911 {
    }

    public class Pilihan {
        @SerializedName("choice")
        public int mChoice;
        @SerializedName("text")
        public String mText;
        @SerializedName("count")
        public int mCount;
        @SerializedName("percentage")
        public int mPercentage;
        /**
         * Boxed Boolean, null when absent, while the counts beside it read 0.
         */
        @SerializedName("select")
        public Boolean mSelect;
    }

    /**
     * Each policy is a boxed Integer, so a missing key leaves null rather than 0, and unboxing it into
     * int throws NullPointerException. Each label string is filled separately and may be present while
     * its number is not.
     */
    public class Policy {
        @Expose
        @SerializedName("join_policy")
        public Integer joinPolicy;
        @Expose
        @SerializedName("invitation_policy")
        public Integer invitationPolicy;
        @Expose
        @SerializedName("post_policy")
        public Integer postPolicy;
        @Expose
        @SerializedName("visibility_policy")
        public Integer visibilityPolicy;
        @Expose
        @SerializedName("reshare_policy")
        public Integer resharePolicy;

        @Expose
        @SerializedName("join_policy_label")
        public String joinPolicyLabel;
        @Expose
        @SerializedName("invitation_policy_label")
        public String invitationPolicyLabel;
        @Expose
        @SerializedName("post_policy_label")
        public String postPolicyLabel;
        @Expose
        @SerializedName("visibility_policy_label")
        public String visibilityPolicyLabel;
        @Expose
        @SerializedName("reshare_policy_label")
        public String resharePolicyLabel;
    }

    public class Polling {
        @SerializedName("id")
        public int mId;
        @SerializedName("pernyataan")
        public String mPernyataan;
        @SerializedName("total_count")
        public int mTotalCount;
        /**
         * Null when absent; each entry is one option with its count and percentage.
         */
        @SerializedName("pilihan")
        public List<Pilihan> mPilihan;
        @SerializedName("type")
        public String mType;
    }

    /**
     * This type declares no JSON fields, so Gson ignores every key given here.
     */
    public class QuotePostFrom {
    }

    /**
     * This type declares no JSON fields, so Gson ignores every key given here.
     */
    public class ResharedBy {
    }

    /**
     * This type declares no JSON fields, so Gson ignores every key given here.
     */
    public class ResharedToGroup {
    }

    /**
     * postCount and roomId are boxed, so a missing key gives null. Compare roomId with equals, not ==,
     * because == compares Integer references.
     */
    public class RoomList {
        @Expose
        @SerializedName("room_name")
        public String roomName;
        @Expose
        @SerializedName("post_count")
        public Integer postCount;
        @Expose
        @SerializedName("room_id")
        public Integer roomId;
    }

    /**
     * Nested objects and lists stay null when their key is absent. A missing array therefore differs
     * from an empty one, and callers must null-check before iterating.
     */
    public class Senggolan {
        /**
         * The string fields of this type read null when absent.
         */
        @Expose
        @SerializedName("message")
        public String mMessage;
        @Expose
        @SerializedName("spots")
        public Spots mSpots;
        @Expose
        @SerializedName("category")
        public Category mCategory;
        @Expose
        @SerializedName("title")
        public String mTitle;
        /**
         * Null when absent, and its primitive fields then cannot be reached, so check status
         * before reading status.value.
         */
        @Expose
        @SerializedName("status")
        public StatusSenggolan status;

        @Expose
        @SerializedName("status_lang")
        public String mStatusLang;

        /**
         * Each element parses into DataSenggolan, which declares no fields, so the list keeps only
         * how many entries arrived.
         */
        @Expose
        @SerializedName("data")
        public List<DataSenggolan> mData;
        /**
         * mPeserta and mPesertaPoll are separate lists from separate keys, each null rather than
         * empty when absent.
         */
        @Expose
        @SerializedName("peserta")
        public List<Author> mPeserta = null;
        @Expose
        @SerializedName("peserta_poll")
        public List<Author> mPesertaPoll = null;

        /**
         * Each Waktu is one start and end date pair with its labels.
         */
        @Expose
        @SerializedName("waktu")
        public List<Waktu> mWaktu = null;

        /**
         * Uses Statistic, whose rating is a float, not Statistic_, whose rating is an Integer.
         */
        @Expose
        @SerializedName("statistic")
        public Statistic mStatistic;
        @Expose
        @SerializedName("polling")
        public List<Polling> mPolling;
        @Expose
        @SerializedName("attachment")
        public Attachment mAttachment;
        @Expose
        @SerializedName("hint")
        public String hint;
        /**
         * Reuses the post-level Action type, so the same false defaults and boxed isPrivate apply
         * inside a senggolan.
         */
        @Expose
        @SerializedName("action")
        public Action mAction;
        /**
         * Null when absent; read separately from hint.
         */
        @Expose
        @SerializedName("password")
        public String password;
    }

    /**
     * This has the same shape as Medium. Width and height are boxed and null when the key is absent.
     */
    public class Small {
        @Expose
        @SerializedName("file_url")
        public String fileUrl;
        @Expose
        @SerializedName("file_width")
        public Integer fileWidth;
        @Expose
        @SerializedName("file_height")
        public Integer fileHeight;
    }

    /**
     * The coordinates are primitive doubles, so a missing latitude or longitude reads 0.0, which is
     * also a real position. mId likewise defaults to 0.
     */
    public class Spots {
        @Expose
        @SerializedName("id")
        public int mId;
        @Expose
        @SerializedName("category")
        public String mCategory;
        @Expose
        @SerializedName("longitude")
        public double mLongitude;
        @Expose
        @SerializedName("description")
        public String mDescription;
        @Expose
        @SerializedName("address")
        public String mAddress;
        @Expose
        @SerializedName("name")
        public String mName;
        @Expose
        @SerializedName("latitude")
        public double mLatitude;
        @Expose
        @SerializedName("icon")
        public String mIcon;
        /**
         * IconSize declares no fields, so this object tells only whether the key was present.
         */
        @Expose
        @SerializedName("icon_size")
        public IconSize mIconSize;
    }

    public class Statistic {
        @SerializedName("peserta")
        public int mPeserta;
        @SerializedName("mention")
        public int mMention;
        @SerializedName("views")
        public int mViews;
        @SerializedName("share")
        public int mShare;
        @SerializedName("rating")
        public float mRating;
        @SerializedName("char_count")
        public int mCharCount;
        @SerializedName("peserta_poll")
        public int mPesertaPoll;
        @SerializedName("peserta_rating")
        public int mPesertaRating;
        @SerializedName("vote_down")
        public int mVoteDown;
        @SerializedName("vote_up")
        public int mVoteUp;
        @SerializedName("reply")
        public int mReply;
    }

    public class Statistic_ {
        /**
         * All four are boxed, so a missing count is null rather than 0, unlike the same keys in
         * Statistic.
         */
        @Expose
        @SerializedName("peserta")
        public Integer peserta;
        @Expose
        @SerializedName("peserta_rating")
        public Integer pesertaRating;
        @Expose
        @SerializedName("peserta_poll")
        public Integer pesertaPoll;
        /**
         * An Integer rating rejects a fractional JSON value such as 4.5 with JsonSyntaxException,
         * whereas Statistic reads it as a float.
         */
        @Expose
        @SerializedName("rating")
        public Integer rating;
    }

    /**
     * value, senggolanStatusType, startTime and endTime are primitives and read 0 when absent.
     * remaining arrives as a string, not a number.
     */
    public class StatusSenggolan {
        @Expose
        @SerializedName("value")
        public int value;
        @Expose
        @SerializedName("remaining")
        public String remaining;
        @Expose
        @SerializedName("start_time")
        public long startTime;
        @Expose
        @SerializedName("label")
        public String label;
        @Expose
        @SerializedName("senggolan_status_type")
        public int senggolanStatusType;
        @Expose
        @SerializedName("end_time")
        public long endTime;
    }

    /**
     * Declares no fields, unlike PojoAktifitasDetail.Sticker, which carries the file name and
     * extension.
     */
    public class Sticker {
    }

    /**
     * Both counts are primitive ints, so a missing key reads as 0, not null.
     */
    public class StisticGroup {
        @Expose
        @SerializedName("senggolan")
        public int senggolan;
        @Expose
        @SerializedName("user")
        public int user;
    }

    /**
     * The int image and media sizes read 0 when absent, so dividing by one of them to get an aspect
     * ratio can throw ArithmeticException. The Long fields are null instead.
     */
    public class Url {
        /**
         * The string fields read null when absent; mUrl, mShortUrl and mUrlOriShort come from
         * three separate keys.
         */
        @Expose
        @SerializedName("url")
        public String mUrl;
        @Expose
        @SerializedName("short_url")
        public String mShortUrl;
        @Expose
        @SerializedName("url_ori_short")
        public String mUrlOriShort;
        @Expose
        @SerializedName("extract_title")
        public String mExtractTitle;
        @Expose
        @SerializedName("extract_description")
        public String mExtractDescription;
        @Expose
        @SerializedName("extract_type")
        public String mExtractType;
        @Expose
        @SerializedName("extract_provider_name")
        public String mExtractProviderName;
        @Expose
        @SerializedName("extract_image_url")
        public String mExtractImageUrl;
        @Expose
        @SerializedName("extract_image_width")
        public int mExtractImageWidth;
        @Expose
        @SerializedName("extract_image_height")
        public int mExtractImageHeight;
        @Expose
        @SerializedName("extract_media_type")
        public String mExtractMediaType;
        @Expose
        @SerializedName("extract_media_html")
        public String mExtractMediaHtml;
        @Expose
        @SerializedName("extract_media_width")
        public int mExtractMediaWidth;
        @Expose
        @SerializedName("extract_media_height")
        public int mExtractMediaHeight;
        @Expose
        @SerializedName("extract_favicon_url")
        public String mExtractFaviconUrl;
        /**
         * is_extract is read as a Long, not a Boolean, so a JSON true or false here fails to parse.
         */
        @Expose
        @SerializedName("is_extract")
        public Long mIsExtract;
        /**
         * Boxed Longs, null when absent, so compare them with equals and check before unboxing.
         */
        @Expose
        @SerializedName("user_id")
        public Long mUserId;
        @Expose
        @SerializedName("post_id")
        public Long mPostId;
        @Expose
        @SerializedName("extract_published")
        public Long mExtractPublished;

        /**
         * Unlike the other fields, this one keeps the snake_case JSON name as its Java name.
         */
        @Expose
        @SerializedName("media_url_embed")
        public String media_url_embed;
    }

    public class Verified {
        /**
         * All three strings are null when absent.
         */
        @Expose
        @SerializedName("file_url")
        public String fileUrl;
        @Expose
        @SerializedName("description")
        public String description;
        /**
         * updated is kept as the raw JSON string, and no date parsing happens here.
         */
        @Expose
        @SerializedName("updated")
        public String updated;
    }

    public class Waktu {
        /**
         * Both dates are boxed Longs, so absence gives null, and unboxing them in long arithmetic
         * throws NullPointerException.
         */
        @Expose
        @SerializedName("start_date")
        public Long mStartDate;
        @Expose
        @SerializedName("end_date")
        public Long mEndDate;
        /**
         * Both labels come from their own keys, independent of the raw dates, so a slot may carry
         * labels while mStartDate or mEndDate is null.
         */
        @Expose
        @SerializedName("date_label")
        public String date_label;
        @Expose
        @SerializedName("time_label")
        public String time_label;
    }
}
