/*
 * Holds one picked location: an id, a display name, an address and a latitude/longitude pair, plus
 * a save time, a tag and a category. The five fields with @SerializedName and @Expose map to the
 * JSON keys id, name, address, lat and lng through Gson, and the other four carry no such names.
 * PlacePreferences builds instances through the constructor and then fills timestamp and tag
 * through their setters.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Place {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;
    /**
     * The constructor leaves these at 0, null, 0 and null, so callers set them afterwards;
     * PlacePreferences restores only timestamp and tag.
     */
    private long timestamp;
    private String tag;
    private long categoryId;
    private String categoryLabel;

    /**
     * The argument order differs from the field order: latitude and longitude come second and
     * third, before name and address, so a call that swaps them still compiles.
     */
    public Place(String id, double lat, double lng, String name, String address) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.address = address;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String value) {
        this.id = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String value) {
        this.address = value;
    }

    public final double getLat() {
        return this.lat;
    }

    public final void setLat(double value) {
        this.lat = value;
    }

    public final double getLng() {
        return this.lng;
    }

    public final void setLng(double value) {
        this.lng = value;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long value) {
        this.timestamp = value;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String value) {
        this.tag = value;
    }

    /**
     * The place category picked when the place was added (0 when none).
     */
    public final long getCategoryId() {
        return this.categoryId;
    }

    public final void setCategoryId(long value) {
        this.categoryId = value;
    }

    public final void setCategoryLabel(String value) {
        this.categoryLabel = value;
    }
}
