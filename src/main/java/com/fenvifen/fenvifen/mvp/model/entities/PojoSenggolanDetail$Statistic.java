package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.SerializedName;

public class PojoSenggolanDetail$Statistic {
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

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Statistic(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
