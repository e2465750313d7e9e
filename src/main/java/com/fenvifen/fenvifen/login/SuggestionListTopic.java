/*
 * Loads topics with a request signed for the "topik" scope and hands the parsed result array to
 * SuggestionTopicAdapter, which renders it in the list. A ConnectionStateView overlay shows
 * loading while the call runs, and an error when signing or the call fails. The screen shares the
 * activity_list_topic layout with FollowFirstTimeSuggestion, and here the skip button is kept
 * visible and wired.
 */
package com.fenvifen.fenvifen.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.TopicAPI;
import com.fenvifen.fenvifen.base.ErrorDialogActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Topic suggestion step of onboarding: lists the topics (TopicAPI.getAllTopic) with their user and
 * group counts. Skip and the menu item both open FollowFirstTimeSuggestion, and this screen is
 * left open behind it, so back returns here.
 */
public class SuggestionListTopic extends ErrorDialogActivity {
    private ListView listView;
    private SuggestionTopicAdapter adapter;
    private Button skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_topic);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.sugestion_tempuran));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Local and final so the request callbacks below can capture it.
        final ConnectionStateView loader = new ConnectionStateView(this, 100);
        listView = (ListView) findViewById(R.id.listtopikFragmentSuggestion);
        adapter = new SuggestionTopicAdapter(this);
        listView.setAdapter(adapter);
        loader.showLoading();
        new RequestSigner("topik").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                new ApiClient().restAdapter.create(TopicAPI.class).getAllTopic(timestamp, signature, UserProfile.user_key, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        loader.hideLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        loader.showError();
                    }

                    @Override
                    public void success(String response, Response response2) {
                        super.success(response, response2);
                        // A body that is not JSON, or that has no "result" array, leaves result
                        // null and the list unchanged.
                        JSONArray result = null;
                        try {
                            result = new JSONObject(response).optJSONArray("result");
                        } catch (JSONException e) {
                            AppUtils.noop();
                        }
                        if (result != null) {
                            // The adapter's array is replaced as a whole, then the list is told to
                            // redraw.
                            adapter.topics = result;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                // A signing failure shows the error view, and no API call is made.
                loader.showError();
            }
        });
        skipButton = (Button) findViewById(R.id.skip_all);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the follow suggestions with a slide-in transition; this activity is not
                // finished, so back returns to it.
                Intent intent = new Intent(getApplicationContext(), FollowFirstTimeSuggestion.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.fade_out);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler runs first for every item, then again at the end for ids not matched
        // here.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                // Up closes the screen; false reports the event as not consumed.
                return false;
            case R.id.menu_suggestion:
                // The menu path opens the same screen as skip, but without the custom transition.
                Intent intent = new Intent(getApplicationContext(), FollowFirstTimeSuggestion.class);
                startActivity(intent);
                return false;
        }
        return super.onOptionsItemSelected(item);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the items from header_menu_first_selectcontact; returning true lets the menu be
        // shown.
        getMenuInflater().inflate(R.menu.header_menu_first_selectcontact, menu);
        return true;
    }
}
