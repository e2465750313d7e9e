/*
 * Base Retrofit callback. Both Retrofit outcomes end in onFinish, and a null body is routed
 * through failure. Each instance wires an accepting and a rejecting status listener to itself and
 * starts with isAccepted true, which those listeners later overwrite.
 */
package com.fenvifen.fenvifen.api;

import com.fenvifen.fenvifen.home.HttpErrorListener;
import com.fenvifen.fenvifen.home.HttpResponseListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Main API callback
 */
public abstract class ApiCallback<T> implements Callback<T> {
    /**
     * Package-private so the two listener classes in this package can write it directly.
     */
    boolean isAccepted;
    {
        // The instance initializer runs before any subclass constructor body and hands each
        // listener this instance as its owner.
        statusCode = new AcceptingStatusListener(this);
        statusOptional = new RejectingOptionalStatusListener(this);
        isAccepted = true;
    }

    // status code listeners
    private HttpResponseListener statusCode;
    private HttpErrorListener statusOptional;

    @Override
    public void failure(RetrofitError retrofitError) {
        onFinish();
    }

    @Override
    public void success(T body, Response response) {
            // A null body calls failure with a null RetrofitError, so an override of failure must
            // accept null; either way onFinish runs once.
            if (body == null) {
                failure(null);
            } else {
                onFinish();
            }
    }

    /**
     * Implement this method to handle callback when request is finished
     */
    public abstract void onFinish();

    /**
     * Implement this method to handle callback when request is successful
     */
    public abstract void success(String response, Response response2);
}
