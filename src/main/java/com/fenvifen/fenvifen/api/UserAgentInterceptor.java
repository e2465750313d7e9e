package com.fenvifen.fenvifen.api;

import c.ad;
import c.ae;
import c.ar;

import java.io.IOException;

public final class UserAgentInterceptor implements ad {
    public UserAgentInterceptor(ApiClient apiClient, String s) {
        super();
    }

    @Override
    public final ar a(ae chain) throws IOException {
        // rebuild the request with the user agent header and proceed
        return chain.a(chain.a().e()
                .a("user-agent", ApiClient.userAgent)
                .a());
    }
}
