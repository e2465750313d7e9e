package com.fenvifen.fenvifen.mvp.network;

import c.ad;
import c.ae;
import c.ar;

import java.io.IOException;

/**
 * Adds the fixed userAgent string under the "user-agent" header name to each request it
 * intercepts.
 */
public final class UserAgentInterceptor implements ad {

	private final String userAgent;

	public UserAgentInterceptor(String userAgent) {
		this.userAgent = userAgent;
	}

	@Override
	public final ar a(ae chain) throws IOException {
		return chain.a(
				chain.a().e()
						.a("user-agent", userAgent)
						.a()
		);
	}
}
