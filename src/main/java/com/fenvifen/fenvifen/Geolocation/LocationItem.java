package com.fenvifen.fenvifen.Geolocation;

/**
 * One row of the check-in place lists. type is 0 for the app's own places (and the not-found
 * row), 1 for Foursquare and 2 for Google; json keeps the raw Foursquare or Google entry. A row
 * shows the name as title and the address as subtitle and map snippet. Two items are equal when
 * id, name, address and coordinates match, which is how the lists drop repeats.
 * The last constructor flag is true at every caller and is not kept.
 */
final class LocationItem {
    final int id;
    final String name;
    final String address;
    final String title;
    final String subtitle;
    final String snippet;
    final double longitude;
    final double latitude;
    final int type;
    final String json;

    LocationItem(int id, String name, String address, double longitude, double latitude, int type, String json, boolean enabled) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.title = name;
        this.subtitle = address;
        this.snippet = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = type;
        this.json = json;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LocationItem)) {
            return false;
        }
        LocationItem item = (LocationItem) other;
        return id == item.id && name.equals(item.name) && address.equals(item.address)
                && longitude == item.longitude && latitude == item.latitude;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * id + name.hashCode()) + address.hashCode();
    }
}
