/*
 * Lets the user choose and order the timelines the app shows, stored as TimelineFragmentInfo rows
 * through greenDAO. The stored rows load into timelineInfos and show in a drag-sort list. Each
 * move writes every row back with its list index as Order. Typing or pressing search hides that
 * list and sends a signed remote search for users and streams. Each of up to five result rows per
 * section has a checkbox that inserts or deletes a timeline row against limits of 7 and 1 held in
 * timelineCount, then calls onBackPressed, which with the search open returns to the list. The
 * searching flag and lastQuery let typing start a search only when none is in flight, and the
 * changed flag decides whether leaving the screen returns RESULT_OK.
 */
package com.fenvifen.fenvifen.setting;

import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.Property;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.ESearchAPI;
import com.fenvifen.fenvifen.db.TimelineFragmentInfo;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.TimelineHelper;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.view.DragSortListView;
import com.fenvifen.fenvifen.view.OnItemMoveListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen state lives in package-visible fields so the anonymous listeners below can read and
 * change it; timelineInfos is public and the adapter is built with this activity. Work happens in
 * callbacks: onCreate wires the views, the text watcher and the search key start searches, and the
 * search callbacks build result rows whose checkbox listeners edit the database.
 */
public class TimelineSettingActivity extends AppCompatActivity {

    /**
     * Set true by every stored edit and by starting any search; while true, Back first closes open
     * search results and then finishes with RESULT_OK instead of running the default Back.
     */
    boolean changed;
    private TextView currentCountText;
    /**
     * Number of timelines in use. It starts from TimelineHelper.countUsedFragments() and then
     * moves by one on each add or remove made here. The add limit of 7 and the remove limit of 1
     * are checked against this value, not against timelineInfos.size().
     */
    int timelineCount;

    DragSortListView timelineListView;
    EditText searchInput;
    private LinearLayout panelList;
    /**
     * Result containers and their section panels, looked up again on each showSearch call and
     * filled by the search success callback.
     */
    LinearLayout userResultList, groupResultList, streamResultList;
    RelativeLayout userResultPanel, streamResultPanel, groupResultPanel;
    TimelineSettingAdapter timelineAdapter;
    /**
     * Rows shown by the drag list, in ascending Order. The add handlers below reassign it to a
     * fresh query result rather than clearing it, and the adapter is told of changes through
     * notifyDataSetChanged.
     */
    public List<TimelineFragmentInfo> timelineInfos = new ArrayList<TimelineFragmentInfo>();

