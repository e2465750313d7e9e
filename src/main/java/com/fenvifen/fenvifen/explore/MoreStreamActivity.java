/*
 * Lists the top streams from the browse API and lets the user favorite or unfavorite them.
 * onCreate signs a "browse" request, loads page 0, stores the response's "data" array in streams
 * and redraws the list. Tapping a row opens StreamTimelinePagerActivity for that stream's name.
 * Unfavoriting goes through showUnfavoriteDialog, then UnfavoriteClickListener, then
 * favoriteUnfavorite, which changes the button, sends a signed "stream" request and writes the
 * result back into streams and the adapter. The static helpers work on streams and adapter through
 * the activity they are given, so both fields are package-visible.
 */
package com.fenvifen.fenvifen.explore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.BrowseAPI;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoreStreamActivity extends BaseActivity {
    private Toolbar toolbar;
    private ListView listView;
    ConnectionStateView progressHelper;
    MoreStreamAdapter adapter;
    JSONArray streams;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_trending);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.favorite_streams));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar's up arrow closes this screen instead of going to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The loading state stays up until onFinish hides it; a failure switches to the error
        // state, and an empty list switches to a message.
        progressHelper = new ConnectionStateView(this, 100);
        progressHelper.showLoading();

        new RequestSigner("browse").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                // A signed-out user has an empty user_key, which is sent as "0".
                String u = UserProfile.user_key;
                if (UserProfile.user_key.equals("")) {
                    u = "0";
                }
                ApiClient client = new ApiClient();
                BrowseAPI api = client.restAdapter.create(BrowseAPI.class);

                // The signer's timestamp and signature go with the user key and the page number
                // "0", so only the first page is ever fetched here.
                api.browseTopStream(timestamp, signature, u, String.valueOf(0), new ApiCallback<String>() {
                    @Override
                    public void success(String s, Response response) {
                        // A JSON parse error is swallowed: streams keeps its old value, no message
                        // is shown, and super.success still runs.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The whole array is replaced, not appended, and notifyDataSetChanged
                            // then asks the list to redraw.
                            streams = jsonObject.getJSONArray("data");
                            adapter.notifyDataSetChanged();

                            if (streams.length() == 0) {
                                progressHelper.showMessage(getString(R.string.there_are_no_trending_streams), "", false, null);
                            }
                        } catch (JSONException e) {
                        }
                        super.success(s, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressHelper.showError();
                        super.failure(error);
                    }

                    @Override
                    public void onFinish() {
                        progressHelper.hideLoading();
                    }
                });
            }

            // If signing fails, the failure is ignored and no browse request is sent.
            @Override
            public void onRequestFailed(Throwable throwable, String message) {

            }
        });


        listView = (ListView) findViewById(R.id.ptr_listview);
        adapter = new MoreStreamAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(MoreStreamActivity.this, StreamTimelinePagerActivity.class);
                    intent.putExtra("streamName", streams.optJSONObject(position).getString("name"));
                    startActivity(intent);
                } catch (JSONException e) {

                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking runs on every resume, not just the first one.
        FenvifenApplication.getInstance().trackScreen("Tagar Favorit");
    }

    /**
     * The prompt shows the hashtag, while streamName is passed on only for the result toasts. Yes
     * hands page, button, position and name to UnfavoriteClickListener, and Cancel just closes the
     * dialog.
     */
    static void showUnfavoriteDialog(MoreStreamActivity activity, SBImageButton button, int page, String hashtag, int position, String streamName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.unfavorite) + " #" + hashtag + "?");
        builder.setPositiveButton(activity.getString(R.string.yes),
                new UnfavoriteClickListener(activity, page, button, position, streamName));
        builder.setNegativeButton(activity.getString(R.string.cancel),
                new DismissClickListener(activity));
        builder.show();
    }

    /**
     * The action is matched without regard to case. favorited() and addFavorite() set the button's
     * two states. Any other action string leaves the button alone but is still sent to the server.
     */
    static void favoriteUnfavorite(final MoreStreamActivity activity, final String action, final int page, final SBImageButton button, final int position, final String streamName) {
        // update the button right away, the request result corrects it afterwards
        if (action.equalsIgnoreCase("favorite")) {
            button.favorited();
        } else if (action.equalsIgnoreCase("unfavorite")) {
            button.addFavorite();

        }
        // The request is signed with "stream", and the page goes out as a decimal string.
        new RequestSigner("stream").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                String u = UserProfile.user_key;
                if (UserProfile.user_key.equals("")) {
                    u = "0";
                }
                ApiClient client = new ApiClient();
                StreamAPI api = client.restAdapter.create(StreamAPI.class);

                api.favoriteUnfavorite(timestamp, signature, u, action, String.valueOf(page), new ApiCallback<String>() {
                    @Override
                    public void onFinish() {

                    }

                    // A network failure puts the button back to its state before the tap and shows
                    // a toast; streams and the adapter stay untouched.
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        if (action.equalsIgnoreCase("favorite")) {
                            button.addFavorite();
                            Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.failed_bookmark), Toast.LENGTH_SHORT).show();
                        } else if (action.equalsIgnoreCase("unfavorite")) {
                            button.favorited();
                            Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.hashtag) + " #" + streamName + " " + activity.getApplicationContext().getString(R.string.failed_un_bookmark), Toast.LENGTH_SHORT).show();
                        }
                    }


                    // Only a "status" of 200 saves the change. For example, unfavoriting row 2
                    // sets the button at once, and a 200 then sets streams[2].is_favorite to false
                    // and redraws. Any other status leaves the button as it was first set.
                    @Override
                    public void success(String s, Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // A missing status reads as 0, which matches neither branch.
                            int status = json.optInt("status", 0);
                            if (status == 200) {
                                if (action.equalsIgnoreCase("favorite")) {
                                    // The button is set before the row is updated. If position has
                                    // no row in streams, the exception after this line is caught,
                                    // so the button changes but no toast appears.
                                    button.favorited();
                                    activity.streams.optJSONObject(position).remove("is_favorite");
                                    activity.streams.optJSONObject(position).put("is_favorite", true);
                                    activity.adapter.notifyDataSetChanged();
                                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.hashtag) + " #" + streamName + " " + activity.getString(R.string.this_stream_has_been_added_to_your_favorites), Toast.LENGTH_SHORT).show();

                                } else if (action.equalsIgnoreCase("unfavorite")) {
                                    button.addFavorite();

                                    activity.streams.optJSONObject(position).remove("is_favorite");
                                    activity.streams.optJSONObject(position).put("is_favorite", false);
                                    activity.adapter.notifyDataSetChanged();
                                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.hashtag) + " #" + streamName + " " + activity.getString(R.string.success_remove_from_your_favorites), Toast.LENGTH_SHORT).show();
                                }

                            } else if (status == 409) {
                                // A 409 sets the not-favorite button state whatever action was
                                // sent, and it leaves streams unchanged.
                                button.addFavorite();
                                activity.adapter.notifyDataSetChanged();

                            }
                        } catch (Exception ex) {

                        }

                        super.success(s, response);
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {

            }
        });
    }

    /**
     * A change in connectivity triggers no reload here.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {

    }
}
