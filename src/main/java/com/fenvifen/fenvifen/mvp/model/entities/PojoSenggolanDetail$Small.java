package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This has the same shape as Medium. Width and height are boxed and null when the key is absent.
 */
public class PojoSenggolanDetail$Small {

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

    public PojoSenggolanDetail$Small(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
