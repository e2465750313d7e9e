// Stand-in for Twitter Kit's Callback (not usable here).
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

/** Told the result or the failure of a Twitter operation or API call. */
public abstract class Callback<T> implements retrofit2.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(new Result<>(response.body(), response));
        } else {
            // Twitter Kit passes a TwitterApiException built from the response; here, only the
            // code.
            failure(new TwitterException("HTTP " + response.code()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException(t.getMessage()));
    }
}
