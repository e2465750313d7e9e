/*
 * Shows one user's profile fields from a JSON string passed in the "json" intent extra, with the
 * "username" extra in the toolbar title. onCreate parses the JSON once and hands each field to
 * show, which either fills that field's TextView or hides it. Nothing is fetched or refreshed
 * here, so the screen only reflects what the caller passed.
 */
package com.fenvifen.fenvifen.userprofile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's full profile ("full profile" of the profile menu): name, username, the whole bio,
 * birth place and date and domicile, from the profile JSON the profile screen passes ("json").
 * The server's "No data" placeholder and empty values are left out.
 */
public class BioActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bio);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle("@" + getIntent().getStringExtra("username"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        JSONObject profile;
        try {
            // A missing extra, or text that is not a JSON object, closes the screen at once,
            // before any view is filled.
            profile = new JSONObject(getIntent().getStringExtra("json"));
        } catch (JSONException | NullPointerException e) {
            finish();
            return;
        }
        show(R.id.txtBioName, profile.optString("name"));
        // The "@" prefix means this value is never empty, so show never hides the username row.
        show(R.id.txtBioUsername, "@" + profile.optString("username"));
        show(R.id.txtBioText, profile.optString("bio"));
        show(R.id.txtBioBirthPlace, profile.optString("tempat_lahir"));
        show(R.id.txtBioBirthDate, profile.optString("tanggal_lahir"));
        show(R.id.txtBioDomicile, profile.optString("domisili"));
    }

    private void show(int id, String value) {
        TextView view = (TextView) findViewById(id);
        // optString returns the empty string for a missing key, so absent fields and the "No data"
        // marker both collapse their row.
        if (value.isEmpty() || value.equals("No data")) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(value);
        }
    }

    @Override
    protected final void onConnectivityChanged(boolean connected) {
    }
}