    /**
     * Parallel arrays rebuilt from each successful search: index i in every user array describes
     * the same user result, and index i in both stream arrays the same stream.
     */
    int[] userIds, userIsPending, userIsFollow, streamIds;
    String[] usernames, userDisplayNames, avatarUrls, streamNames;
    boolean[] userIsPrivate;
    /**
     * Raw result arrays, kept so each checkbox listener can read the entry at its row position
     * when clicked. Only groupResults has an initial value; the other two stay null until the
     * first successful search.
     */
    JSONArray streamResults, userResults, groupResults = new JSONArray();
    /**
     * Per-user "verified" object, or null when absent; a non-empty one shows a badge loaded from
     * its file_url.
     */
    JSONObject[] userVerified;
    int[] userIsInvited;
    // never filled: the search only asks for users and streams
    String[] jGroupName, jGroupAvatarUrl;
    int[] jGroupMemberCount;
    /**
     * Replaced with a new ConnectionStateView on every showSearch call; searchRemote and its
     * callbacks use whichever instance is current when they run.
     */
    ConnectionStateView loadingPanel;
    /**
     * True from the moment a request is sent until onFinish finds the box text matches it; while
     * true the text watcher starts nothing.
     */
    boolean searching = false;
    /**
     * Query most recently sent, with its leading prefix already stripped; onFinish compares the
     * box text against it, ignoring case.
     */
    String lastQuery = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_setting);

        Toolbar toolbar_top = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar_top.setTitle(getString(R.string.timeline_setting));
        setSupportActionBar(toolbar_top);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow goes through onBackPressed, so the changed flag decides between closing the
        // search, finishing with RESULT_OK, or the default Back.
        toolbar_top.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        panelList = (LinearLayout) findViewById(R.id.panelList);
        searchInput = (EditText) findViewById(R.id.txtSearch);
        // The watcher starts searches as the user types, alongside the explicit search key handled
        // at the end of onCreate.
        searchInput.addTextChangedListener(searchWatcher);

        //try do hide keyboard
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Loads top-level rows (Parent_id 0) in use, sorted by Order ascending, leaving out rows
        // tagged $Bangsa or $Group. greenDAO ANDs the first condition with each one in the array.
        // With no matching rows the list is empty and the drag list shows nothing.
        timelineInfos = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().queryBuilder()
                .orderAsc(new Property[]{com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Order})
                .where(com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Bangsa"),
                        new WhereCondition[]{
                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Group"),
                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Parent_id.eq(0),
                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Used.eq(true)})
                .list();


        timelineCount = TimelineHelper.countUsedFragments();
        new StringBuilder("=> ").append(timelineCount);
        AppUtils.logDebug();

        currentCountText = (TextView) findViewById(R.id.current_timeline_count);

        // The label must be looked up before this call, which writes the count into it.
        updateTimelineCount();

        // Group and hashtag titles are loaded before the adapter is attached below;
        // onActivityResult reloads them when a returning screen reports a change.
        TimelineHelper.getGroupTitles(getApplicationContext());
        TimelineHelper.getHashtagTitles();

        timelineListView = (DragSortListView) findViewById(R.id.listView);
        timelineAdapter = new TimelineSettingAdapter(this);
        timelineListView.setAdapter(timelineAdapter);
        // Called after a drag with the source and drop positions. A drop at the same index changes
        // nothing and writes nothing.
        timelineListView.setOnItemMoveListener(
                new OnItemMoveListener() {
                    @Override
                    public void onItemMoved(int fromIndex, int toIndex) {
                        if (fromIndex != toIndex) {

                            TimelineFragmentInfo oldEntry = timelineInfos.get(fromIndex);
                            // Example: [A, B, C, D] moved from 0 to 2 becomes [B, C, D] after the
                            // remove and [B, C, A, D] after the insert, because toIndex counts
                            // positions in the shortened list. remove(Object) takes out the first
                            // element equal to the entry.
                            timelineInfos.remove(oldEntry);
                            timelineInfos.add(toIndex, oldEntry);
                            //notify information changed to adapter
                            timelineAdapter.notifyDataSetChanged();

                            //drag and drop timenya
                            timelineListView.moveItem(fromIndex, toIndex);

                            // Saving comes last so the stored Order values follow the list as it
                            // now stands, each entry getting its new index.
                            saveTimelineOrder();
                        }
                    }
                });

        // Handles the keyboard's search key. Non-empty text is searched even while another request
        // is running, because this path does not check the searching flag.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Empty text falls through to return false, leaving the key press to default
                    // handling.
                    if (v.getText().toString().length() > 0) {
                        String query = v.getText().toString();

                        // Only one leading @, + or # is dropped: "@abc" searches "abc", "@@abc"
                        // searches "@abc", and a lone "@" searches the empty string.
                        String first = v.getText().toString().substring(0, 1);
                        if (first.equalsIgnoreCase("@")) {
                            query = query.substring(1, query.length());
                        } else if (first.equalsIgnoreCase("+")) {
                            query = query.substring(1, query.length());
                        } else if (first.equalsIgnoreCase("#")) {
                            query = query.substring(1, query.length());
                        }

                        // Marked changed before anything is stored, so once a search has started,
                        // leaving through onBackPressed ends with RESULT_OK.
                        changed = true;

                        AppUtils.hideKeyboard(getApplicationContext(), searchInput);
                        showSearch(true, query);
                        // Returning true consumes the action so the editor does not handle it a
                        // second time.
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /** The refusal of a check that would pass 7 or drop below 1 timelines in use. */
    void showCantAddMoreToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Records a change of the stored timelines, so leaving returns RESULT_OK. */
    void sendResult(boolean changed) {
        this.changed = changed;
    }

    /**
     * Rewrites the label from timelineCount. It is called after each change to the count, since
     * nothing else keeps the two in step.
     */
    void updateTimelineCount() {
        currentCountText.setText(getString(R.string.current_timeline_count) + " " + timelineCount);
    }

    /**
     * Writes every entry back with Order equal to its list index, so [B, C, A, D] stores B=0, C=1,
     * A=2, D=3. insertOrReplace overwrites the row with the same key, so rows whose position did
     * not change are rewritten as well.
     */
    void saveTimelineOrder() {
        //save to database
        TimelineFragmentInfoDao dsInst = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
        for (int i = 0; i < timelineInfos.size(); i++) {
            int order = i;
            timelineInfos.get(i).setOrder(order);
            dsInst.insertOrReplace(timelineInfos.get(i));
        }

        timelineInfos.get(0).getTAG();

        // Flags the new order as a change so leaving the screen returns RESULT_OK.
        changed = true;
    }

    /**
     * There are three outcomes. With nothing changed the default Back runs. With a change and the
     * search results showing, which is when the list panel is GONE, Back only closes the search.
     * With a change and the list showing, the screen finishes with RESULT_OK. The checkbox
     * listeners call this method to go from the results back to the list.
     */
    @Override
    public void onBackPressed() {

        //Resulting data
        if (changed) {
            if (panelList.getVisibility() == View.GONE) {
                showSearch(false, "");
                // The drag list's load-more is switched off each time the search closes through
                // Back.
                timelineListView.disableLoadmore();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {

            // With no change recorded, the activity result stays at its default, RESULT_CANCELED.
            super.onBackPressed();
        }
    }

    /**
     * Any screen returning RESULT_OK counts as a change. The count is re-read and the label
     * updated before the request code picks which titles to reload. Other result codes are ignored
     * entirely.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            changed = true;
            new StringBuilder("=> ").append(timelineCount);
            AppUtils.logDebug();
            timelineCount = TimelineHelper.countUsedFragments();
            updateTimelineCount();

            // Request code 1 reloads group titles and 2 reloads hashtag titles before the adapter
            // redraws; any other code only refreshes the count.
            switch (requestCode) {
                case 1:
                    TimelineHelper.getGroupTitles(getApplicationContext());
                    timelineAdapter.notifyDataSetChanged();

                    break;
                case 2:
                    TimelineHelper.getHashtagTitles();
                    timelineAdapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts a search on each edit that leaves text in the box, unless one is already running;
     * onFinish later checks the box again, so edits made in the meantime still get searched.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String query = s.toString();
            if (query.length() > 0) {
                // The same single-prefix strip as the search key: "+abc" becomes "abc".
                if (!searching) {
                    String first = query.substring(0, 1);
                    if (first.equalsIgnoreCase("@")) {
                        query = query.substring(1, query.length());
                    } else if (first.equalsIgnoreCase("+")) {
                        query = query.substring(1, query.length());
                    } else if (first.equalsIgnoreCase("#")) {
                        query = query.substring(1, query.length());
                    }

                    changed = true;

                    showSearch(true, query);
                }
            } else {
                // Emptying the box always closes the results, even while a request is still in
                // flight.
                showSearch(false, "");
            }
        }
    };

    //=========== SEARCH

    void showSearch(boolean show, String query) {

        // A new state view is made on every call and must exist before searchRemote runs, since
        // searchRemote shows loading on it. The result lists and panels are looked up again on
        // each call.
        loadingPanel = new ConnectionStateView(this, 100);

        RelativeLayout laySearchResult = (RelativeLayout) findViewById(R.id.panelResultSearch);

        userResultList = (LinearLayout) findViewById(R.id.lv_userResult);
        groupResultList = (LinearLayout) findViewById(R.id.lv_groupResult);
        streamResultList = (LinearLayout) findViewById(R.id.lv_streamResult);

        userResultPanel = (RelativeLayout) findViewById(R.id.laySearchResult_USER);
        streamResultPanel = (RelativeLayout) findViewById(R.id.laySearchResult_STREAM);
        groupResultPanel = (RelativeLayout) findViewById(R.id.laySearchResult_GROUP);


        // Showing hides the list panel, which onBackPressed uses to tell that the search is open,
        // shows the results panel and starts the request. Hiding reverses both panels and clears
        // the loading and connection-state views.
        if (show) {

            panelList.setVisibility(View.GONE);
            laySearchResult.setVisibility(View.VISIBLE);
            searchRemote(query);
            // The connection-state layout is made visible after the request has started; hiding
            // the search hides it again.
            loadingPanel.getNoConnectionLayout().setVisibility(View.VISIBLE);
        } else {
            panelList.setVisibility(View.VISIBLE);
            laySearchResult.setVisibility(View.GONE);
            loadingPanel.hideLoading();
            loadingPanel.getNoConnectionLayout().setVisibility(View.GONE);
        }

    }

    /**
     * Marks a search as running, remembers the query and asks RequestSigner for a timestamp and
     * signature; the search is sent only from that callback. Success renders the user and stream
     * sections. Failure shows a toast and the error state. onFinish decides whether the box text
     * needs another search.
     */
    void searchRemote(final String query) {

        // Loading shows on the current loadingPanel: the one showSearch just created, or the same
        // one when onFinish chains a further search.
        loadingPanel.showLoading();

        // Both are set before the asynchronous call, so the text watcher stops starting searches
        // and onFinish can compare the box with what was sent.
        searching = true;
        lastQuery = query;

        // RequestSigner supplies the timestamp and signature the search call needs. The call
        // is made only once they are ready.
        RequestSigner requestSigner = new RequestSigner("esearch");

        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                String userKey = UserProfile.user_key;
                UserProfile.user_key.length();
                ApiClient client = new ApiClient();

                ESearchAPI api = client.restAdapter.create(ESearchAPI.class);
                // Asks for user and stream results only, passing the user key with the timestamp
                // and signature; the other arguments are passed as they stand.
                api.search(timeStamp, signature, UserProfile.user_key, query, "user,stream", "followings", "0", "0", null, new ApiCallback<String>() {

                    @Override
                    public void success(String result, Response response) {
                        // The base callback's success runs before the body is parsed.
                        super.success(result, response);

                        try {

                            // The reply must hold an "everything" object with "user" and "stream"
                            // arrays. A missing array throws JSONException, which skips every
                            // section and lands in the catch below; loading is hidden after that
                            // either way.
                            JSONObject jObj = new JSONObject(result).optJSONObject("everything");

                            //parse user result
                            userResults = jObj.getJSONArray("user");         //user
                            streamResults = jObj.getJSONArray("stream");

                            //list user
                            int userLen = userResults.length();
                            // Every user array is recreated at the new result length, so stale
                            // entries from an earlier search never show. Each entry is written at
                            // index count, which moves in step with i.
                            userIds = new int[userLen];
                            usernames = new String[userLen];
                            userDisplayNames = new String[userLen];
                            avatarUrls = new String[userLen];
                            userIsInvited = new int[userLen];
                            userIsPending = new int[userLen];
                            userIsFollow = new int[userLen];
                            userIsPrivate = new boolean[userLen];
                            userVerified = new JSONObject[userLen];

                            int count = 0;
                            // A JSON error on one entry stops this loop. Later slots keep Java
                            // defaults (0, false or null) and the sections below still run.
                            try {
                                for (int i = 0; i < userLen; i++) {
                                    JSONObject jObjUser = userResults.getJSONObject(i);

                                    // optInt, optString and optBoolean give 0, an empty string or
                                    // false for missing keys, so an incomplete entry still fills
                                    // every slot.
                                    userIds[count] = jObjUser.optInt("user_id");
                                    usernames[count] = jObjUser.optString("username");
                                    userDisplayNames[count] = jObjUser.optString("name");

                                    // An entry with no "avatar" object gets an empty avatar url.
                                    JSONObject jObjAvatar = jObjUser.optJSONObject("avatar");
                                    avatarUrls[count] = jObjAvatar != null ? jObjAvatar.optString("small") : "";

                                    userIsInvited[count] = jObjUser.optInt("is_invited");
                                    userIsFollow[count] = jObjUser.optInt("is_follow");
                                    userIsPrivate[count] = jObjUser.optBoolean("is_private");
                                    userIsPending[count] = jObjUser.optInt("is_pending");
                                    userIsInvited[count] = jObjUser.optInt("is_invited");

                                    // optJSONObject gives null when "verified" is absent or not an
                                    // object, and the row treats null as not verified.
                                    userVerified[count] = jObjUser.optJSONObject("verified");

                                    count++;
                                }
                            } catch (org.json.JSONException e) {

                            }

                            //list stream
                            int streamLen = streamResults.length();
                            // Stream arrays are rebuilt the same way, and a bad entry likewise
                            // stops only this loop.
                            streamIds = new int[streamLen];
                            streamNames = new String[streamLen];

                            count = 0;
                            try {
                                for (int i = 0; i < streamLen; i++) {
                                    JSONObject jObjStream = streamResults.getJSONObject(i);

                                    streamIds[count] = jObjStream.optInt("id");
                                    streamNames[count] = jObjStream.optString("name");

                                    count++;
                                }
                            } catch (org.json.JSONException e) {

                            }

                            //list community
                            //show user & group result

                            if (userResults.length() > 0) {

                                // The user section is rebuilt from scratch: old rows are removed
                                // first, then at most five are added, so 8 results give 5 rows and
                                // 3 give 3.
                                if (userResults != null && userResults.length() != 0) {
                                    userResultList.removeAllViews();
                                    int maxList = 5;
                                    if (usernames.length < 5) {
                                        maxList = usernames.length;
                                    }
                                    for (int i = 0; i < maxList; i++) {

                                        // With a null root, the row's root layout attributes are
                                        // not applied; addView below gives it default LinearLayout
                                        // parameters.
                                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View rowView = inflater.inflate(R.layout.item_list_custom_checkbox, null, false);
                                        final ImageView imageIcon = (ImageView) rowView.findViewById(R.id.imgIcon);
                                        final TextView txtTop = (TextView) rowView.findViewById(R.id.txtTop);
                                        final TextView txtCenter = (TextView) rowView.findViewById(R.id.txtCenter);
                                        final CheckBox chkAddUser = (CheckBox) rowView.findViewById(R.id.chkInvite);
                                        final ImageView imgVerified = (ImageView) rowView.findViewById(R.id.imgVerified);
                                        final ImageView imgGembok = (ImageView) rowView.findViewById(R.id.imgGembok);

                                        String imagePath = avatarUrls[i];

                                        // The path is an empty string when the entry had no avatar
                                        // object; how that loads is left to ImageLoader.
                                        ImageLoader.loadAvatar(getApplicationContext(), imagePath, imageIcon);
                                        // A blank display name hides the centre line, so only the
                                        // @username shows.
                                        if (userDisplayNames[i].isEmpty()) {
                                            txtCenter.setVisibility(View.GONE);
                                        }

                                        // The signed-in user's own row gets no checkbox, so it
                                        // cannot be added as a timeline here; the match ignores
                                        // case. The lock and badge are set only on other users'
                                        // rows.
                                        if (UserProfile.username.equalsIgnoreCase(usernames[i])) {
                                            chkAddUser.setVisibility(View.GONE);
                                        } else {

                                            if (userIsPrivate[i]) {
                                                imgGembok.setVisibility(View.VISIBLE);
                                            } else {
                                                imgGembok.setVisibility(View.GONE);
                                            }

                                            // The badge shows only for a non-empty verified
                                            // object, with its file_url loaded as the icon.
                                            if (userVerified[i] != null && userVerified[i].length() > 0) {
                                                imgVerified.setVisibility(View.VISIBLE);
                                                String url = userVerified[i].optString("file_url");
                                                ImageLoader.loadIcon(getApplicationContext(), url, imgVerified);
                                            } else {
                                                imgVerified.setVisibility(View.GONE);
                                            }
                                        }

                                        txtCenter.setText(userDisplayNames[i]);
                                        // Usernames are shown with a leading @, the same prefix
                                        // the search box strips.
                                        txtTop.setText("@" + usernames[i]);

                                        // Pre-checks the box when a used $user entry in
                                        // timelineInfos has the id from this result's "id" field.
                                        // It runs before the listener is attached below, so the
                                        // pre-check triggers no add.
                                        for (int index = 0; index < timelineInfos.size(); index++) {
                                            TimelineFragmentInfo tlInfo = timelineInfos.get(index);
                                            if (tlInfo.getUsed() && "$user".equals(tlInfo.getTAG())
                                                    && tlInfo.getId() == userResults.optJSONObject(i).optInt("id")) {
                                                chkAddUser.setChecked(true);
                                            }
                                        }

                                        // position is copied into a final local so the listener
                                        // can read this row's entry from userResults.
                                        final int position = i;
                                        chkAddUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                // The entry is read at click time, from whatever
                                                // userResults holds then: the results this row was
                                                // built from, unless a newer search has replaced
                                                // them.
                                                JSONObject jObj = userResults.optJSONObject(position);

                                                if (isChecked) {

                                                    // At 7 or more timelines in use the add is refused.
                                                    // The box is unchecked and a warning dialog is
                                                    // shown, and the add path below does not run.
                                                    if (timelineCount >= 7) {
                                                        chkAddUser.setChecked(false);
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(TimelineSettingActivity.this);
                                                        builder.setTitle(getString(R.string.warning));
                                                        builder.setMessage(getString(R.string.cant_add_more_than_7_timeline));
                                                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        builder.show();

                                                    } else {
                                                        // The new row is keyed by the result's "id", is
                                                        // top-level (parent 0), tagged $user, and given
                                                        // Order one past the used count. It therefore sorts
                                                        // after rows numbered 0 to n-1 by saveTimelineOrder:
                                                        // with 4 in use the new row gets 5.
                                                        TimelineFragmentInfo tlInfo;
                                                        tlInfo = new TimelineFragmentInfo();
                                                        tlInfo.setId((long) jObj.optInt("id"));
                                                        tlInfo.setFragment_id(jObj.optInt("id"));
                                                        tlInfo.setParent_id(0);
                                                        tlInfo.setOrder(TimelineHelper.countUsedFragments() + 1);
                                                        tlInfo.setTitle(jObj.optString("username"));
                                                        tlInfo.setUsed(true);
                                                        tlInfo.setTAG("$user");
                                                        tlInfo.setMODE(100);

                                                        // insertOrReplace overwrites a stored row with the
                                                        // same id, so adding a timeline that is already
                                                        // stored updates its row instead of creating a
                                                        // second one.
                                                        FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().insertOrReplace(tlInfo);

                                                        //add to timeline saat ini
                                                        boolean exists = false;
                                                        // Finds the first entry with this id. If found it is
                                                        // marked used; otherwise the new row is appended.
                                                        // Either way the re-query below then replaces the
                                                        // list from the database.
                                                        int indexO = 0;
                                                        for (int i = 0; i < timelineInfos.size(); i++) {
                                                            if (jObj.optInt("id") == timelineInfos.get(i).getId()) {
                                                                exists = true;
                                                                indexO = i;
                                                                break;
                                                            } else {
                                                                exists = false;
                                                            }
                                                        }

                                                        if (exists) {
                                                            timelineInfos.get(indexO).setUsed(true);
                                                        } else {
                                                            timelineInfos.add(tlInfo);
                                                        }
                                                        // The count rises by one on every accepted add,
                                                        // whether the row was new or already stored.
                                                        timelineCount++;
                                                        updateTimelineCount();

                                                        //untuk section refresh
                                                        timelineInfos = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().queryBuilder()
                                                                .orderAsc(new Property[]{com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Order})
                                                                .where(com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Bangsa"),
                                                                        new WhereCondition[]{
                                                                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Group"),
                                                                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Parent_id.eq(0)})
                                                                .list();

                                                        // The list was just reloaded from the database in
                                                        // Order. Unlike the onCreate query it has no Used
                                                        // condition, so stored rows with Used false are
                                                        // listed too. Group titles are then reloaded and the
                                                        // adapter redrawn.
                                                        TimelineHelper.getGroupTitles(getApplicationContext());

                                                        timelineAdapter.notifyDataSetChanged();
                                                        changed = true;

                                                    }

                                                } else {
                                                    // At 1 or fewer in use the removal is refused: the
                                                    // box is checked again and a warning dialog is
                                                    // shown.
                                                    if (timelineCount <= 1) {
                                                        chkAddUser.setChecked(true);
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(TimelineSettingActivity.this);
                                                        builder.setTitle(getString(R.string.warning));
                                                        builder.setMessage(getString(R.string.cant_remove_less_than_2_timeline));
                                                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        builder.show();

                                                    } else {
                                                        //remove from timeline saat ini
                                                        final TimelineFragmentInfoDao tlInfoDao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
                                                        // Looks up the stored row by the result's id alone,
                                                        // with any tag except $Bangsa or $Group, taking the
                                                        // first by Order.
                                                        List<TimelineFragmentInfo> list = tlInfoDao.queryBuilder()
                                                                .orderAsc(new Property[]{com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Order})
                                                                .where(com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Bangsa"),
                                                                        new WhereCondition[]{
                                                                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Group"),
                                                                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Id.eq(jObj.optInt("id"))})
                                                                .limit(1)
                                                                .list();

                                                        // The fetched row is removed from the in-memory
                                                        // list, matched by equals, then deleted from the
                                                        // database. This path does not re-query the list.
                                                        timelineInfos.remove(list.get(0));
                                                        tlInfoDao.delete(list.get(0));
                                                        timelineCount--;
                                                        updateTimelineCount();

                                                        timelineAdapter.notifyDataSetChanged();
                                                        changed = true;
                                                    }
                                                }

                                                // Every checkbox change ends here. With changed set
                                                // and the search open, this closes the results and
                                                // shows the edited list.
                                                onBackPressed();
                                            }
                                        });

                                        userResultList.addView(rowView);

                                        // A separator follows every row but the last, so 3 rows
                                        // get 2 lines. Its height is the density plus 0.2, rounded
                                        // down: density 1.5 gives 1.7, so 1px; density 3 gives
                                        // 3px; density 0.75 gives 0.95, so 0px.
                                        if (i < maxList - 1) {
                                            float scale = TimelineSettingActivity.this.getResources().getDisplayMetrics().density;
                                            int h = (int) (1 * scale + 0.2f);

                                            int margin_left = 0;
                                            int margin_top = 0;
                                            int margin_right = 0;
                                            int margin_bottom = 0;

                                            ImageView imgLine = new ImageView(TimelineSettingActivity.this);
                                            imgLine.setImageResource(R.drawable.line_separator);
                                            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                                            //left, top, right, bottom
                                            imageParam.setMargins(margin_left, margin_top, margin_right, margin_bottom);
                                            imgLine.setLayoutParams(imageParam);
                                            userResultList.addView(imgLine);
                                        }

                                    }
                                }

                                // The section shows whenever the user array had entries.
                                userResultPanel.setVisibility(View.VISIBLE);
                            } else {
                                userResultPanel.setVisibility(View.GONE);
                            }
                            if (streamResults.length() > 0) {

                                // Rebuilt like the user section: old rows are cleared and at most
                                // five are added.
                                if (streamResults != null && streamResults.length() != 0) {
                                    streamResultList.removeAllViews();

                                    int maxList = 5;
                                    if (streamNames.length < 5) {
                                        maxList = streamNames.length;
                                    }
                                    for (int i = 0; i < maxList; i++) {

                                        View rowView = getLayoutInflater().inflate(R.layout.item_list_custom_checkbox, null, false);

                                        TextView txtTop = (TextView) rowView.findViewById(R.id.txtTop);
                                        TextView txtCenter = (TextView) rowView.findViewById(R.id.txtCenter);
                                        // Stream rows show only the #name line; the subtitle,
                                        // icon, badge and lock are hidden.
                                        txtCenter.setVisibility(View.GONE);
                                        ImageView imgIcon = (ImageView) rowView.findViewById(R.id.imgIcon);
                                        imgIcon.setVisibility(View.GONE);
                                        TextView txtBottom = (TextView) rowView.findViewById(R.id.txtBottom);
                                        final CheckBox chkAddUser = (CheckBox) rowView.findViewById(R.id.chkInvite);
                                        ImageView imgVerified = (ImageView) rowView.findViewById(R.id.imgVerified);
                                        ImageView imgGembok = (ImageView) rowView.findViewById(R.id.imgGembok);
                                        imgVerified.setVisibility(View.GONE);
                                        imgGembok.setVisibility(View.GONE);

                                        // Any exception while building a row skips the rest of
                                        // that row, including adding it and its separator, and the
                                        // loop moves on to the next result.
                                        try {
                                            txtTop.setText("#" + streamNames[i]);

                                            // Pre-checks when a used $CustomHashtag entry carries
                                            // this stream's stored id, worked out as on add:
                                            // stream 4 is looked up as 9223372036854775801, stream
                                            // 12 as 12.
                                            for (int iChk = 0; iChk < timelineInfos.size(); iChk++) {
                                                TimelineFragmentInfo tlInfo = timelineInfos.get(iChk);
                                                if (tlInfo.getUsed() && "$CustomHashtag".equals(tlInfo.getTAG())
                                                        && tlInfo.getId() == (streamIds[i] < 9 ? 9223372036854775797L + streamIds[i] : streamIds[i])) {
                                                    chkAddUser.setChecked(true);
                                                }
                                            }

                                            // position fixes which streamResults entry the
                                            // listener reads at click time.
                                            final int position = i;
                                            chkAddUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                                    JSONObject jObj = streamResults.optJSONObject(position);

                                                    if (isChecked) {

                                                        // ids below 9 are shifted so they don't collide with the built-in timelines
                                                        long finalId = jObj.optInt("id") < 9 ? 9223372036854775797L + jObj.optInt("id") : jObj.optInt("id");

                                                        // The same 7-timeline limit as for users applies,
                                                        // with the box unchecked and the same warning
                                                        // dialog.
                                                        if (timelineCount >= 7) {
                                                            chkAddUser.setChecked(false);
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(TimelineSettingActivity.this);
                                                            builder.setTitle(getString(R.string.warning));
                                                            builder.setMessage(getString(R.string.cant_add_more_than_7_timeline));
                                                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                            builder.show();

                                                        } else {

                                                            //cek double keys
                                                            List<TimelineFragmentInfo> listCFH = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().queryBuilder()
                                                                    .orderAsc(new Property[]{com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Order})
                                                                    .where(com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Bangsa"),
                                                                            new WhereCondition[]{
                                                                                    com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Group"),
                                                                                    com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Id.eq(finalId)})
                                                                    .limit(1)
                                                                    .list();

                                                            // listCFH was queried before the insert below, so it
                                                            // tells whether a row with this key already existed;
                                                            // a query after the insert would always find one.
                                                            TimelineFragmentInfo tlInfo;
                                                            tlInfo = new TimelineFragmentInfo();
                                                            // The key is the shifted id, while fragment_id keeps
                                                            // the result's id unshifted. The title is the stream
                                                            // name and the tag is $CustomHashtag.
                                                            tlInfo.setId((long) finalId);
                                                            tlInfo.setFragment_id(jObj.optInt("id"));
                                                            tlInfo.setParent_id(0);
                                                            tlInfo.setOrder(TimelineHelper.countUsedFragments() + 1);
                                                            tlInfo.setTitle(jObj.optString("name"));
                                                            tlInfo.setUsed(true);
                                                            tlInfo.setTAG("$CustomHashtag");
                                                            tlInfo.setMODE(100);

                                                            // An existing row with this key is overwritten with
                                                            // Used true and a new Order.
                                                            FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().insertOrReplace(tlInfo);

                                                            //add to timeline saat ini
                                                            if (listCFH.size() > 0) {
                                                                // For an existing row, every in-memory entry with
                                                                // the shifted id is marked used; a new row is
                                                                // appended instead. The re-query below replaces the
                                                                // list either way.
                                                                for (int i = 0; i < timelineInfos.size(); i++) {
                                                                    if (finalId == timelineInfos.get(i).getId()) {
                                                                        timelineInfos.get(i).setUsed(true);
                                                                    }
                                                                }

                                                            } else {
                                                                timelineInfos.add(tlInfo);
                                                            }
                                                            // The count rises by one on every accepted add, as
                                                            // in the user path.
                                                            timelineCount++;
                                                            updateTimelineCount();

                                                            //untuk section refresh
                                                            timelineInfos = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().queryBuilder()
                                                                    .orderAsc(new Property[]{com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Order})
                                                                    .where(com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Bangsa"),
                                                                            new WhereCondition[]{
                                                                                    com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Group"),
                                                                                    com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Parent_id.eq(0)})
                                                                    .list();

                                                            // As in the user path, the list was just reloaded
                                                            // without a Used condition; group titles and the
                                                            // adapter are refreshed next.
                                                            TimelineHelper.getGroupTitles(getApplicationContext());

                                                            timelineAdapter.notifyDataSetChanged();
                                                            changed = true;
                                                        }


                                                    } else {
                                                        // The same refusal as for users when 1 or fewer
                                                        // timelines would remain: the box is rechecked and a
                                                        // dialog shown.
                                                        if (timelineCount <= 1) {
                                                            chkAddUser.setChecked(true);
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(TimelineSettingActivity.this);
                                                            builder.setTitle(getString(R.string.warning));
                                                            builder.setMessage(getString(R.string.cant_remove_less_than_2_timeline));
                                                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                            builder.show();

                                                        } else {

                                                            //remove from timeline saat ini
                                                            final TimelineFragmentInfoDao tlInfoDao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
                                                            // The removal looks the row up by the shifted id, so
                                                            // it finds the row stored by the add path above.
                                                            List<TimelineFragmentInfo> list = tlInfoDao.queryBuilder()
                                                                    .orderAsc(new Property[]{com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Order})
                                                                    .where(com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Bangsa"),
                                                                            new WhereCondition[]{
                                                                                    com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Group"),
                                                                                    com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Id.eq(jObj.optInt("id") < 9 ? 9223372036854775797L + jObj.optInt("id") : jObj.optInt("id"))})
                                                                    .limit(1)
                                                                    .list();

                                                            new StringBuilder("SDize : ").append(list.size());
                                                            AppUtils.logInfo();
                                                            // The same removal as for users: first from the
                                                            // list, then from the database, after which the
                                                            // count drops by one.
                                                            timelineInfos.remove(list.get(0));
                                                            tlInfoDao.delete(list.get(0));
                                                            timelineCount--;
                                                            updateTimelineCount();

                                                            timelineAdapter.notifyDataSetChanged();
                                                            changed = true;

                                                        }
                                                    }

                                                    // Returns to the list, as the user rows do.
                                                    onBackPressed();
                                                }
                                            });


                                            // A row is added only if everything above for it ran
                                            // without an exception.
                                            streamResultList.addView(rowView);

                                            // The same separator sizing as the user section.
                                            if (i < maxList - 1) {
                                                float scale = TimelineSettingActivity.this.getResources().getDisplayMetrics().density;
                                                int h = (int) (1 * scale + 0.2f);

                                                int margin_left = 0;
                                                int margin_top = 0;
                                                int margin_right = 0;
                                                int margin_bottom = 0;

                                                ImageView imgLine = new ImageView(TimelineSettingActivity.this);
                                                imgLine.setImageResource(R.drawable.line_separator);
                                                LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                                                //left, top, right, bottom
                                                imageParam.setMargins(margin_left, margin_top, margin_right, margin_bottom);
                                                imgLine.setLayoutParams(imageParam);
                                                streamResultList.addView(imgLine);
                                            }

                                        } catch (Exception e) {
                                        }

                                    }
                                }

                                // The section shows whenever the stream array had entries.
                                streamResultPanel.setVisibility(View.VISIBLE);
                            } else {
                                streamResultPanel.setVisibility(View.GONE);
                            }

                            // This section is built only when groupResults holds entries;
                            // otherwise its panel is set GONE.
                            if (groupResults.length() > 0) {

                                if (groupResults != null && groupResults.length() != 0) {
                                    groupResultList.removeAllViews();

                                    int maxList = 5;
                                    // The row count is capped at five by the length of jGroupName,
                                    // the same cap as the other sections.
                                    if (jGroupName.length < 5) {
                                        maxList = jGroupName.length;
                                    }
                                    for (int i = 0; i < maxList; i++) {

                                        View rowView = getLayoutInflater().inflate(R.layout.item_list_custom_checkbox, null, false);

                                        ImageView imgIcon = (ImageView) rowView.findViewById(R.id.imgIcon);
                                        ImageView imgVerified = (ImageView) rowView.findViewById(R.id.imgVerified);
                                        ImageView imgGembok = (ImageView) rowView.findViewById(R.id.imgGembok);
                                        TextView txtTop = (TextView) rowView.findViewById(R.id.txtTop);
                                        TextView txtCenter = (TextView) rowView.findViewById(R.id.txtCenter);
                                        TextView txtBottom = (TextView) rowView.findViewById(R.id.txtBottom);
                                        TextView txtSubBottom = (TextView) rowView.findViewById(R.id.txtSubBottom);
                                        txtBottom.setVisibility(View.GONE);
                                        final CheckBox chkAddUser = (CheckBox) rowView.findViewById(R.id.chkInvite);
                                        imgVerified.setVisibility(View.GONE);
                                        imgGembok.setVisibility(View.GONE);

                                        // Each row shows the avatar, "+name", the name again, and
                                        // the member count formatted into the member_count string.
                                        String imagePath = jGroupAvatarUrl[i];

                                        ImageLoader.loadGroupAvatar(getApplicationContext(), imagePath, imgIcon);
                                        txtTop.setText("+" + jGroupName[i]);
                                        txtCenter.setText(jGroupName[i]);

                                        txtSubBottom.setText(String.format(getString(R.string.member_count), jGroupMemberCount[i]));

                                        //verification
                                        imgVerified.setVisibility(View.GONE);

                                        // Unlike the other sections, nothing here checks the box:
                                        // this loop only unchecks it, once for each unused entry
                                        // in timelineInfos.
                                        for (int iChk = 0; iChk < timelineInfos.size(); iChk++) {
                                            TimelineFragmentInfo tlInfo = timelineInfos.get(iChk);
                                            if (!tlInfo.getUsed()) {
                                                chkAddUser.setChecked(false);
                                            }
                                        }

                                        final int position = i;
                                        chkAddUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                                JSONObject jObj = groupResults.optJSONObject(position);

                                                if (isChecked) {
                                                    if (timelineCount >= 7) {
                                                        chkAddUser.setChecked(false);
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(TimelineSettingActivity.this);
                                                        builder.setTitle(getString(R.string.warning));
                                                        builder.setMessage(getString(R.string.cant_add_more_than_7_timeline));
                                                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        builder.show();

                                                    } else {

                                                        //cek double keys
                                                        List<TimelineFragmentInfo> listCFG = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().queryBuilder()
                                                                .orderAsc(new Property[]{com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Order})
                                                                .where(com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Bangsa"),
                                                                        new WhereCondition[]{
                                                                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Group"),
                                                                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Id.eq(jObj.optInt("id"))})
                                                                .limit(1)
                                                                .list();

                                                        // listCFG, queried before the insert, decides
                                                        // between marking existing entries used and
                                                        // appending. Group ids are stored without the shift
                                                        // used for streams, and the tag is $CustomGroup.
                                                        TimelineFragmentInfo tlInfo;
                                                        tlInfo = new TimelineFragmentInfo();
                                                        tlInfo.setId((long) jObj.optInt("id"));
                                                        tlInfo.setFragment_id(jObj.optInt("id"));
                                                        tlInfo.setParent_id(0);
                                                        tlInfo.setOrder(TimelineHelper.countUsedFragments() + 1);
                                                        tlInfo.setTitle(jObj.optString("name"));
                                                        tlInfo.setUsed(true);
                                                        tlInfo.setTAG("$CustomGroup");
                                                        tlInfo.setMODE(100);

                                                        FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().insertOrReplace(tlInfo);

                                                        //add to timeline saat ini
                                                        if (listCFG.size() > 0) {
                                                            for (int i = 0; i < timelineInfos.size(); i++) {
                                                                if (jObj.optInt("id") == timelineInfos.get(i).getId()) {
                                                                    timelineInfos.get(i).setUsed(true);
                                                                }
                                                            }
                                                        } else {
                                                            timelineInfos.add(tlInfo);
                                                        }
                                                        // The count rises by one on every accepted add.
                                                        timelineCount++;
                                                        updateTimelineCount();

                                                        //untuk section refresh
                                                        timelineInfos = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().queryBuilder()
                                                                .orderAsc(new Property[]{com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Order})
                                                                .where(com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Bangsa"),
                                                                        new WhereCondition[]{
                                                                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Group"),
                                                                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Parent_id.eq(0)})
                                                                .list();

                                                        // The list was just reloaded without a Used
                                                        // condition, as in the other add paths.
                                                        TimelineHelper.getGroupTitles(getApplicationContext());

                                                        timelineAdapter.notifyDataSetChanged();
                                                        changed = true;
                                                    }

                                                } else {
                                                    // The same refusal when 1 or fewer timelines would
                                                    // remain.
                                                    if (timelineCount <= 1) {
                                                        chkAddUser.setChecked(true);
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(TimelineSettingActivity.this);
                                                        builder.setTitle(getString(R.string.warning));
                                                        builder.setMessage(getString(R.string.cant_remove_less_than_2_timeline));
                                                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        builder.show();

                                                    } else {
                                                        //remove from timeline saat ini
                                                        final TimelineFragmentInfoDao tlInfoDao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
                                                        // Removal finds the stored row by the plain result
                                                        // id.
                                                        List<TimelineFragmentInfo> list = tlInfoDao.queryBuilder()
                                                                .orderAsc(new Property[]{com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Order})
                                                                .where(com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Bangsa"),
                                                                        new WhereCondition[]{
                                                                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.TAG.notEq("$Group"),
                                                                                com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties.Id.eq(jObj.optInt("id"))})
                                                                .limit(1)
                                                                .list();

                                                        timelineInfos.remove(list.get(0));
                                                        tlInfoDao.delete(list.get(0));
                                                        timelineCount--;
                                                        updateTimelineCount();

                                                        timelineAdapter.notifyDataSetChanged();
                                                        changed = true;
                                                    }
                                                }

                                                // Returns to the list, as the other sections do.
                                                onBackPressed();
                                            }
                                        });


                                        groupResultList.addView(rowView);

                                        // The same separator sizing as the other sections.
                                        if (i < maxList - 1) {
                                            float scale = TimelineSettingActivity.this.getResources().getDisplayMetrics().density;
                                            int h = (int) (1 * scale + 0.2f);

                                            int margin_left = 0;
                                            int margin_top = 0;
                                            int margin_right = 0;
                                            int margin_bottom = 0;

                                            ImageView imgLine = new ImageView(TimelineSettingActivity.this);
                                            imgLine.setImageResource(R.drawable.line_separator);
                                            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                                            //left, top, right, bottom
                                            imageParam.setMargins(margin_left, margin_top, margin_right, margin_bottom);
                                            imgLine.setLayoutParams(imageParam);
                                            groupResultList.addView(imgLine);
                                        }

                                    }
                                }

                                groupResultPanel.setVisibility(View.VISIBLE);
                            } else {
                                groupResultPanel.setVisibility(View.GONE);
                            }

                            // The no-results message needs all three arrays empty; a single empty
                            // section only hides its own panel.
                            if (userResults.length() == 0 && groupResults.length() == 0 && streamResults.length() == 0) {
                                loadingPanel.showMessage(getString(R.string.no_results_communities_user_stream), "", false, null);
                            }


                        } catch (JSONException e) {
                            // A parse error is only printed, and the sections' panel visibility is
                            // left as it was.
                            e.printStackTrace();
                        }

                        // Loading is hidden after parsing, whether or not it succeeded.
                        loadingPanel.hideLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request shows a long toast and the error state before the base
                        // callback's failure runs.
                        Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                        loadingPanel.showError();
                        super.failure(error);
                    }

                    @Override
                    public void onFinish() {
                        // Edits made while a search is in flight start nothing in the text
                        // watcher, so they catch up here. If the trimmed box text, less one leading
                        // @, + or #, differs from the query just sent (ignoring case), a new search
                        // starts with it and searching stays true. Only when the two match, or the
                        // box is empty, is searching cleared so the watcher may search again.
                        String current = searchInput.getText().toString().trim();
                        // Only one leading prefix is dropped, as when searching: "#abc" becomes
                        // "abc".
                        if (current.startsWith("@") || current.startsWith("+") || current.startsWith("#")) {
                            current = current.substring(1);
                        }
                        // Example: with "abc" sent and the box now reading "#ABC", the stripped
                        // text equals it ignoring case, so no new search starts; "abcd" would
                        // start one.
                        if (!current.isEmpty() && !lastQuery.equalsIgnoreCase(current)) {
                            //hell yeah...it's changed
                            searchRemote(current);
                            // Returning here keeps searching true and leaves the loading view up
                            // for the chained request.
                            return;
                        }
                        searching = false;
                        loadingPanel.hideLoading();
                    }
                });
            }

            // When signing fails the search is never sent; the loading view gives way to the error
            // state.
            @Override
            public void onRequestFailed(Throwable exception, String error) {
                loadingPanel.hideLoading();
                loadingPanel.showError();
            }
        });

    }

}
