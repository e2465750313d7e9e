/*
 * Feeds a list view with rows built from the StreamTimelinePagerActivity's statuses list, which
 * every method reads directly instead of keeping its own copy. Each call to getView inflates a new
 * StatusItemViewNew. The row is filled from the status's stored JSON after PostJsonMapper parses
 * it, using the activity's static sortOrder.
 */
package com.fenvifen.fenvifen.stream;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import org.json.JSONObject;

public final class StreamTimelineAdapter extends BaseAdapter {
    private StreamTimelinePagerActivity activity;

    public StreamTimelineAdapter(final StreamTimelinePagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.statuses.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.activity.statuses.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The status id is narrowed with intValue before being widened back to long, so ids past
        // the int range wrap.
        return this.activity.statuses.get(position).getStatus_id().intValue();
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final StatusItemViewNew statusItemViewNew = (StatusItemViewNew)this.activity.getLayoutInflater().inflate(R.layout.item_timeline_new, parent, false);
        final JSONObject post = new PostJsonMapper().parsePost(this.activity.statuses.get(position).getJson(), true);
        // The view id equals getItemId for the same position.
        statusItemViewNew.setId(this.activity.statuses.get(position).getStatus_id().intValue());
        statusItemViewNew.setJson(post, com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity.sortOrder);
        return statusItemViewNew;
    }
}
