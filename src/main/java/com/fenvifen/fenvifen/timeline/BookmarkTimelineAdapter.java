/*
 * Lists the bookmarked posts held in the activity's statuses list and switches the activity's
 * empty view on or off to match. The constructor and notifyDataSetChanged run the same check: with
 * no statuses the empty view shows a no-bookmarks text, hides its second line and makes its button
 * unclickable, and otherwise it is hidden. The adapter keeps no copy of the data, so the activity
 * must change statuses before it calls notifyDataSetChanged.
 */
package com.fenvifen.fenvifen.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import org.json.JSONObject;

public final class BookmarkTimelineAdapter extends BaseAdapter {

    /**
     * Owner of the statuses list that every method reads; the adapter only reads it and never
     * changes it.
     */
    private BookmarkTimelineActivity activity;
    private View rootView;

    public BookmarkTimelineAdapter(BookmarkTimelineActivity activity) {
        this.activity = activity;
        // Looked up once here and reused by each later show or hide of the empty view.
        rootView = activity.findViewById(R.id.root_v_timeline);

        if (activity.statuses.size() == 0) {
            AppUtils.showEmptyView(activity, rootView, this.activity.emptyViewType);
            ((TextView) activity.findViewById(R.id.tvNoPost1)).setText(activity.getString(R.string.you_haven_t_any_bookmarks));
            ((TextView) activity.findViewById(R.id.tvNoPost2)).setVisibility(View.GONE);
            ((RelativeLayout) activity.findViewById(R.id.v_btnEmptyView)).setClickable(false);
        } else {
            AppUtils.hideEmptyView(activity, rootView);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Observers are notified first, then the empty state is checked against the list size as
        // it is now.
        super.notifyDataSetChanged();
        if (activity.statuses.size() == 0) {
            AppUtils.showEmptyView(activity, rootView, this.activity.emptyViewType);
            ((TextView) activity.findViewById(R.id.tvNoPost1)).setText(activity.getString(R.string.you_haven_t_any_bookmarks));
            ((TextView) activity.findViewById(R.id.tvNoPost2)).setVisibility(View.GONE);
            ((RelativeLayout) activity.findViewById(R.id.v_btnEmptyView)).setClickable(false);
        } else {
            AppUtils.hideEmptyView(activity, rootView);
        }
    }

    @Override
    public int getCount() {
        return this.activity.statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The bookmark id, not the status id, identifies the row.
        return this.activity.statuses.get(position).getBookmark_id().intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // Rows with a non-null event flag get a blank View, and only ordinary posts are inflated
        // and filled from their parsed JSON under the "$bookmark" tag.
        if (this.activity.statuses.get(position).getIs_event() == null) {
            convertView = inflater.inflate(R.layout.item_timeline_new, parent, false);
            JSONObject json = new PostJsonMapper().parsePost(this.activity.statuses.get(position).getJson(), true);
            convertView.setId(this.activity.statuses.get(position).getStatus_id());
            ((StatusItemViewNew) convertView).setJson(json, "$bookmark");
        } else {
            convertView = new View(this.activity);
        }
        return convertView;
    }
}
