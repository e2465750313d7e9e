package com.fenvifen.fenvifen.Geolocation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.LocationAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Place category picker, first level: the parent categories of LocationAPI.getParentCategory
 * ("results" of {parent_cat_id, label}). A row opens SubCategoryActivity (request 1), whose pick
 * ("cat_id", "kategori_label") is handed back to the caller unchanged.
 */
public class KategoriLokasiActivity extends AppCompatActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        setTitle(getString(R.string.choose_category));
        new RequestSigner("location").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String seal) {
                new ApiClient().restAdapter.create(LocationAPI.class).getParentCategory(timestamp, seal, UserProfile.user_key, 100, 1, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void success(String body, Response response) {
                        try {
                            listView.setAdapter(new CategoryAdapter(KategoriLokasiActivity.this, new JSONObject(body).getJSONArray("results")));
                        } catch (JSONException e) {
                            AppUtils.noop();
                        }
                        super.success(body, response);
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable e, String response) {
                Toast.makeText(KategoriLokasiActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
