/*
 * Handles the IP location reply. A null body starts another lookup, at most twice; otherwise the
 * JSON is parsed and, on status 200, the coordinates under "location" are copied into the Location
 * object and reported to the service's listener.
 */
package com.fenvifen.fenvifen.helpers;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

final class LocationResponseCallback extends ApiCallback<String> {

    private LocationRequestCallback outer;

    LocationResponseCallback(LocationRequestCallback locationRequestCallback) {
        this.outer = locationRequestCallback;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void success(String json, Response response) {

        // retryCount lives on the service and counts retries 0 and 1, so a third null reply falls
        // through, is parsed as "{}", gets status 0 and reports nothing.
        if (json == null && this.outer.outer.retryCount < 2) {

            this.outer.outer.getIpLocation();
            this.outer.outer.retryCount += 1;
        } else {

            try {

                JSONObject jsonResponse = new JSONObject(json == null ? "{}" : json);
                int status = jsonResponse.optInt("status");

                if (status == 200) {

                    this.outer.location.setLatitude(
                            jsonResponse.optJSONObject("location")
                                    .optDouble("latitude")
                    );

                    this.outer.location.setLongitude(
                            jsonResponse.optJSONObject("location")
                                    .optDouble("longitude")
                    );

                    if (this.outer.outer.callback != null) {
                        this.outer.outer.callback.onLocation(this.outer.location);
                    }
                }

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // super.success is reached only on this branch, not when a retry is started.
            super.success(json, response);
        }
    }
}
