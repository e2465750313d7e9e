package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoSenggolanDetail$Polling {
    @SerializedName("id")
    public int mId;
    @SerializedName("pernyataan")
    public String mPernyataan;
    @SerializedName("total_count")
    public int mTotalCount;
    @SerializedName("pilihan")
    public List<PojoSenggolanDetail$Pilihan> mPilihan;
    @SerializedName("type")
    public String mType;

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Polling(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
