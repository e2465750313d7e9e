package com.fenvifen.fenvifen.Geolocation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Place category picker, second level: the categories under "parent_cat_id"
 * (LocationAPI.getCategory, "results" of {cat_id, label}). A tap returns RESULT_OK with "cat_id"
 * and "kategori_label".
 */
public class SubCategoryActivity extends AppCompatActivity {
    ListView listView;
    JSONArray categories = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        setTitle(getIntent().getStringExtra("title"));
        final int parentId = getIntent().getIntExtra("parent_cat_id", 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("cat_id", categories.optJSONObject(position).optInt("cat_id"));
                data.putExtra("kategori_label", categories.optJSONObject(position).optString("label"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        new RequestSigner("location").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String seal) {
                new ApiClient().restAdapter.create(LocationAPI.class).getCategory(timestamp, seal, UserProfile.user_key, parentId, 100, 1, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void success(String body, Response response) {
                        try {
                            categories = new JSONObject(body).getJSONArray("results");
                            ArrayList<String> labels = new ArrayList<>();
                            for (int i = 0; i < categories.length(); i++) {
                                labels.add(categories.optJSONObject(i).optString("label"));
                            }
                            listView.setAdapter(new ArrayAdapter<>(SubCategoryActivity.this, android.R.layout.simple_list_item_1, labels));
                        } catch (JSONException e) {
                            AppUtils.noop();
                        }
                        super.success(body, response);
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable e, String response) {
                Toast.makeText(SubCategoryActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
