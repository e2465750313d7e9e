package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.SerializedName;

public class PojoSenggolanDetail$Pilihan {
    @SerializedName("choice")
    public int mChoice;
    @SerializedName("text")
    public String mText;
    @SerializedName("count")
    public int mCount;
    @SerializedName("percentage")
    public int mPercentage;
    @SerializedName("select")
    public Boolean mSelect;

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Pilihan(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
