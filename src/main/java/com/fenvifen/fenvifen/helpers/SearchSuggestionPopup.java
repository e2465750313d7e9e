/*
 * Drives two dropdown popups anchored under a view. One lists the three most recent saved
 * searches; the other lists suggestions for the typed text, drawn from local user, group, stream
 * and saved-search tables. Both popups share the displayItems list and the position offsets, and
 * each is paired with its own adapter that reads these fields and launches the search on a tap.
 * The expected order is to fill the lists with loadSavedSearches or updateSuggestions, configure
 * the matching popup with setupSearchPopup or setupPrefixPopup, then call showSearchPopup or
 * showPrefixPopup. searchType, set from outside or by the adapters, can force updateSuggestions
 * into one category regardless of the typed prefix.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.CustomStream;
import com.fenvifen.fenvifen.db.CustomStreamDao;
import com.fenvifen.fenvifen.db.Groups;
import com.fenvifen.fenvifen.db.GroupsDao;
import com.fenvifen.fenvifen.db.Streams;
import com.fenvifen.fenvifen.db.StreamsDao;
import com.fenvifen.fenvifen.db.Users;
import com.fenvifen.fenvifen.db.UsersDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link SearchSuggestionPopup} shows a search suggestion (dropdown)
 * based on user keyword
 */

public final class SearchSuggestionPopup {
    // ---------------------------------------------------------------------
    // Members.
    ArrayList<String> savedSearchKeywords = new ArrayList<String>();
    /**
     * displayItems and searchQueries are parallel lists: the row shown at index i searches for
     * searchQueries[i]. loadSavedSearches() fills savedSearchKeywords in step with displayItems instead.
     */
    ArrayList<String> searchQueries = new ArrayList<String>();
    /**
     * Rows shown by whichever popup is open. Both adapters read this same list, so refilling it
     * changes both.
     */
    ArrayList<String> displayItems = new ArrayList<String>();
    /**
     * searchPopup pairs with globalAdapter and prefixPopup with prefixAdapter; each adapter
     * dismisses its own popup on a tap.
     */
    private PopupWindow searchPopup;
    private PopupWindow prefixPopup;
    /**
     * Fallback height in pixels, used when the theme has no actionBarSize. It also scales the
     * popup size and offsets.
     */
    private int actionBarHeight = 40;
    /**
     * Offsets added to the anchor's screen location when a popup is shown; both setup methods
     * overwrite them.
     */
    private int popupXOffset = 0;
    private int popupYOffset = 0;
    Context context;
    /**
     * Screen location of the anchor, taken once in the constructor; later movement of the anchor
     * view is not tracked.
     */
    private Point anchorLocation;
    private View anchorView;
    private GlobalSearchAdapter globalAdapter;
    private PrefixSearchAdapter prefixAdapter;
    /**
     * updateSuggestions() reads its first character, so it must be non-empty before updateSuggestions() runs.
     */
    public String queryText = "";
    private List<CustomStream> customStreams;
    /**
     * The values "user_search", "group_search" and "stream_search" make updateSuggestions use that
     * category even when the text has no prefix. Any other value leaves the choice to the prefix.
     */
    String searchType="all_search";
    /**
     * Read only by setupSearchPopup, to add side margins to the popup content.
     */
    public boolean rightAligned = false;
    Intent searchIntent;
    // ---------------------------------------------------------------------
    // Constructors.

