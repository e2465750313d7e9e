/*
 * OkHttp interceptor that sets one fixed user-agent string on every request passing through it.
 */
package com.fenvifen.fenvifen.mvp.network;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public final class UserAgentInterceptor implements Interceptor {

	private final String userAgent;

	public UserAgentInterceptor(String userAgent) {
		this.userAgent = userAgent;
	}

	@Override
	public final Response intercept(Interceptor.Chain chain) throws IOException {
		// header() replaces any existing value rather than adding a second one.
		return chain.proceed(
				chain.request().newBuilder()
						.header("user-agent", userAgent)
						.build()
		);
	}
}
