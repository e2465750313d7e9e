package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSenggolanDetail$Verified {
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

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Verified(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
