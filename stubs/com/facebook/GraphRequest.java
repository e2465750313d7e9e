// Stand-in for the Facebook SDK's GraphRequest (not usable here): answers "me" with the profile
// of the account a run supplied.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** A Graph "me" request answered from the token's profile. */
public final class GraphRequest {
    /** Told the "me" object, or an error. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The whole profile is returned, so the fields asked for are not needed. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers on the main thread; a token without a profile gets an error. */
    public void executeAsync() {
        // No Graph call goes over the network, unlike the SDK: the answer is only the profile
        // stored on the token.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null || accessToken.profile == null) {
                callback.onCompleted(null, new GraphResponse(new FacebookRequestError("Invalid access token")));
            } else {
                callback.onCompleted(accessToken.profile, new GraphResponse(null));
            }
        });
    }
}
