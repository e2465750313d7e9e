package com.fenvifen.fenvifen.api;

import android.net.Uri;

import java.util.Map;

/**
 * Builds full backend URLs from a path, optionally with query parameters.
 */
public final class APIBuilder {

    private static APIBuilder instance;

    public static APIBuilder getInstance() {
        if (instance == null) {
            instance = new APIBuilder();
        }
        return instance;
    }

    /** ApiConfig.BASE_URL joined to path with exactly one slash between them. */
    public String getURL(String path) {
        String base = ApiConfig.BASE_URL;
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    /** getURL(path) with the parameters appended as an encoded query. */
    public String getURL(String path, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(getURL(path)).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
