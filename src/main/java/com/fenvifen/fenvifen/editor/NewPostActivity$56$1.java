/*
 * Handles the location lookup reply. It parses the JSON body into the activity's locationName and
 * locationAddress and shows them in txtLokasiJaga, or shows coordinates when no name came back.
 * The progress bar held by NewPostActivity$56 is hidden on failure, on success and when parsing
 * fails.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class NewPostActivity$56$1 extends ApiCallback<String> {
    private NewPostActivity$56 owner;

    NewPostActivity$56$1(NewPostActivity$56 newPostActivity$56) {
        this.owner = newPostActivity$56;
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public final void failure(RetrofitError retrofitError) {
        this.owner.progressBar.setVisibility(View.GONE);
        super.failure(retrofitError);
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public final void success(String body, Response response) {
        try {
            JSONObject json = new JSONObject(body);
            this.owner.activity.locationName = json.optString("name");
            this.owner.activity.locationAddress = json.optString("address");
            TextView textView = (TextView) this.owner.activity.findViewById(R.id.txtLokasiJaga);
            // optString gives "" for a missing name, which selects the coordinate text, e.g. "lat
            // : -6.2, log : 106.8", built from the activity's own latitude and longitude.
            if (!this.owner.activity.locationName.isEmpty()) {
                textView.setText(this.owner.activity.locationName + " " + this.owner.activity.locationAddress);
                textView.setVisibility(View.VISIBLE);
                this.owner.progressBar.setVisibility(View.GONE);
            } else {
                textView.setText("lat : " + this.owner.activity.latitude + ", log : " + this.owner.activity.longitude);
                textView.setVisibility(View.VISIBLE);
                this.owner.progressBar.setVisibility(View.GONE);
            }
            json.optInt("id");
        } catch (Exception e) {
        }
        this.owner.progressBar.setVisibility(View.GONE);
        super.success(body, response);
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public final void onFinish() {
    }
}
