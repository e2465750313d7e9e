/*
 * Gson model that maps one activity JSON object onto plain nested objects, with nothing computed.
 * Primitive fields read 0 or false when their key is missing and boxed ones read null. The nested
 * types are non-static inner classes, so building one by hand needs an enclosing
 * PojoAktifitasDetail instance.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the activity (aktifitas) list: the message, its icon, the people or groups it names
 * (object and target lists) and the post it is about. Objects and lists stay null when their key
 * is absent.
 */
public class PojoAktifitasDetail {

    /**
     * A primitive long, so an entry without an id reads 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    public long idActivities;
    /**
     * Reads 0 when absent, so a missing time cannot be told from zero.
     */
    @Expose
    @SerializedName("updated_at")
    public long updatedAt;
    @Expose
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("filter")
    public String filter;
    @Expose
    @SerializedName("icon")
    public Avatar mIcon;
    /**
     * Null, not empty, when the key is absent, so iterate only after a null check.
     */
    @Expose
    @SerializedName("object_list")
    public List<ObjectList> mObjectList;
    /**
     * Primitive long, 0 when absent; mOtherTargetStr comes from its own key and may be present
     * while this reads 0.
     */
    @Expose
    @SerializedName("other_target")
    public long mOtherTarget;
    @Expose
    @SerializedName("other_target_str")
    public String mOtherTargetStr;
    @Expose
    @SerializedName("target_list")
    public List<TargetList> mTargetList;
    /** Present only when the activity belongs to a senggolan. */
    @Expose
    @SerializedName("senggolan")
    public Object mSenggolan;
    @Expose
    @SerializedName("post_detail")
    public PostDetail mPostDetail;

    /** A mentioned user. */
    public class User {
        /**
         * Boxed Integer, so a missing id is null and unboxing it throws NullPointerException.
         */
        @Expose
        @SerializedName("id")
        public Integer mId;
        @Expose
        @SerializedName("username")
        public String mUsername;
    }

    /** Image sizes of an icon or avatar. */
    public class Avatar {
        @Expose
        @SerializedName("medium")
        public String mMedium;
    }

    /** A user ("user") or group ("group") the message names. */
    public class ObjectList {
        @Expose
        @SerializedName("type")
        public String mType;
        @Expose
        @SerializedName("name")
        public String mName;
    }

    /** A user (username and bio set) or a group (name only) the activity targets. */
    public class TargetList {
        /**
         * mAvatar and mVerified are null whenever their key is absent, for users as well as
         * groups.
         */
        @Expose
        @SerializedName("name")
        public String mName;
        @Expose
        @SerializedName("username")
        public String mUsername;
        @Expose
        @SerializedName("bio")
        public String mBio;
        @Expose
        @SerializedName("avatar")
        public Avatar mAvatar;
        @Expose
        @SerializedName("verified")
        public Verified mVerified;
    }

    /** A file: a verified badge, or one size of an image. */
    public class Verified {
        @Expose
        @SerializedName("file_url")
        public String mFileUrl;
    }

    /** The post an activity is about; the parent ids lead to the thread of a reply. */
    public class PostDetail {
        /**
         * All four ids are boxed Longs, so a post with no parent has null parent ids; check for
         * null before unboxing and compare with equals.
         */
        @Expose
        @SerializedName("id")
        public Long mId;
        @Expose
        @SerializedName("parent_id")
        public Long mParentId;
        @Expose
        @SerializedName("parent_id_1")
        public Long mParentId1;
        @Expose
        @SerializedName("parent_id_2")
        public Long mParentId2;
        @Expose
        @SerializedName("text")
        public String mText;
        @Expose
        @SerializedName("text_url")
        public String mTextUrl;
        /**
         * Reuses PojoSenggolanDetail.Url, so these link previews share that type's fields and its
         * 0 defaults for the int sizes.
         */
        @Expose
        @SerializedName("url")
        public List<PojoSenggolanDetail.Url> mUrl;
        @Expose
        @SerializedName("media")
        public Media mMedia;
        @Expose
        @SerializedName("sticker")
        public Sticker mSticker;
        @Expose
        @SerializedName("action")
        public Action mAction;
    }

    /**
     * Both lists are null when their key is absent.
     */
    public class Media {
        @Expose
        @SerializedName("image")
        public List<Image> mImage;
        @Expose
        @SerializedName("audio")
        public List<Audio> mAudio;
    }

    /**
     * mMedium reuses Verified because both hold only a file_url; mIsAnimated is an int flag that
     * reads 0 when absent.
     */
    public class Image {
        @Expose
        @SerializedName("medium")
        public Verified mMedium;
        @Expose
        @SerializedName("is_animated")
        public int mIsAnimated;
    }

    /** duration is in seconds. */
    public class Audio {
        /**
         * Boxed Double, so a fractional value such as 12.5 parses and a missing one is null; the
         * senggolan Audio keeps duration as an int.
         */
        @Expose
        @SerializedName("duration")
        public Double duration;
        @Expose
        @SerializedName("play_count")
        public int playCount;
    }

    public class Sticker {
        @Expose
        @SerializedName("file_name")
        public String fileName;
        @Expose
        @SerializedName("file_extension")
        public String fileExtension;
    }

    /**
     * A primitive boolean, so a missing is_spam reads false; mAction itself is null when its key
     * is absent.
     */
    public class Action {
        @Expose
        @SerializedName("is_spam")
        public boolean isSpam;
    }
}
