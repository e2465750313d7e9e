// Stand-in for Google Play services (not usable here): names an API a client is built for.
package com.google.android.gms.common.api;

/** The API token handed to {@link GoogleApiClient.Builder#addApi}. */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
