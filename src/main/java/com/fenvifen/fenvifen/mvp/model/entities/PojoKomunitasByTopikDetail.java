/*
 * One topic entry: its id and label plus the PojoKomunitasDetail groups listed under it.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoKomunitasByTopikDetail {

    /**
     * Primitive int, so a missing "topic_id" reads as 0, which callers cannot tell from a real id
     * of 0.
     */
    @SerializedName("topic_id")
    @Expose
    public int topicId;
    @SerializedName("topic_label")
    @Expose
    public String topicLabel;
    @SerializedName("groups")
    @Expose
    public List<PojoKomunitasDetail> groups = null;

}
