/*
 * Fetches the server's current time as a raw string, without credentials.
 */
package com.fenvifen.fenvifen.api.interfaces;

import retrofit.Callback;
import retrofit.http.GET;

public interface ServerTimeAPI {
    @GET("/servertime")
    void getServerTime(Callback<String> callback);
}
