/*
 * Gson reads one timeline post from JSON into these public fields, using the key named in each
 * @SerializedName. The nested static classes hold the post's location with its icon, its sticker,
 * and its pinned colours. A key missing from the JSON leaves its field at the Java default: 0 for
 * an int, null for an object.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One post of a community timeline or bulletin. Adapters also add empty instances (and the
 * subclasses) as placeholders for header and notice rows.
 */
public class PojoTimelineKomunitaskuDetail {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("author")
    @Expose
    public Author author;
    /**
     * The media shape is the one declared in PojoSenggolanDetail, not a class of its own here.
     */
    @SerializedName("media")
    @Expose
    public PojoSenggolanDetail.Media media;
    @SerializedName("location")
    @Expose
    public Location location;
    @SerializedName("sticker")
    @Expose
    public Sticker sticker;
    @SerializedName("sticky_color")
    @Expose
    public StickyColor stickyColor;

    /**
     * The no-argument constructor lets Gson fill an instance and lets adapters make the empty
     * placeholder rows.
     */
    public PojoTimelineKomunitaskuDetail() {
    }

    public static class Location {
        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("address")
        @Expose
        public String address;
        /**
         * Only the large icon size is mapped; any other size keys in the JSON are not read.
         */
        @SerializedName("icon_size")
        @Expose
        public IconSize iconSize;
    }

    public static class IconSize {
        @SerializedName("large")
        @Expose
        public String large;
    }

    public static class Sticker {
        /**
         * These fields keep the snake_case names of their JSON keys.
         */
        @SerializedName("sticker_id")
        @Expose
        public int sticker_id;
        @SerializedName("file_name")
        @Expose
        public String file_name;
        @SerializedName("file_extension")
        @Expose
        public String file_extension;
    }

    /** Colours of a pinned post, as "#rrggbb" text. */
    public static class StickyColor {
        @SerializedName("bg_color")
        @Expose
        public String bgColor;
        @SerializedName("text_color")
        @Expose
        public String textColor;
    }
}
