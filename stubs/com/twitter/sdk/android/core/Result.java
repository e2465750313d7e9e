// Stand-in for Twitter Kit's Result (not usable here).
package com.twitter.sdk.android.core;

/** The data a Twitter operation produced, with the HTTP response when there was one. */
public class Result<T> {
    public final T data;
    public final retrofit2.Response response;

    public Result(T data, retrofit2.Response response) {
        this.data = data;
        this.response = response;
    }
}
