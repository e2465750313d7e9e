/*
 * Builds Retrofit service proxies against ApiConfig.buildBaseUrl(). Each proxy is backed by a
 * newly built OkHttpClient with five-minute connect, read and write timeouts, a logging
 * interceptor that logs nothing, and a fixed user-agent header. The two factory methods differ
 * only in the body converter: createService decodes JSON with Gson, while createCustomService
 * passes String bodies through as raw text. Nothing is cached, so each call creates a new client
 * with its own connection pool.
 */
package com.fenvifen.fenvifen.mvp.network;

import android.os.Build;

import okhttp3.OkHttpClient;

import com.fenvifen.fenvifen.api.ApiConfig;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory {

	/**
	 * Computed once when the class loads from the device's SDK level, release, model, manufacturer
	 * and brand, joined by " / ".
	 */
	private static final String userAgent = "android / "
			+ Build.VERSION.SDK_INT
			+ " / "
			+ Build.VERSION.RELEASE
			+ " / "
			+ "6.1.3"
			+ " / "
			+ Build.MODEL
			+ " / "
			+ Build.MANUFACTURER
			+ " / "
			+ Build.BRAND;

	public static <S> S createService(Class<S> serviceClass) {
		okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
		// Level NONE makes this interceptor log nothing.
		loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);

		OkHttpClient.Builder client = new OkHttpClient.Builder();
		client.addInterceptor(loggingInterceptor);
		// Added as a network interceptor so that it runs after OkHttp sets its default User-Agent,
		// and then replaces it.
		client.addNetworkInterceptor(new UserAgentInterceptor(userAgent));
		client.writeTimeout(5, TimeUnit.MINUTES);
		client.connectTimeout(5, TimeUnit.MINUTES);
		client.readTimeout(5, TimeUnit.MINUTES);
		OkHttpClient httpClient = client.build();
		Retrofit retrofit = new Retrofit
				.Builder()
				.baseUrl(ApiConfig.buildBaseUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(httpClient)
				.build();
		return retrofit.create(serviceClass);
	}



	public static <S> S createCustomService(Class<S> serviceClass) {
		okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
		loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);

		OkHttpClient.Builder client = new OkHttpClient.Builder();
		client.addInterceptor(loggingInterceptor);
		client.addNetworkInterceptor(new UserAgentInterceptor(userAgent));
		client.writeTimeout(5, TimeUnit.MINUTES);
		client.connectTimeout(5, TimeUnit.MINUTES);
		client.readTimeout(5, TimeUnit.MINUTES);
		OkHttpClient httpClient = client.build();
		Retrofit retrofit = new Retrofit
				.Builder()
				.baseUrl(ApiConfig.buildBaseUrl())
				.addConverterFactory(new StringConverterFactory())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(httpClient)
				.build();
		return retrofit.create(serviceClass);
	}
}
