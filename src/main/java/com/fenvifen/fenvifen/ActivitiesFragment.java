/*
 * Shows a notification feed in a pull-to-refresh, load-more list and sends each tapped entry to
 * the matching detail screen. Rows live in the shared activities JSONArray. The row adapter and
 * the listener classes reach back into this fragment's package-visible fields (activities,
 * context, labels, selected, contentText) and call openNotification with a row position. Requests
 * go out through RequestSigner, with request objects that are handed this fragment. Filtering is
 * kept in three pieces of state: selected marks the checked dialog rows, appendSelectedFilters
 * turns them into the comma-joined filterParam, and filterApplied decides whether
 * requestActivities sends that string or an empty one.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvifen.fenvifen.Activities.DetailActivityResolver;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnListener;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.conversation.ConversationDetailType;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.NotificationType2;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.activity.CreateQuickPass;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    public LoadMoreListView listView;
    public SwipeRefreshLayout refreshLayout;
    ActivitiesAdapter adapter;
    JSONArray activities;
    LayoutInflater inflater;
    ConnectionStateView progressHelper;
    Context context;
    private Activity activity;
    Dialog filterDialog;
    TextView contentText;

    /**
     * Set through applyFilter. showFilterDialog clears it, so opening the dialog drops any active
     * filter for later requestActivities calls.
     */
    boolean filterApplied = false;
    int retryCount = 0;
    int pageIndex = 0;
    int nextId = 0;


    /**
     * Holds one flag per entry of labels, in the same order. Index 0 acts as the catch-all row:
     * onViewCreated checks it by default, and FilterItemClickListener keeps it true exactly when
     * no other row is checked.
     */
    boolean[] selected;
    /**
     * Holds the filter row titles from R.array.activities_array, plus the broadcast title when
     * UserProfile.is_bangsa is 1. It gets its final length before selected is allocated.
     */
    String[] labels;
    private TextView applyFilterView;
    private View filterView;
    private CheckBox filterCheckBox;
    private int loadedCount = 0;

    /**
     * These request keys are matched to selected by index. So labels must list the filters in this
     * order and must not be longer than this array, or appendSelectedFilters reads past its end.
     */
    String[] filterKeys = new String[]{"activities","bulletins","conversations","senggolan","votes","follow",
            "invitations","requests","favorite","broadcast_message"};
    /**
     * Holds comma-joined filterKeys entries, e.g. "votes,follow,". requestActivities removes the
     * trailing comma before sending and only uses this string while filterApplied is true.
     */
    String filterParam = "";
    /** Reloads the first page when a push message arrives (the "notification" broadcast). */
    private RefreshReceiver refreshReceiver;

    /**
     * The receiver is created once per fragment instance. It is registered with the host activity
     * in onAttach and unregistered in onDetach.
     */
    public ActivitiesFragment()
    {
        refreshReceiver = new RefreshReceiver(this);
    }

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        context = activity;
        // The host must be an Activity, or this cast fails. The receiver registration and
        // getIntent in onCreateView are called on it.
        this.activity = (Activity)context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This pairs with the unregister in onDetach, so refresh broadcasts are heard for as long
        // as the fragment is attached, not just while its view exists.
        this.activity.registerReceiver(refreshReceiver, new IntentFilter("notification"));
    }

    @Override
    public void onDetach()
    {
        activity.unregisterReceiver(refreshReceiver);
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, which allocates selected. It resets the flags so only
        // index 0 is checked, e.g. four labels give {true,false,false,false}.
        for(int i = 0; i < selected.length; i++)
        {
            if(i == 0)
                selected[0] = true;
            else
                selected[i] = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_activities,
                container, false);
        // A broadcast_message extra on the host intent preselects that key in filterParam.
        if(activity.getIntent().getStringExtra("broadcast_message") != null)
            filterParam = "broadcast_message";

        activities = new JSONArray();
        labels = getResources().getStringArray(R.array.activities_array);
        progressHelper = new ConnectionStateView(rootView, 100);

        // The resource labels are copied into an array one longer, with the broadcast title last.
        // That row lines up with broadcast_message, the last filterKeys entry, only when the
        // resource holds nine labels.
        if(UserProfile.is_bangsa == 1)
        {
            String[] temp = new String[labels.length+1];
            for(int i = 0; i < labels.length; i++)
                temp[i] = labels[i];
            temp[temp.length - 1] = getString(R.string.broadcast_message);
            labels = temp;
        }
        // selected is allocated here, after labels has its final length, so every row has a flag.
        selected = new boolean[labels.length];

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        listView = (LoadMoreListView) rootView.findViewById(R.id.ptr_listview);


        // The refresh spinner starts below the tab strip, and the quick-return header may slide up
        // by at most one tab height.
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        refreshLayout.setProgressViewOffset(false, 0, tabHeight);
        int minHeaderTranslation = -tabHeight;

        Toolbar toolbar = null;
        TabLayout tabLayout = null;

        // The header views come from the running HomeNotifikasi when it holds them. Otherwise new
        // views created here are used, so the builder never receives null.
        if (HomeNotifikasi.getInstance() != null) {
            toolbar = HomeNotifikasi.getInstance().toolbar;
            if (toolbar != null) {
                toolbar = HomeNotifikasi.getInstance().toolbar;
            } else {
                toolbar = new Toolbar(context);
            }
            tabLayout = HomeNotifikasi.getInstance().tabLayout;
            if (tabLayout != null) {
                tabLayout = HomeNotifikasi.getInstance().tabLayout;
            } else {
                tabLayout = new TabLayout(context);
            }
        } else {
            toolbar = new Toolbar(context);
            tabLayout = new TabLayout(context);
        }

        QuickReturnListener quickReturnListener = new QuickReturnBuilder(ScrollConfig.DEFAULT)
                .setHeaderView(toolbar)
                .setSecondaryView(tabLayout)
                .setMinTranslation(minHeaderTranslation)
                .setAutoHide(true)
                .build();

        listView.setOnScrollListener(quickReturnListener);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);


        // The adapter must exist before loadFirstPage, which reads adapter.getCount().
        listView.setOnLoadMoreListener(new LoadMoreHandler(this));
        adapter = new ActivitiesAdapter(this,rootView);
        listView.setAdapter(adapter);

        loadFirstPage();

        return rootView;
    }

    /**
     * Opens the screen for the row at position in activities. Two activity_name values are handled
     * first: senggolan_invited opens the senggolan by post_detail's id, and change_quickpass opens
     * CreateQuickPass for group_detail. Otherwise a non-empty tap_action picks the detail class
     * through DetailActivityResolver, and the branches below add extras for it. An empty
     * tap_action opens nothing, and a JSONException ends the call.
     */
    void openNotification(final int position)
    {

        try
        {
            JSONObject activity = activities.getJSONObject(position);

            int activityId = activity.optInt("activity_id");
            JSONObject parent = activity.optJSONObject("post_detail");
            // A row without post_detail gets an empty object, so the lookups below return defaults
            // instead of throwing.
            if (parent == null)
                parent = new JSONObject();
            JSONObject group_detail = parent.optJSONObject("group");
            JSONObject json = new PostJsonMapper().parsePost(parent.toString(), true);

            String tapAction = activity.optString("tap_action");

            JSONObject targetDetail = activity.optJSONObject("target_detail");
            NotificationType2.fromCode(activityId);
            if(activity.optString("activity_name") != null && activity.optString("activity_name").equals("senggolan_invited"))
            {
                Intent intent = new Intent(context,DetailSenggolanActivity.class);
                intent.putExtra("id_senggolan",parent.optInt("id"));
                context.startActivity(intent);
            }
            else
            if(activity.optString("activity_name") != null && activity.optString("activity_name").equals("change_quickpass"))
            {

                Intent intent = new Intent(context,CreateQuickPass.class);
                intent.putExtra("is_radio_button_private",false);
                intent.putExtra("is_notifikasi",true);
                // A change_quickpass row is expected to carry group_detail. Its name, its id as
                // text and its full JSON are passed on.
                intent.putExtra("community_name",activity.optJSONObject("group_detail").optString("name"));
                intent.putExtra("community_id",""+activity.optJSONObject("group_detail").optInt("id"));
                intent.putExtra("json",activity.optJSONObject("group_detail").toString());
                startActivity(intent);
            }
            else
            if (!tapAction.isEmpty()) {
                // A delete_group entry opens nothing, even when it has a tap_action.
                if (activity.optString("activity_name").equals("delete_group"))
                    return;
                // A tap_action the resolver does not know opens nothing.
                Class<?> detailClass = DetailActivityResolver.getActivityClass(tapAction);
                if (detailClass == null)
                    return;
                Intent intent = new Intent(context, detailClass);
                // Every tap-action launch carries the mapped post id as text. The post_detail
                // branch may set it again with the same value.
                intent.putExtra("post_id_notif",String.valueOf(json.optInt("id")));
                // A group named Panggung, in any case, reroutes to PanggungUtamaActivity. The
                // extras added after this still go onto the intent.
                if( activity.optJSONObject("group_detail") != null){
                    if(activity.optJSONObject("group_detail").optString("name").equalsIgnoreCase("Panggung")){
                        intent.setClass(context,PanggungUtamaActivity.class);
                        intent.putExtra("Panggung",true);
                    }
                }
                // This flag is true when the post has a senggolan object that is not "{}".
                intent.putExtra("isFromDetailSenggolan",json.optJSONObject("senggolan") != null
                        && !json.optJSONObject("senggolan").toString().equalsIgnoreCase("{}") ? true : false);
                if (tapAction.equalsIgnoreCase("japri_detail")) {
                    // A reply (parent_id above zero) opens its parent thread, judged from the
                    // mapped post but with values read from raw post_detail. For example,
                    // parent_id 12 and id 40 give statusId 12 and id 40, while a top-level post
                    // with id 40 gives 40 for both.
                    if(json.optInt("parent_id") > 0){
                        intent.putExtra("isPesanPanik",false);
                        intent.putExtra("isActivities",true);
                        intent.putExtra("statusId",parent.optInt("parent_id"));
                        intent.putExtra("id", parent.optInt("id"));
                        intent.putExtra("detail_type", ConversationDetailType.DETAIL_JAPRI);
                    }else{
                        intent.putExtra("isActivities",true);
                        intent.putExtra("isPesanPanik",false);
                        intent.putExtra("statusId",parent.optInt("id"));
                        intent.putExtra("id", parent.optInt("id"));
                        intent.putExtra("detail_type", ConversationDetailType.DETAIL_JAPRI);
                   }
                } else if (tapAction.equalsIgnoreCase("target_detail")) {
                    intent.putExtra("JSON", targetDetail.toString());
                } else if (tapAction.equalsIgnoreCase("group_detail")) {
                    intent.putExtra("groupName", activity.optJSONObject("group_detail").optString("name"));
                } else if (tapAction.equalsIgnoreCase("post_detail")) {
                    new StringBuilder("=> PARENT ").append(json.toString());
                    AppUtils.noopAlt();
                    // A reshared post is opened by id only. Any other post passes the whole mapped
                    // JSON.
                    if(parent.optJSONObject("reshared_from") != null)
                        intent.putExtra("post_id_notif", String.valueOf(json.optInt("id")));
                    else
                        intent.putExtra("JSON", json.toString());
                    if(group_detail != null && group_detail.length() > 0)
                        intent.putExtra("groupName",group_detail.optString("name"));

                    // A non-empty senggolan switches the target to DetailSenggolanActivity. This
                    // runs after the Panggung reroute, so senggolan takes precedence.
                    if( json.optJSONObject("senggolan") != null
                            && !json.optJSONObject("senggolan").toString().equals("{}") ) {
                        intent.setClass(context, DetailSenggolanActivity.class);
                        intent.putExtra("id_senggolan", json.optInt("id"));
                    }

                } else if (tapAction.equalsIgnoreCase("replies_bottom")){
                    // Only a reply (parent_id above zero) gets the TanggapanDetailActivity intent.
                    // A top-level post starts the resolver's class with only the shared extras.
                    if(json.optInt("parent_id") > 0){
                        int idInit = json.optInt("id"); // tanggapan yg paling awal
                        int idParent = json.optInt("parent_id"); // id bangsa
                        int idParent1 = json.optInt("parent_id_1"); // id tanggapan ke 1
                        int idParent2 = json.optInt("parent_id_2"); // id tanggapan ke 2
                        intent = new Intent(context,TanggapanDetailActivity.class);
                        // data carries the reply chain ids for the reply screen and is sent as its
                        // JSON extra. If a put throws, the partly filled object is still sent.
                        JSONObject data = new JSONObject();
                        try{
                            if(idParent2 == 0){
                                if(idParent2 ==0){
                                    data.put("id", idInit);
                                }
                                else if(idParent2 != 0){
                                    data.put("id", idParent1);
                                }

                            }else if(idParent2 != 0){
                               if(idParent2 == 0){
                                   data.put("id",idParent1);
                               }else if(idParent2 != 0){
                                   data.put("id", idInit);
                               }
                            }
                            data.put("parent_id",idParent);
                            data.put("parent_id_1",idParent1);
                            data.put("parent_id_2",idParent2);
                            data.put("isReply",true);
                        }catch (JSONException ex){
                            new StringBuilder("error => ").append(ex.getMessage());
                            AppUtils.noopAlt();
                        }
                        new StringBuilder("test-jump-to:paramJson:").append(data.toString());
                        AppUtils.noop();
                        intent.putExtra("post_id_notif", idInit);
                        intent.putExtra("isRepliesBottom", true);
                        intent.putExtra("JSON", data.toString());
                        intent.putExtra("focused_id",idInit);
                        intent.putExtra("is_from_notif",true);
                    }
                }   else {
                    intent.putExtra("JSON", json.toString());
                }
                // This marks every tap-action launch as coming from this list.
                intent.putExtra("is_from_list_notifikasi",true);
                startActivity(intent);
            }
        }
        catch (JSONException ex)
        {
            new StringBuilder("=> ").append(ex.getMessage());
            AppUtils.noopAlt();
        }
    }

    /**
     * Shows the loading state when no adapter exists yet or when isActivities is set. It then
     * hands this fragment, the filter string and the flag to NotificationListRequest through a
     * signer for "user".
     */
    private void fetchActivities(String param,boolean isActivities)
    {
        if (adapter == null || isActivities)
            progressHelper.showLoading();

        RequestSigner activitiesSigner = new RequestSigner("user");
        activitiesSigner.prepareRequest(new NotificationListRequest(this, param,isActivities));

    }

    @Override
    public void onRefresh() {

        // Any load-more indicator is ended first. The reload then passes false, so the loading
        // overlay stays hidden while the swipe spinner shows.
        listView.onLoadMoreComplete();

        requestActivities(false);

    }

    final void loadFirstPage()
    {

        // The loading state shows only when the adapter holds exactly one row.
        if (adapter.getCount() == 1)
            progressHelper.showLoading();

        RequestSigner notifSigner = new RequestSigner("user");
        notifSigner.prepareRequest(new NotificationRefreshRequest(this));
    }


    /**
     * Sends an empty filter unless filterApplied is set; otherwise one trailing comma is stripped,
     * e.g. "votes,follow," becomes "votes,follow". A lone "," is left as is, because lastIndexOf
     * must be above zero. isRefresh becomes the loading flag of fetchActivities.
     */
    void requestActivities(boolean isRefresh)
    {
        if (!filterApplied)
            fetchActivities("",isRefresh);
        else {
            if(filterParam.lastIndexOf(",") > 0 && filterParam.endsWith(","))
            {
                StringBuilder sb = new StringBuilder(filterParam);
                sb.replace(filterParam.lastIndexOf(","), filterParam.length(),"");
                filterParam = sb.toString();
            }
            fetchActivities(filterParam, isRefresh);
        }
    }


    public final void showFilterDialog()
    {
        // The active filter is cleared as soon as the dialog opens. If the dialog is dismissed,
        // later requestActivities calls load unfiltered.
        filterApplied = false;
        filterParam = "";
        final ListView filterList = new ListView(context);
        filterList.setDividerHeight(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.filter));
        // The same layout is used for each filter row in FilterAdapter. Here it becomes the footer
        // of this dialog, so the checkbox is hidden and only the apply button shows. Each dialog
        // inflates its own: a view reused from an earlier dialog's list would still have a parent.
        filterView = inflater.inflate(R.layout.custom_dialog_filter, null);
        applyFilterView = (TextView) filterView.findViewById(R.id.apply_filter);
        filterCheckBox = (CheckBox) filterView.findViewById(R.id.check_box_filter);
        filterCheckBox.setVisibility(View.GONE);
        applyFilterView.setVisibility(View.VISIBLE);
        filterList.addFooterView(filterView);
        filterList.setAdapter(new FilterAdapter(this));
        applyFilterView.setOnClickListener(new FilterClickListener(this));
        builder.setView(filterList);

        filterDialog = builder.create();
        filterDialog.show();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 99 comes from UserListClickListener. The returned position reopens that
        // row, defaulting to row 0.
        if(requestCode == 99 && resultCode == Activity.RESULT_OK){
            openNotification(data.getIntExtra("position", 0));
        }
    }

    /**
     * Works like loadFirstPage, but sends a list request for the given filter with the loading
     * flag set.
     */
    void loadFilteredActivities(String filter)
    {
        if (adapter.getCount() == 1)
            progressHelper.showLoading();

        new RequestSigner("user").prepareRequest(new NotificationListRequest(this, filter, true));
    }

    // Appends the key of every checked filter, each followed by a comma.
    void appendSelectedFilters()
    {
        // Index i of selected maps to filterKeys[i]: with rows 1 and 3 checked,
        // "bulletins,senggolan," is appended. It appends to the current value, so callers such as
        // resetFilters empty filterParam first.
        for(int i = 0; i < selected.length; i++)
        {
            if(selected[i])
                filterParam = filterParam + filterKeys[i] + ",";
        }
    }

    // Shows the text with every word holding "@" or "+" in bold.
    void setMentionText(String text, TextView textView)
    {
        // Text with neither character is set as plain text. Otherwise the words are split on
        // single spaces and rebuilt with a trailing space, e.g. "hi @user ok" becomes "hi
        // <b>@user</b> ok ", which is rendered through Html.fromHtml.
        if(!text.contains("@") && !text.contains("+"))
        {
            textView.setText(text);
            return;
        }
        String html = "";
        String[] words = text.split(" ");
        for(int i = 0; i < words.length; i++)
        {
            if(words[i].contains("@") || words[i].contains("+"))
                words[i] = "<b>" + words[i] + "</b>";
            html = html + words[i] + " ";
        }
        textView.setText(Html.fromHtml(html));
    }

    int getLoadedCount()
    {
        return loadedCount;
    }

    /** Rebuilds filterParam from the checked filters. */
    static void resetFilters(ActivitiesFragment fragment)
    {
        fragment.filterParam = "";
        fragment.appendSelectedFilters();
    }

    static void applyFilter(ActivitiesFragment fragment, boolean applied)
    {
        fragment.filterApplied = applied;
    }

    /** Reloads the first page with the filter; scrollToTop brings the list back to its top. */
    static void refreshFilterList(ActivitiesFragment fragment, boolean scrollToTop)
    {
        fragment.requestActivities(scrollToTop);
    }

    /** Asks for the page below the last row shown (nextId, set as rows bind) with filter. */
    static void fetchPage(ActivitiesFragment fragment, String filter)
    {
        new RequestSigner("user").prepareRequest(new NotificationPagingRequest(fragment, filter));
    }

    static int getOffset(ActivitiesFragment fragment)
    {
        return fragment.getLoadedCount();
    }

}
