package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Each list is null, not empty, when its key is absent. The key "hastag" must match the JSON
 * spelling exactly.
 */
public class PojoSenggolanDetail$Mentions {

    @Expose
    @SerializedName("group")
    public List<Group> group = null;
    @Expose
    @SerializedName("hastag")
    public List<PojoSenggolanDetail$Hastag> hastag = null;
    @Expose
    @SerializedName("tempuran")
    public List<Object> tempuran = null;
    @Expose
    @SerializedName("user")
    public List<PojoAktifitasDetail$User> user = null;

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Mentions(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
