/*
 * Resolves the backend base URL once, when the class loads, into BASE_URL. A "fenvifen.api.url"
 * system property overrides everything; otherwise a hard-coded phase picks one of several fixed
 * URLs. serviceUrl moves outside-service URLs onto that same property host.
 */
package com.fenvifen.fenvifen.api;

public final class ApiConfig {

    // API endpoints
    public static final String BASE_URL = buildBaseUrl();

	/**
     * @return the base url of the backend for the build flavour, or null for an unknown one
	 */
	public static String buildBaseUrl() {
		// A run or test points the app at the backend stand-in (stubs/backend) with this property.
		if (System.getProperty("fenvifen.api.url") != null) {
			// The property value gets "/v6/" appended, so "X" becomes "X/v6/".
			return System.getProperty("fenvifen.api.url") + "/v6/";
		}
		// The phase is fixed, and all the comparisons below ignore case.
		String phase = "playstore";
        if (phase.equalsIgnoreCase("optimasi")) {
            return "https://api.devserver.example";
        } else if (phase.equalsIgnoreCase("staging")) {
			return "https://api.backend.example/v5/";
		} else if (phase.equalsIgnoreCase("dev")) {
            return  "http://api.devserver.example/";
        } else if (phase.equalsIgnoreCase("playstore") ||
                   phase.equalsIgnoreCase("qa")) {
			return "https://api.backend.example/v6/";
        } else {
			// Any unknown phase leaves BASE_URL null.
			return null;
		}
	}

	/**
	 * An outside service's base URL (Foursquare, Google Places); with fenvifen.api.url set, its
	 * place on the backend stand-in: "https://host/path" becomes "STAND_IN/host/path".
	 */
	public static String serviceUrl(String url) {
		String standIn = System.getProperty("fenvifen.api.url");
		// Keeps the part after the first "://". A URL without that marker gives indexOf -1, plus 3
		// makes 2, so only its first two characters are dropped.
		return standIn == null ? url : standIn + "/" + url.substring(url.indexOf("://") + 3);
	}

}
