package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Width and height are boxed, so a missing key gives null, and unboxing that into int throws
 * NullPointerException.
 */
public class PojoSenggolanDetail$Medium {
    @Expose
    @SerializedName("file_url")
    public String fileUrl;
    @Expose
    @SerializedName("file_width")
    public Integer fileWidth;
    @Expose
    @SerializedName("file_height")
    public Integer fileHeight;

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Medium(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
