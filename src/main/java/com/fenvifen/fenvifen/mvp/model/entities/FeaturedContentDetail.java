/*
 * Gson model of one featured item: a numeric id, a kind string, the typeId it points at and a
 * banner whose medium image carries the file URL; nested objects stay null when their key is
 * absent.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One featured banner. type tells what typeId names: "user", "post", "group", "hashtag",
 * "stream" or "senggolan".
 */
public class FeaturedContentDetail {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * Kept as a String for every type, so a numeric id has to be parsed by the reader.
     */
    @SerializedName("type_id")
    @Expose
    public String typeId;
    @SerializedName("banner")
    @Expose
    public Banner banner;

    /** The banner picture; only the medium size is shown. */
    public static class Banner {
        @SerializedName("medium")
        @Expose
        public Image medium;
    }

    public static class Image {
        @SerializedName("file_url")
        @Expose
        public String fileUrl;
    }
}
