package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSenggolanDetail$Statistic_ {
    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Statistic_(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }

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
