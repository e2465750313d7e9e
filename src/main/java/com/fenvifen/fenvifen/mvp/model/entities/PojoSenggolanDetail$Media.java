package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Each list stays null when its key is absent. Audio and file elements arrive as untyped Gson
 * values, such as maps.
 */
public class PojoSenggolanDetail$Media {

    @Expose
    @SerializedName("image")
    public List<PojoSenggolanDetail$Image> image = null;
    @Expose
    @SerializedName("audio")
    public List<Object> audio = null;
    @Expose
    @SerializedName("file")
    public List<Object> file = null;

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Media(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
