/*
 * Persists one Place and two search URLs in a private SharedPreferences file, with each value
 * under its own fixed key. save and load mirror each other key for key, so adding a stored field
 * means changing both, while hasLocation reads only the two coordinate keys. The URL getters
 * return the stored URL cut to start at its endpoint path. release nulls the handle, and every
 * other method dereferences it, so release must be the last call on an instance.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;

public final class PlacePreferences {
    private SharedPreferences prefs;

    public PlacePreferences(Context context) {
        this.prefs = context.getSharedPreferences("Ejy5hqEjHp5CTx3IDqfqjAuNHOgTW2JiTxLDssHq6eNj32V3GB2TP7WOTFm5Dywv", Context.MODE_PRIVATE);
    }

    /**
     * Returns a Place even when nothing is stored: that case gives id "0", coordinates 0, empty
     * strings and timestamp 0. It returns null only when a read throws, for example when a key
     * holds a value of another type.
     */
    public final Place load() {
        try {
            String id = this.prefs.getString("Z8aM1VforlZvqNiluJAf1a68lEc4QQKW1P3CEnpTjar3rPWhGNLd9PX1lFuEFr96", "0");
            // Coordinates come back from float storage, so a saved 48.85661234 returns within
            // about 4e-6 of that value.
            double lat = this.prefs.getFloat("G1ej7dDO3ceV6PlpxbcabwuK2v0SxnUzzOCstD6DC4Z5GxkhPowjl6HvozkmOK2b", 0.0f);
            double lng = this.prefs.getFloat("USq50PH6H6zbOYY0aFLzYRpC9kgjcizJPGnSu5WxEkS5mJF9ttrX0Iwroa4Yq103", 0.0f);
            String name = this.prefs.getString("u8JLYwJmNJIR4XXykWzgrTXCtzakuFBSRd5P3OAE0COt4DWqC4RUi1bAk9pOdYuR", "");
            String address = this.prefs.getString("MRFo9ssrvoHmp2UK92vDfNua8J0qjywFtbNM09vFwXTj9cLmL9Jqsw8f8SeYJ2cZ", "");
            long timestamp = this.prefs.getLong("QUcPwBcEtjyHoRbmb7PqoSZdZffz1ichv9u388NauM9aa6RtnLzqnKUBYr8ZHmPQ", 0L);
            String tag = this.prefs.getString("nLzqnKUBYr8ZHmQM9aa6RtPQUcPwBcEtjyHoRbmb7PqoSZdZffz1ichv9u388Nau", "");
            Place place = new Place(id, lat, lng, name, address);
            place.setTimestamp(timestamp);
            place.setTag(tag);
            return place;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public final void save(Place place) {
        // Each value uses its own editor and an asynchronous apply. A null string is stored as a
        // removal, so load then yields the empty default for it.
        this.prefs.edit().putString("Z8aM1VforlZvqNiluJAf1a68lEc4QQKW1P3CEnpTjar3rPWhGNLd9PX1lFuEFr96", place.getId()).apply();
        this.prefs.edit().putFloat("G1ej7dDO3ceV6PlpxbcabwuK2v0SxnUzzOCstD6DC4Z5GxkhPowjl6HvozkmOK2b", (float) place.getLat()).apply();
        this.prefs.edit().putFloat("USq50PH6H6zbOYY0aFLzYRpC9kgjcizJPGnSu5WxEkS5mJF9ttrX0Iwroa4Yq103", (float) place.getLng()).apply();
        this.prefs.edit().putString("u8JLYwJmNJIR4XXykWzgrTXCtzakuFBSRd5P3OAE0COt4DWqC4RUi1bAk9pOdYuR", place.getName()).apply();
        this.prefs.edit().putString("MRFo9ssrvoHmp2UK92vDfNua8J0qjywFtbNM09vFwXTj9cLmL9Jqsw8f8SeYJ2cZ", place.getAddress()).apply();
        this.prefs.edit().putLong("QUcPwBcEtjyHoRbmb7PqoSZdZffz1ichv9u388NauM9aa6RtnLzqnKUBYr8ZHmPQ", place.getTimestamp()).apply();
        this.prefs.edit().putString("nLzqnKUBYr8ZHmQM9aa6RtPQUcPwBcEtjyHoRbmb7PqoSZdZffz1ichv9u388Nau", place.getTag()).apply();
    }

    public final boolean hasLocation() {
        double lat = this.prefs.getFloat("G1ej7dDO3ceV6PlpxbcabwuK2v0SxnUzzOCstD6DC4Z5GxkhPowjl6HvozkmOK2b", 0.0f);
        double lng = this.prefs.getFloat("USq50PH6H6zbOYY0aFLzYRpC9kgjcizJPGnSu5WxEkS5mJF9ttrX0Iwroa4Yq103", 0.0f);

        // Either coordinate at exactly 0 counts as no location, so a place at latitude 0 and
        // longitude 30 reports false.
        return (lat == 0.0 || lng == 0.0) ? false : true;
    }

    public final String getVenuesSearchUrl() {
        String url = this.prefs.getString("WPdIIJt8QtvhoN4QUlIsTYDcjAhZ3aso7MibliqmGP6umgOCo3q6fcxL7BtS4fvl", "");
        if (!url.isEmpty()) {
            // Keeps the tail from the last "venues/search" onward; for example,
            // "x/v2/venues/search?q=a" becomes "venues/search?q=a".
            return url.substring(url.lastIndexOf("venues/search"));
        }

        return "";
    }

    public final String getNearbySearchUrl() {
        String url = this.prefs.getString("pJiNgCIOLkQzvGd8xsNDCKzqVbRxaoUnPL1NLGy6xQvjtRhGbdvkfcx1FSqGVnVs", "");
        if (!url.isEmpty()) {
            return url.substring(url.lastIndexOf("place/nearbysearch"));
        }

        return "";
    }

    public final void setVenuesSearchUrl(String url) {
        this.prefs.edit().putString("WPdIIJt8QtvhoN4QUlIsTYDcjAhZ3aso7MibliqmGP6umgOCo3q6fcxL7BtS4fvl", url).apply();
    }

    public final void setNearbySearchUrl(String url) {
        this.prefs.edit().putString("pJiNgCIOLkQzvGd8xsNDCKzqVbRxaoUnPL1NLGy6xQvjtRhGbdvkfcx1FSqGVnVs", url).apply();
    }

    /**
     * Drops the preferences handle when the picker closes; the stored place stays for next time.
     */
    public final void release() {
        this.prefs = null;
    }

    public final void clear() {
        // Removes every key in the file, including both search URLs, not only the place.
        this.prefs.edit().clear().apply();
    }
}
