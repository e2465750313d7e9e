package com.fenvifen.fenvifen.api;

public final class ApiConfig {

    // API endpoints
    public static final String BASE_URL = buildBaseUrl();

	/**
     * @return the base url of the backend for the build flavour, or null for an unknown one
	 */
	public static String buildBaseUrl() {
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
			return null;
		}
	}

}
