package com.fenvifen.fenvifen.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.fenvifen.fenvifen.api.interfaces.TopicAPI;
import com.fenvifen.fenvifen.base.ErrorDialogActivity;
import com.fenvifen.fenvifen.group.preset.PresetGroupActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the topics (TopicAPI.getAllListTopic); a tap picks one. is_create 1 (the drawer) starts a
 * new community in PresetGroupActivity, which closes this screen through getInstance(); is_create
 * 2 or 3 (the community form, request 5) hands back topicId, topicName and the community_desc it
 * was given. Otherwise the topic is the user's interest (after sign-up with is_from_login, or
 * isEditInterest from the account settings): it is subscribed (EndpointRequest.setTopics), and
 * sign-up goes on to the follow suggestions.
 */
public class FirstTimeTopikActivity extends ErrorDialogActivity {
    private static FirstTimeTopikActivity instance;

    private final List<String> topicNames = new ArrayList<>();
    private final List<String> topicIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ConnectionStateView loader;
    private int createMode;

    /** The screen opened last, or null before the first. */
    public static FirstTimeTopikActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_list_topic);
        createMode = getIntent().getIntExtra("is_create", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.sugestion_tempuran));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.skip_all).setVisibility(View.GONE);

        loader = new ConnectionStateView(this, 100);
        ListView listView = (ListView) findViewById(R.id.listtopikFragmentSuggestion);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, topicNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(topicIds.get(position), topicNames.get(position));
            }
        });
        loadTopics();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void loadTopics() {
        loader.showLoading();
        new RequestSigner("topic").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                new ApiClient().restAdapter.create(TopicAPI.class).getAllListTopic(timestamp, signature, UserProfile.user_key, new ApiCallback<String>() {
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
                        try {
                            JSONArray results = new JSONObject(response).getJSONArray("results");
                            for (int i = 0; i < results.length(); i++) {
                                topicIds.add(results.getJSONObject(i).optString("id"));
                                topicNames.add(results.getJSONObject(i).optString("label"));
                            }
                        } catch (JSONException e) {
                            AppUtils.noop();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                loader.showError();
            }
        });
    }

    private void pick(String topicId, String topicName) {
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        if (createMode == 2 || createMode == 3) {
            intent.putExtra("community_desc", getIntent().getStringExtra("community_desc"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (createMode == 1) {
            intent.setClass(this, PresetGroupActivity.class);
            intent.putExtra("param", "");
            intent.putExtra("create_group", true);
            intent.putExtra("fenvifenMode", getIntent().getIntExtra("fenvifenMode", 0));
            startActivity(intent);
        } else {
            subscribe(topicId);
        }
    }

    /** Makes the topic the user's interest, then leaves (sign-up goes on to follow suggestions). */
    private void subscribe(final String topicId) {
        loader.showLoading();
        new RequestSigner("topic").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .setTopics(UserProfile.user_key, signature, timestamp, topicId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            loader.hideLoading();
                            if (result.status != 200) {
                                Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (getIntent().getBooleanExtra("is_from_login", false)) {
                                Intent next = new Intent(getApplicationContext(), FollowFirstTimeSuggestion.class);
                                next.putExtra("is_from_login", true);
                                startActivity(next);
                            }
                            finish();
                        }, error -> {
                            loader.hideLoading();
                            Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                        });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                loader.hideLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