    public SearchSuggestionPopup(Context context, View anchorView) {
        super();

        this.context = context;
        this.anchorView = anchorView;
        this.searchPopup = new PopupWindow(context);
        this.prefixPopup = new PopupWindow(context);
        this.globalAdapter = new GlobalSearchAdapter(this, searchPopup);
        this.prefixAdapter = new PrefixSearchAdapter(this, prefixPopup);


        int[] anchorLoc = new int[2];
        // getLocationOnScreen fills the array with x, then y, in screen pixels.
        anchorView.getLocationOnScreen(anchorLoc);
        anchorLocation = new Point();
        anchorLocation.x = anchorLoc[0];
        anchorLocation.y = anchorLoc[1];

        TypedValue tv = new TypedValue();
        // When the theme resolves actionBarSize, its dimension is converted to pixels with the
        // display metrics and replaces the 40-pixel default.
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());
        }
    }
    public void loadSavedSearches(){

        // queryText is emptied here, so updateSuggestions must not run until new text is set.
        queryText = "";
        savedSearchKeywords.clear();
        displayItems.clear();

        // Takes at most three custom streams, ordered by Id from highest down.
        customStreams = FenvifenApplication.getInstance().getCustomStreamDao().queryBuilder().orderDesc(CustomStreamDao.Properties.Id).limit(3).list();
        if(customStreams.size()>0) {
            for (int i = 0; i < customStreams.size(); i++) {

                String json = customStreams.get(i).getJson();
                // A row whose JSON fails to parse or has no keyword is skipped before either list
                // is touched. This keeps savedSearchKeywords and displayItems the same length.
                try {
                    JSONObject obj = new JSONObject(json);
                    savedSearchKeywords.add(obj.getString("keyword"));
                    displayItems.add(obj.getString("keyword"));

                } catch (JSONException e) {
                    new StringBuilder("search init ").append(e.getMessage());
                    AppUtils.noop();
                }

            }
        }

        // Only globalAdapter is notified; the prefix popup's list is not refreshed by this call.
        globalAdapter.notifyDataSetChanged();
    }

    public void updateSuggestions(){

        // savedSearchKeywords is not cleared here, so the fallback branch appends to whatever is
        // already in it.
        searchQueries.clear();
        displayItems.clear();
        String query = queryText;
        // Example: with searchType all_search, "@ann" takes the user branch and searches "ann".
        // With searchType user_search, "ann" also takes that branch and is used as is.
        String prefix = query.substring(0,1);
        if(prefix.equalsIgnoreCase("@") || searchType.equals("user_search")){

            if(searchType.equals("user_search"))
            {
                displayItems.add("@"+queryText);
                searchQueries.add(queryText);
            }
           else {
                displayItems.add("@"+queryText.substring(1,queryText.length()));
                searchQueries.add(queryText.substring(1,queryText.length()));
            }

            de.greenrobot.dao.query.QueryBuilder<Users> qb = FenvifenApplication.getInstance().getUsersDao().queryBuilder();
            // The patterns use the text without any leading prefix character, so "@ab" gives the
            // patterns "ab%" and "%ab%".
            qb.whereOr(UsersDao.Properties.Username.like(searchQueries.get(0)+"%"), UsersDao.Properties.Name.like("%"+searchQueries.get(0)+"%"));
            qb.orderAsc(UsersDao.Properties.Username);
            qb.limit(3);

            // The color resource is an int, written in decimal and quoted into the font tag's
            // color attribute, which Html.fromHtml in the adapters renders.
            String color = "\"" + String.valueOf(context.getResources().getColor(R.color.abu_abu)) + "\"";

            List<Users> users = qb.list();
            for(int j=0;j<users.size();j++) {
                Users u = users.get(j);
                // Shown as the name followed by the color-tagged handle; the query stored is the
                // bare username.
                displayItems.add(u.getName()+" <font color="+ color +">@"+ u.getUsername() +"</font>");
                searchQueries.add(u.getUsername());
            }
        }
        else if(prefix.equalsIgnoreCase("+") || searchType.equals("group_search")){
            if(searchType.equals("group_search"))
            {
                displayItems.add("+"+queryText);
                searchQueries.add(queryText);

            }
            else {
                displayItems.add("+"+queryText.substring(1,queryText.length()));
                searchQueries.add(queryText.substring(1,queryText.length()));
            }
            de.greenrobot.dao.query.QueryBuilder<Groups> qb = FenvifenApplication.getInstance().getGroupsDao().queryBuilder();
            // Groups match only by name prefix, so "+ab" looks for names starting with "ab".
            // Users, by contrast, also match anywhere in the name.
            qb.where(GroupsDao.Properties.Name.like(searchQueries.get(0)+"%"));
            qb.orderAsc(GroupsDao.Properties.Name);
            qb.limit(3);

            List<Groups> groups = qb.list();
            for(int j=0;j<groups.size();j++) {
                Groups g = groups.get(j);
                displayItems.add("+"+ g.getName());
                searchQueries.add(g.getName());
            }

        }
        else if (prefix.equalsIgnoreCase("#") || searchType.equals("stream_search")) {
            // Streams get no database lookup here; the only row is the typed text with "#".
            if(searchType.equals("stream_search"))
            {
                displayItems.add("#"+queryText);
                searchQueries.add(queryText);

            }
            else {
                displayItems.add("#"+queryText.substring(1, queryText.length()));
                searchQueries.add(queryText.substring(1,queryText.length()));
            }
        }
        else{

            // With no prefix and no forced category, up to three matches each from saved searches,
            // users, groups and streams are appended in that order. At most twelve rows result.
            de.greenrobot.dao.query.QueryBuilder<CustomStream> stream = FenvifenApplication.getInstance().getCustomStreamDao().queryBuilder();
            // The pattern is matched against the whole stored JSON text, so text found in any
            // field or key of a saved search counts as a hit.
            stream.where(CustomStreamDao.Properties.Json.like("%"+query+"%"));
            stream.limit(3);

            customStreams = stream.list();
            if(customStreams.size()>0) {
                for (int i = 0; i < customStreams.size(); i++) {

                    String json = customStreams.get(i).getJson();
                   try {
                       JSONObject obj  = new JSONObject(json);
                            // Each saved-search row adds its keyword to all three lists, keeping
                            // searchQueries aligned with displayItems.
                            savedSearchKeywords.add(obj.getString("keyword"));
                        searchQueries.add(obj.getString("keyword"));
                        displayItems.add(obj.getString("keyword"));

                    }
                    catch (JSONException e){

                    }
                }
            }
            de.greenrobot.dao.query.QueryBuilder<Users> qb = FenvifenApplication.getInstance().getUsersDao().queryBuilder();
            qb.whereOr(UsersDao.Properties.Username.like(query+"%"), UsersDao.Properties.Name.like("%"+query+"%"));
            qb.orderAsc(UsersDao.Properties.Username);
            qb.limit(3);

            String color = "\"" + String.valueOf(context.getResources().getColor(R.color.abu_abu)) + "\"";

            List<Users> users = qb.list();
            for(int j=0;j<users.size();j++) {
                Users u = users.get(j);
                displayItems.add(u.getName()+" <font color="+ color +">@"+u.getUsername()+"</font>");
                searchQueries.add(u.getUsername());
            }

            de.greenrobot.dao.query.QueryBuilder<Groups> qb1 = FenvifenApplication.getInstance().getGroupsDao().queryBuilder();
            qb1.where(GroupsDao.Properties.Name.like(query+"%"));
            qb1.orderAsc(GroupsDao.Properties.Name);
            qb1.limit(3);

            List<Groups> groups = qb1.list();
            for(int k=0;k<groups.size();k++) {
                Groups g = groups.get(k);
                displayItems.add("+"+g.getName());
                searchQueries.add(g.getName());
            }

            de.greenrobot.dao.query.QueryBuilder<Streams> qb2 = FenvifenApplication.getInstance().getStreamsDao().queryBuilder();
            qb2.where(StreamsDao.Properties.Name.like(query+"%"));
            qb2.orderAsc(StreamsDao.Properties.Name);
            qb2.limit(3);

            List<Streams> streams = qb2.list();
            for(int l=0;l<streams.size();l++) {
                Streams s1 = streams.get(l);
                displayItems.add("#"+s1.getName());
                searchQueries.add(s1.getName());
               }
        }

        // Only prefixAdapter is notified; the saved-search popup is refreshed through
        // loadSavedSearches.
        prefixAdapter.notifyDataSetChanged();

    }

    /**
     * Configures the saved-search popup around globalAdapter but does not show it; showSearchPopup() does that.
     */
    public void setupSearchPopup() {

        // The popup spans the screen width and four action-bar heights, e.g. 160 pixels with the
        // 40-pixel default.
        final int popupWidth = AppConstants.screenWidth;
        final int popupHeight = actionBarHeight*4;
        final LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.root_popup_savedsearch);
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches popup_savedsearch to that root and returns the
        // root rather than the inflated layout.
        final View layout = layoutInflater.inflate(R.layout.popup_savedsearch, viewGroup);
        TextView label = (TextView) layout.findViewById(R.id.popup_savedsearch_label);
        label.setVisibility(View.GONE);

        RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.root_popup_savedsearch);
        final ListView listView = (ListView) layout.findViewById(R.id.listView_popup_savedsearch);

        globalAdapter.notifyDataSetChanged();
        listView.setAdapter(globalAdapter);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Right alignment only changes the content margins: half an action-bar height on the left
        // and a full one on the right. popupXOffset is reassigned to actionBarHeight below.
        if(rightAligned)
        {
            popupXOffset = 0;
            params.setMargins(actionBarHeight/2,0,actionBarHeight,0);
            rl.setLayoutParams(params);
        }

        searchPopup.setContentView(layout);
        searchPopup.setWidth(popupWidth);
        searchPopup.setHeight(popupHeight);

        // Not focusable, so the popup does not take input focus from the window that shows it
        // while the user types.
        searchPopup.setFocusable(false);
        searchPopup.setTouchable(true);
        // Touches outside the popup dismiss it; PopupWindow needs a background drawable set for
        // that to work on older Android versions.
        searchPopup.setOutsideTouchable(true);
        searchPopup.setBackgroundDrawable(new BitmapDrawable());

        // Worked example with actionBarHeight 40: the x offset is 40, half is 20 and five percent
        // is 2.0. So popupYOffset is (int)(40 + 20 - 2.0) = 58 pixels below the anchor's top.
        popupXOffset = actionBarHeight;
        int offset = (actionBarHeight/2);
        double d = 0.05 * actionBarHeight;
        popupYOffset = (int)(actionBarHeight+offset-d);
    }

    /**
     * Same setup as setupSearchPopup(), but for the prefix popup and without the right-aligned margins.
     */
    public void setupPrefixPopup(){

        final int popupWidth = AppConstants.screenWidth;
        final int popupHeight = actionBarHeight*4;
        final LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.root_popup_savedsearch);
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.popup_savedsearch, viewGroup);
        TextView label = (TextView) layout.findViewById(R.id.popup_savedsearch_label);
        label.setVisibility(View.GONE);

        final ListView listView = (ListView) layout.findViewById(R.id.listView_popup_savedsearch);

        prefixAdapter.notifyDataSetChanged();
        listView.setAdapter(prefixAdapter);

        prefixPopup.setContentView(layout);
        prefixPopup.setWidth(popupWidth);
        prefixPopup.setHeight(popupHeight);

        prefixPopup.setFocusable(false);
        prefixPopup.setTouchable(true);
        prefixPopup.setOutsideTouchable(true);
        prefixPopup.setBackgroundDrawable(new BitmapDrawable());

        // These offsets are shared with setupSearchPopup; both compute the same values from
        // actionBarHeight.
        popupXOffset = actionBarHeight;
        int offset = (actionBarHeight/2);
        double d = 0.05 * actionBarHeight;
        popupYOffset = (int)(actionBarHeight+offset-d);
    }

    public void showSearchPopup() {

         // Both popups are dismissed first so at most one is visible, and nothing is shown when
         // displayItems is empty.
         dismissPopups();
        if(displayItems.size() > 0){

            // With NO_GRAVITY the x and y are offsets from the window's top left, here the
            // anchor's screen position plus the offsets.
            searchPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorLocation.x + popupXOffset, anchorLocation.y + popupYOffset);
        }

    }

    public void showPrefixPopup() {

        dismissPopups();

        if(displayItems.size() > 0){

            // Same placement as the saved-search popup, but the rows come from updateSuggestions.
            prefixPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorLocation.x + popupXOffset, anchorLocation.y + popupYOffset);
        }
    }

    public void dismissPopups(){

        // dismiss on a popup that is not showing does nothing, so this can be called at any time.
        if(searchPopup!=null)
            searchPopup.dismiss();

        if(prefixPopup!=null)
            prefixPopup.dismiss();
    }

    public void setSearchType(String t){

        // Takes effect on the next updateSuggestions call; the adapters may also overwrite this
        // field when a row is tapped.
        searchType = t;
    }
}
