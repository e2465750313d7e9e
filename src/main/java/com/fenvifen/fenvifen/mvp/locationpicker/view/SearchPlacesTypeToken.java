/*
 * Gson type token carrying the generic type ArrayList of Place, used when parsing search results.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import com.google.gson.reflect.TypeToken;
import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;

import java.util.ArrayList;

final class SearchPlacesTypeToken extends TypeToken<ArrayList<Place>> {
    SearchPlacesTypeToken(SearchPlacesCallback parent) {
        // parent is not used
    }
}
