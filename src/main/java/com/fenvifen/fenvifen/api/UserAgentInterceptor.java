/*
 * OkHttp interceptor that sets the "user-agent" header to ApiClient.userAgent on every request.
 */
package com.fenvifen.fenvifen.api;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public final class UserAgentInterceptor implements Interceptor {
    public UserAgentInterceptor(ApiClient apiClient, String userAgent) {
        super();
    }

    /**
     * header() replaces any existing user-agent value instead of adding a second one, and the
     * rebuilt request goes on down the chain.
     */
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // rebuild the request with the user agent header and proceed
        return chain.proceed(chain.request().newBuilder()
                .header("user-agent", ApiClient.userAgent)
                .build());
    }
}
