package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Nested objects and lists stay null when their key is absent. A missing array therefore differs
 * from an empty one, and callers must null-check before iterating.
 */
public class PojoSenggolanDetail$Senggolan {

    @Expose
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("spots")
    public PojoSenggolanDetail$Spots mSpots;
    @Expose
    @SerializedName("category")
    public PojoSenggolanDetail$Category mCategory;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("status")
    public PojoSenggolanDetail$StatusSenggolan status;

    @Expose
    @SerializedName("status_lang")
    public String mStatusLang;

    @Expose
    @SerializedName("data")
    public List<PojoSenggolanDetail$DataSenggolan> mData;
    @Expose
    @SerializedName("peserta")
    public List<Author> mPeserta = null;
    @Expose
    @SerializedName("peserta_poll")
    public List<Author> mPesertaPoll = null;

    @Expose
    @SerializedName("waktu")
    public List<PojoSenggolanDetail$Waktu> mWaktu = null;

    @Expose
    @SerializedName("statistic")
    public PojoSenggolanDetail$Statistic mStatistic;
    @Expose
    @SerializedName("polling")
    public List<PojoSenggolanDetail$Polling> mPolling;
    @Expose
    @SerializedName("attachment")
    public PojoSenggolanDetail$Attachment mAttachment;
    @Expose
    @SerializedName("hint")
    public String hint;
    @Expose
    @SerializedName("action")
    public PojoSenggolanDetail$Action mAction;
    @Expose
    @SerializedName("password")
    public String password;

    /**
     * There is no no-arg constructor, so Gson without a registered InstanceCreator allocates
     * parsed instances without running the constructor. This leaves detail null.
     */
    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Senggolan(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
