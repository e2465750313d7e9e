/*
 * Retrofit error handler that maps every RetrofitError to null; ApiClient.createRestAdapter
 * installs it.
 */
package com.fenvifen.fenvifen.api;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

final class NullErrorHandler implements ErrorHandler {
    @Override
    public final Throwable handleError(RetrofitError retrofitError) {
        return null;
    }
}
