/*
 * Receives the outcome of a post action: a server success with its response, a request failure, or
 * no logged-in user.
 */
package com.fenvifen.fenvifen.c;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback interface
 */
public interface ActionCallback {
    void onActionSuccess(String status, Response response);
    void onActionFailed(RetrofitError error);
    void onUserNotLoggedIn(String action);
}
