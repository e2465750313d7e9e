/*
 * Shows suggested users in a paged list whose leading header holds a group-suggestion pager,
 * section titles and an invite view. onActivityCreated wires the scroll and load-more listeners,
 * starts loading page 0, builds the header once the pager reports it has loaded, and installs
 * SuggestUserAdapter. loadSuggestions signs and sends one request per page, and appendUsers turns
 * each entry of the reply into a User in the shared users list. The adapter renders that list
 * behind its two fixed rows, and it also reads users, container, listView and loadComplete.
 */
package com.fenvifen.fenvifen.explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnListener;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.customviews.ViewUtils;
import com.fenvifen.fenvifen.explore.suggestions.GroupSuggestionPagerView;
import com.fenvifen.fenvifen.explore.suggestions.InviteFriendsView;
import com.fenvifen.fenvifen.explore.suggestions.SectionTitleView;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class SuggestUserFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Header view placed as the adapter's second row. It receives the section titles, pager and
     * invite view on the first header load, plus a no-content message when a non-200 reply comes
     * while no users are shown.
     */
    LinearLayout container;
    SwipeRefreshLayout refreshLayout;
    LoadMoreListView listView;
    /**
     * Suggested users in display order. The list is cleared when page 0 succeeds, appended to by
     * appendUsers, and shortened by the adapter's close action.
     */
    List<User> users = new ArrayList<>();
    Activity activity;
    private View rootView;
    ConnectionStateView loader;
    JSONArray suggestions;
    SuggestUserAdapter adapter;
    GroupSuggestionPagerView headerAdapter;
    View emptyView;
    LayoutInflater inflater;
    /**
     * Stays true until the header has been assembled once, so the header views are added to
     * container a single time.
     */
    boolean firstLoad = true;
    /**
     * False while a suggestions request is in flight; the adapter only starts a background top-up
     * when it is true.
     */
    boolean loadComplete = true;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The inflater is taken before the host check and is later used by the header-loaded
        // callback.
        inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!(activity instanceof ToolbarHost)) {
            throw new ClassCastException("Parent container (activity) must implement the SbTimelineInterface");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View rootView = this.rootView;

        // Holds the action bar height when the theme defines it, otherwise the tab height.
        int headerOffset = getResources().getDimensionPixelSize(R.dimen.tab_height);
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            headerOffset = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }


        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        // Places the spinner below the toolbar and the tabs, although pull-to-refresh is switched
        // off right after, matching the empty onRefresh.
        refreshLayout.setProgressViewOffset(false, 0, headerOffset + getResources().getDimensionPixelSize(R.dimen.tab_height));
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);
        refreshLayout.setEnabled(false);

        int padding = ViewUtils.dpToPx(getActivity(), 4);
        int offset = getResources().getDimensionPixelSize(R.dimen.tab_height) + padding;
        // Only the footer is driven here, so AddPeopleActivity.instance must already hold its fab
        // controller. The footer height is the tab height plus 4dp.
        QuickReturnListener quickReturnListener = new QuickReturnBuilder(ScrollConfig.DEFAULT)
                .setFooterHeight(offset)
                .setFooterView(AddPeopleActivity.instance.fabController.fab)
                .setAutoHide(true)
                .build();
        listView.setOnScrollListener(quickReturnListener);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page number the list currently holds, which a successful reply
                // records through setPagingNumber.
                loadSuggestions(listView.getPagingNumber(), false);
            }
        });
        // Page 0 is the first page, and its success clears users before appending.
        loadSuggestions(0, false);

        //Init Header
        container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        headerAdapter = new GroupSuggestionPagerView(getActivity());

        //Header Label
        final SectionTitleView sectionTitle = new SectionTitleView(getActivity());
        // Kept hidden until the pager reports it has loaded, so no empty title shows in the
        // meantime.
        sectionTitle.setVisibility(View.GONE);

        headerAdapter.setOnLoaded(new Runnable() {
            @Override
            public void run() {
                // The first load, while the fragment is still attached, builds the header in
                // order: title, no-content view, pager, then the add-people title and the invite
                // view.
                if (firstLoad && getActivity()!=null) {
                    emptyView =
                            inflater.inflate(R.layout.no_content, null, true);
                    sectionTitle.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        sectionTitle.setTitle(getContext().getApplicationContext().getString(R.string.join_community));
                    }

                    container.addView(sectionTitle);
                    container.addView(emptyView);
                    container.addView(headerAdapter);
                    // A selected page equal to 200 hides the no-content view; any other value
                    // keeps it visible above the pager.
                    if (headerAdapter.getSelectedPage() == 200) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    //Invite Friends
                    //Header Label
                    SectionTitleView searchLabel = new SectionTitleView(activity);
                    searchLabel.setTitle(getContext().getString(R.string.title_activity_add_people));
                    container.addView(searchLabel);

                    InviteFriendsView inviteFriendsView = new InviteFriendsView(getActivity());
                    container.addView(inviteFriendsView);

                    firstLoad = false;
                } else if (headerAdapter.getSelectedPage() == 204 && inflater!=null) {
                    emptyView =
                            inflater.inflate(R.layout.no_content, null, true);
                    if (headerAdapter.container.getChildCount() == 0 && emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The header load starts after the callback is set, so the callback can see this
        // fragment's views.
        headerAdapter.loadSuggestions();
        //Adapter
        adapter = new SuggestUserAdapter(this);
        // The adapter is bound after the first request has started; the reply handler reaches it
        // through this field.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject author = new JSONObject();
                try {
                    // Subtracts the two leading rows and reads the user the row shows; a position
                    // with no user throws and the click is ignored.
                    User user = users.get(position - 2);
                    author.put("user_id", user.getUser_id());
                    author.put("username", user.getUsername());
                    author.put("avatar", user.getAvatarUrl());
                    JSONObject object = new JSONObject();
                    object.put("author", author);

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserProfileActivity.class);
                    intent.putExtra("JSON", object.toString());
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_people, container, false);

        loader = new ConnectionStateView(getActivity(), rootView, 100);
        listView = (LoadMoreListView) rootView.findViewById(R.id.ptr_listview);

        FenvifenApplication.getInstance().trackScreen("Pengguna Disarankan");


        return rootView;
    }

    /**
     * page is sent to the API; background true skips the full-screen loader for background
     * top-ups.
     */
    void loadSuggestions(final int page, boolean background) {
        // A background top-up, or any load while users are already shown, leaves the screen as it
        // is.
        if (users.size() == 0 && !background)
            loader.showLoading();

        // Reset to true once the request has returned or failed.
        loadComplete = false;
        RequestSigner request = new RequestSigner("user");
        request.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                UserAPI apiInterface = new ApiClient().restAdapter.create(UserAPI.class);
                apiInterface.getSuggestionUser(timestamp, signature, UserProfile.user_key, String.valueOf(page), new ApiCallback<String>() {
                    @Override
                    public void success(String s, Response response) {

                        // Set before parsing, so a malformed body still lets later top-ups run.
                        loadComplete = true;
                        try {
                            JSONObject dataJson = new JSONObject(s);
                            if (dataJson.optInt("status") == 200) {
                                // Page 0 replaces the list, and later pages append to it.
                                if (page == 0)
                                    users.clear();

                                // getJSONArray throws when suggestion is absent, and the catch
                                // below swallows it. The list then stays as it was, except that
                                // page 0 has already cleared users.
                                suggestions = dataJson.getJSONArray("suggestion");
                                if (suggestions != null && suggestions.length() > 0) {
                                    appendUsers(suggestions);
                                    // A non-empty page ends the pending load-more and records this
                                    // page as the list's paging number. The next load-more and the
                                    // adapter's top-up both start from that number.
                                    listView.onLoadMoreComplete();
                                    listView.setPagingNumber(page);
                                } else {
                                    // An empty page stops further load-more when the adapter has
                                    // rows. Adapter counts include the two fixed rows.
                                    if (suggestions.length() == 0 && adapter.getCount() > 0) {
                                        listView.shutDownLoadMore();
                                    } else {
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // only the two header rows are present
                                if (adapter.getCount() == 2) {
                                    // The message goes into the header container, because the list
                                    // has no user rows to show it in.
                                    View no_content = LayoutInflater.from(getActivity()).inflate(R.layout.no_content, null, true);
                                    TextView message = (TextView) no_content.findViewById(R.id.txtMessage);
                                    message.setText(getActivity().getString(R.string.you_haven_t_any_user_suggestion));
                                    container.addView(no_content);
                                }
                                // Any non-200 status stops further load-more.
                                listView.shutDownLoadMore();
                            }
                        } catch (Exception e) {

                        }
                        super.success(s, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // Failure also clears the in-flight flag so that a later top-up can run.
                        loadComplete = true;
                        loader.showError();
                    }

                    @Override
                    public void onFinish() {
                        // Turns load-more off again, after hiding the loader and the refresh
                        // spinner.
                        loader.hideLoading();
                        refreshLayout.setRefreshing(false);
                        listView.disableLoadmore();
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable t, String response) {

            }
        });

    }


    /**
     * Parses a suggestion array into User objects appended to users, refreshing the adapter after
     * each entry and once at the end. A null array does nothing and leaves the list's visibility
     * alone.
     */
    public void appendUsers(JSONArray json) {
        if (json == null)
            return;
        // Per-field arrays, sized to the input, hold each entry's values until they are passed to
        // the User constructor.
        long user_ids[] = new long[json.length()];
        String usernames[] = new String[json.length()];
        String names[] = new String[json.length()];
        String avatars[] = new String[json.length()];
        int is_followings[] = new int[json.length()];
        int is_privates[] = new int[json.length()];
        int is_pendings[] = new int[json.length()];
        int verifieds[] = new int[json.length()];
        String bios[] = new String[json.length()];
        String mutual_friends[] = new String[json.length()];
        int followers[] = new int[json.length()];
        int followings[] = new int[json.length()];
        String bangsas[] = new String[json.length()];
        for (int i = 0; i < json.length(); i++) {
            JSONObject c;
            try {
                // Entries lacking the avatar, action or statistic object throw and are skipped. An
                // entry without a verified object is added with no badge.
                c = json.optJSONObject(i);
                // Missing scalar fields default to 0, false or an empty string.
                user_ids[i] = c.optInt("id");
                usernames[i] = c.optString("username");
                names[i] = c.optString("name");
                avatars[i] = c.optJSONObject("avatar").optString("small");
                is_followings[i] = (c.optJSONObject("action").optBoolean("is_follow")) ? 1 : 0;
                is_privates[i] = (c.optBoolean("is_private")) ? 1 : 0;
                is_pendings[i] = (c.optJSONObject("action").optBoolean("is_pending")) ? 1 : 0;
                verifieds[i] = c.optInt("verified");
                bios[i] = c.optString("bio");
                mutual_friends[i] = c.optString("mutual_friends");
                followers[i] = c.optJSONObject("statistic").optInt("followers");
                followings[i] = c.optJSONObject("statistic").optInt("following");
                // Only the name of the first bangsa entry is kept; an absent or empty array gives
                // an empty string.
                if (c.optJSONArray("bangsa") == null || c.optJSONArray("bangsa").length() <= 0) {
                    bangsas[i] = "";
                } else {
                    bangsas[i] = c.optJSONArray("bangsa").optJSONObject(0).optString("name");
                }

                User user = new User(
                        (int) user_ids[i],
                        usernames[i],
                        names[i],
                        avatars[i],
                        is_followings[i],
                        is_privates[i],
                        is_pendings[i],
                        verifieds[i],
                        followers[i],
                        followings[i],
                        bios[i],
                        mutual_friends[i],
                        bangsas[i]);

                // The verified object is stored as it is, possibly null. Its file_url is copied
                // only when the object exists.
                user.setVerified_data(c.optJSONObject("verified"));
                if (c.optJSONObject("verified") != null)
                    user.setUrl_verified(c.optJSONObject("verified").optString("file_url"));

                users.add(user);
            } catch (Exception e) {
                // The failing entry is logged and not added, and later entries still load.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            adapter.notifyDataSetChanged();
        }

        // Makes the list visible again after an earlier empty reply hid it.
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
