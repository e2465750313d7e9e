/*
 * Shows the categories in a grid, with the one whose id came in "checked_id" preselected.
 * Categories come from the "jsonArray" extra when it holds valid JSON. Otherwise they are fetched
 * through a signed API request and read from the response's "results" array. Failed requests and
 * empty responses show the connection error view and wire its retry button back to loadCategories.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.PostSenggolanAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseOneCategoryActivity extends BaseActivity {

    GridView gridView ;
    CategoryListAdapter  adapter;
    /**
     * The last category array given to the adapter, taken from either the extra or the network.
     */
    JSONArray categories;
    public String selectedCategory;
    /**
     * Id of the category to mark, passed to the adapter. It is 0 when the caller sends none.
     */
    public int checkedId = 0;
    private String jsonArrayString;

    private Toolbar toolbar;
    ConnectionStateView connectionView;
    @Override
    protected final void onConnectivityChanged(boolean enabled) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_one_category);

        checkedId = getIntent().getIntExtra("checked_id", 0);
        jsonArrayString = getIntent().getStringExtra("jsonArray");

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.title_create_senggolan));
        toolbar.setSubtitle(R.string.categories);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.maingridview);
        // Shared loading and error view. loadCategories shows loading at the start of each attempt
        // and switches to the grid or the error state at the end.
        connectionView = new ConnectionStateView(ChooseOneCategoryActivity.this, 100);

        loadCategories();
    }

    /**
     * Uses the passed array when present and skips the network. Otherwise the request is signed
     * first, and the API call then runs with the signature and parameter the signer produced.
     */
    final void loadCategories(){
        if(jsonArrayString == null || jsonArrayString.isEmpty()) {
            connectionView.showLoading();

            new RequestSigner("senggolan").prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(final String param, String sign) {
                    String userKey = UserProfile.user_key;
                    // A blank user key is sent as "0".
                    if (userKey.isEmpty()) userKey = "0";
                    new ApiClient().restAdapter.create(PostSenggolanAPI.class).getCategorySenggolan(userKey, sign, param, new ApiCallback<String>() {
                        @Override
                        public void onFinish() {
                            connectionView.hideLoading();
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            connectionView.showError();
                            connectionView.retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadCategories();
                                }
                            });
                        }
                        @Override
                        public void success(String raw, Response response) {
                            // If the body is not a valid JSON object, the exception is only
                            // printed and no adapter is set.
                            if(raw != null && !raw.isEmpty()){
                                try {
                                    JSONObject result = new JSONObject(raw);
                                    categories = result.optJSONArray("results");
                                    adapter = new CategoryListAdapter(ChooseOneCategoryActivity.this, categories, checkedId);
                                    gridView.setAdapter(adapter);
                                    connectionView.hideLoading();
                                } catch (JSONException e) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                }
                            }else{
                                // An empty body shows the error view; the retry button starts a
                                // fresh signed request.
                                connectionView.showError();
                                connectionView.retryButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadCategories();
                                    }
                                });
                            }
                        }
                    });
                }
                @Override
                public void onRequestFailed(Throwable error, String message) {
                    connectionView.showError();
                    connectionView.retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCategories();
                        }
                    });
                }
            });
        }else{
            connectionView.showLoading();
            try {
                categories = new JSONArray(jsonArrayString);
                adapter = new CategoryListAdapter(ChooseOneCategoryActivity.this, categories, checkedId);
                gridView.setAdapter(adapter);
                connectionView.hideLoading();
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                jsonArrayString = null;
                loadCategories();
            }
        }
    }
}
