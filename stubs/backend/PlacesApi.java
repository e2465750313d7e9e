/*
 * Answers Foursquare- and Google-style nearby searches from the store's own place list: both
 * routes call find, which keeps the places whose name holds the text, within the radius, nearest
 * first, up to a limit.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Foursquare venue search and the Google Places nearby search the app calls
 * (api.interfaces.FoursquareAPI, GoogleAPI), under the paths "/api.foursquare.com/v2/..." and
 * "/maps.googleapis.com/maps/api/..." that api.ApiConfig maps those hosts to. Both answer from one
 * small place store ({@link #places}); a run adds the places it needs.
 */
public final class PlacesApi implements Router.Api {

    /** Nearby answers reach this far (metres) unless the request names a radius. */
    static final int RADIUS = 10000;
    static final int LIMIT = 30;

    /** A place both services know. */
    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String city;
        public final double lat;
        public final double lng;

        public Place(String id, String name, String address, String city, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.city = city;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** The places of one store, and the position the IP-location endpoint reports (null: none). */
    public static final class Places {
        public final List<Place> places = new ArrayList<>();
        public double[] ipPosition;
    }

    public static Places places(Store store) {
        return store.part(Places.class, Places::new);
    }

    /** The Foursquare nearby link the app's own backend hands out for a position. */
    public static String foursquareLink(String root, double lat, double lng) {
        return root + "/api.foursquare.com/v2/venues/search?ll=" + lat + "," + lng + "&limit=" + LIMIT;
    }

    /** The Google nearby link the app's own backend hands out for a position. */
    public static String googleLink(String root, double lat, double lng) {
        return root + "/maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + lat + "," + lng
                + "&radius=" + RADIUS;
    }

    @Override
    public void register(Router router) {
        router.get("/api.foursquare.com/v2/venues/search", r -> {
            List<Object> venues = new ArrayList<>();
            for (Place p : find(r, "ll", "query")) {
                venues.add(Json.obj("id", p.id, "name", p.name, "location", Json.obj("address", p.address,
                        "city", p.city, "lat", p.lat, "lng", p.lng, "cc", "", "country", "")));
            }
            return Json.obj("meta", Json.obj("code", 200), "response", Json.obj("venues", venues));
        }).open();
        router.get("/maps.googleapis.com/maps/api/place/nearbysearch/json", r -> {
            List<Object> results = new ArrayList<>();
            for (Place p : find(r, "location", "keyword")) {
                results.add(Json.obj("id", p.id, "place_id", p.id, "name", p.name, "vicinity", p.address,
                        "geometry", Json.obj("location", Json.obj("lat", p.lat, "lng", p.lng))));
            }
            return Json.obj("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
        }).open();
    }

    /**
     * The places whose name holds the text parameter, nearest the "lat,lng" parameter first and
     * within the radius; a position of 0,0 (the app's "unknown") drops the distance limit.
     */
    private static List<Place> find(Request r, String positionParam, String textParam) {
        String[] ll = r.str(positionParam).split(",");
        double lat = ll.length == 2 ? parse(ll[0]) : 0;
        double lng = ll.length == 2 ? parse(ll[1]) : 0;
        boolean anywhere = lat == 0 && lng == 0;
        int radius = r.intParam("radius", RADIUS);
        String text = r.str(textParam).toLowerCase();
        List<Place> found = new ArrayList<>();
        for (Place p : places(r.store).places) {
            // Google's keyword parameter also matches addresses and other place content; this stub
            // matches only the name, case-insensitively.
            if (p.name.toLowerCase().contains(text) && (anywhere || distance(lat, lng, p.lat, p.lng) <= radius)) {
                found.add(p);
            }
        }
        if (!anywhere) {
            Collections.sort(found, (a, b) -> Double.compare(distance(lat, lng, a.lat, a.lng),
                    distance(lat, lng, b.lat, b.lng)));
        }
        // Google's Nearby Search gives at most 20 results a page with a page token; this stub
        // gives up to limit (default 30) in one unpaged answer.
        return found.subList(0, Math.min(found.size(), r.intParam("limit", LIMIT)));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Metres between two positions (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
