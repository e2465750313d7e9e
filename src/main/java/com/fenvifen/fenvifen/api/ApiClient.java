/*
 * Builds Retrofit 1 RestAdapters. The constructors point at ApiConfig.BASE_URL through an OkHttp 3
 * client with 15-second timeouts and a fixed User-Agent, and PlainTextConverter makes every
 * response body arrive as a String. The two constructors differ only in whether a
 * RequestInterceptor is attached to each request. createRestAdapter builds a plainer adapter for
 * any endpoint, with Retrofit's default client and NullErrorHandler. Callers obtain API interfaces
 * through restAdapter.create.
 */
package com.fenvifen.fenvifen.api;

import android.os.Build;

import okhttp3.OkHttpClient;

import com.fenvifen.fenvifen.FenvifenApplication;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public final class ApiClient {
    /**
     * Set once by whichever constructor ran.
     */
    public RestAdapter restAdapter;
    private static long connectTimeoutSeconds = 15;
    private static long writeTimeoutSeconds = 15;
    private static long readTimeoutSeconds = 15;
    /**
     * Assembled once at class load from the SDK level, release name, fixed text, model,
     * manufacturer and brand, for example "android / 28 / 9 / 6.1.3 / MODEL / MANUFACTURER /
     * BRAND"; it is package-private so UserAgentInterceptor can read it.
     */
    static final String userAgent = "android / " + Build.VERSION.SDK_INT + " / " + Build.VERSION.RELEASE + " / 6.1.3 / "
        + Build.MODEL + " / "
        + Build.MANUFACTURER + " / "
        + Build.BRAND;
    /**
     * Use this constructor to use rest adapter without session
     */
    public ApiClient() {
        FenvifenApplication.getInstance().getApplicationContext().getApplicationContext();
        OkHttpClient httpClient = createHttpClient();
	    RestAdapter.Builder builder = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ApiConfig.BASE_URL)
                .setClient(new com.jakewharton.retrofit.Ok3Client(httpClient))
                .setConverter(new PlainTextConverter());
        restAdapter = builder.build();
    }

    /**
     * Use this constructor to use rest adapter with session
     * @param requestInterceptor the interceptor
     */
    public ApiClient(RequestInterceptor requestInterceptor) {
        OkHttpClient httpClient = createHttpClient();
	    RestAdapter.Builder builder = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ApiConfig.BASE_URL)
                .setClient(new com.jakewharton.retrofit.Ok3Client(httpClient))
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new PlainTextConverter());
        restAdapter = builder.build();
    }

    /**
     * Builds with no custom client, so neither the 15-second timeouts nor the User-Agent
     * interceptor apply to these adapters.
     */
    public static RestAdapter createRestAdapter(String endPoint) {
        return new RestAdapter.Builder()
                .setEndpoint(endPoint)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter( new PlainTextConverter() )
                .setErrorHandler(new NullErrorHandler())
                .build();
    }

    /**
     * Every ApiClient builds its own OkHttpClient, so clients share no connection pool or
     * settings.
     */
    private OkHttpClient createHttpClient() {
	    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS);
        httpClient.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        httpClient.writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS);

        // Set user agent
        httpClient.interceptors().add(new UserAgentInterceptor(this, userAgent) );

        return httpClient.build();
    }

}
