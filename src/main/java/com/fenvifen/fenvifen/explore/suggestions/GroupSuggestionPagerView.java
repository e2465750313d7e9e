/*
 * Holds a horizontal strip of group suggestion cards fetched page by page from the group API.
 * loadSuggestions signs a request and asks for the current page. On a 200 status with a non-empty
 * "suggestion" array, it replaces the strip's cards with new GroupSuggestionItemViews. Closing a
 * card removes it, and once fewer than three remain the next page is fetched. The suggestions
 * array serves as a load guard, since a request is made only while it is null.
 */
package com.fenvifen.fenvifen.explore.suggestions;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public final class GroupSuggestionPagerView extends HorizontalScrollView {

    Context context;
    public LinearLayout container;
    private int selectedPage;

    /**
     * Runs after every response that parses as JSON, whatever its status, so the owner learns that
     * a load finished.
     */
    Runnable onLoaded;
    /**
     * Zero-based page number sent with each request; the close handler increments it before
     * fetching again.
     */
    public int page = 0;
    /**
     * While null, loadSuggestions will fetch; any non-null array, even an empty one, makes later
     * calls do nothing until it is cleared.
     */
    JSONArray suggestions;

    public GroupSuggestionPagerView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_pager_suggestion_group, this);
        if(!isInEditMode()) {
            container = (LinearLayout) findViewById(R.id.linwadah);
        }

    }

    public final void setOnLoaded(Runnable r){
        onLoaded = r;
    }

    public final void loadSuggestions(){
        // Repeated calls while a page is held make no request; the close handler clears this array
        // to force the next fetch.
        if(suggestions == null){
            // Load from API
            RequestSigner requestSigner = new RequestSigner("user");
            requestSigner.prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(String timestamp, String signature) {
                    // An empty user key is sent as "0" instead of an empty value.
                    String user_Key = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
                    ApiClient client = new ApiClient();
                    // The page number is sent as text, e.g. page 2 becomes "2".
                    client.restAdapter.create(GroupAPI.class).getSuggestion(
                            timestamp,
                            signature,
                            user_Key,
                            page + "",
                            new ApiCallback<String>() {
                                @Override
                                public void success(String s, Response response) {
                                    try {
                                        JSONObject responseObject = new JSONObject(s);
                                        int responseStatus = responseObject.optInt("status");
                                        // Other statuses, or a missing array, leave suggestions
                                        // null so a later call retries; a 200 with an empty array
                                        // stores it, keeps the current cards and blocks further
                                        // loads.
                                        if(responseStatus == 200){
                                            suggestions = responseObject.optJSONArray("suggestion");
                                            if(suggestions != null && suggestions.length() > 0){
                                                populateGroups();
                                            }
                                        }

                                        setSelectedPage(responseStatus);

                                        if(onLoaded != null) {
                                            onLoaded.run();
                                        }


                                    } catch (JSONException e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                }

                @Override
                public void onRequestFailed(Throwable ex, String reason) {

                }
            });
        }

    }

    private void populateGroups(){
        if(suggestions != null) {
            // Clearing first means a new page replaces any cards still showing instead of being
            // appended after them.
            container.removeAllViews();
            for (int i = 0; i < suggestions.length(); i++) {
                JSONObject jsonSuggestionGroup = suggestions.optJSONObject(i);
                final GroupSuggestionItemView itemView = new GroupSuggestionItemView(context);
                itemView.bind(jsonSuggestionGroup);
                // itemView is final so each close callback removes exactly the card it was
                // attached to.
                itemView.setOnRemove(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(itemView);
                        // E.g. with five cards, closing one leaves four and nothing loads; closing
                        // one more leaves three; a third close leaves two, so suggestions is
                        // cleared, page advances and the new page replaces those two cards.
                        if(container.getChildCount() < 3){
                            suggestions = null;
                            page++;
                            loadSuggestions();
                        }
                    }
                });
                container.addView(itemView);
            }
        }
    }

    public final int getSelectedPage() {
        return selectedPage;
    }

    public final void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

}
