package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * value, senggolanStatusType, startTime and endTime are primitives and read 0 when absent.
 * remaining arrives as a string, not a number.
 */
public class PojoSenggolanDetail$StatusSenggolan {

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

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$StatusSenggolan(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
