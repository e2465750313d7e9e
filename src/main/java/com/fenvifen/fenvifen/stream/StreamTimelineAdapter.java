package com.fenvifen.fenvifen.stream;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import org.json.JSONObject;

/**
 * Holds no data of its own: every call reads the activity's statuses list, so count and items
 * always follow that list as it is now.
 */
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
    public final Object getItem(final int n) {
        return this.activity.statuses.get(n);
    }

    @Override
    public final long getItemId(final int n) {
        // Item id and row view id both come from the status id narrowed with intValue, so the two
        // always match.
        return ((Statuses) this.activity.statuses.get(n)).getStatus_id().intValue();
    }

    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        // A new row is inflated on every call; the view passed in is not reused.
        final StatusItemViewNew statusItemViewNew = (StatusItemViewNew)this.activity.getLayoutInflater().inflate(R.layout.item_timeline_new, viewGroup, false);
        final JSONObject parsePost = new PostJsonMapper().parsePost(((Statuses) this.activity.statuses.get(n)).getJson(), true);
        statusItemViewNew.setId(((Statuses) this.activity.statuses.get(n)).getStatus_id().intValue());
        statusItemViewNew.setJson(parsePost, com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity.sortOrder);
        return (View)statusItemViewNew;
    }
}
