/*
 * Shows a plain timeline of status posts with no header. Rows read a JSON post list set through
 * setPosts, map each post with PostJsonMapper and hand it to one shared StatusItemViewNew that
 * takes each holder in turn. The list given to the constructor goes only to LoadMoreAdapter, and
 * binding reads posts instead. Here the position indexes posts directly, with no header offset.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class TimelineAdapter2 extends LoadMoreAdapter<PojoTimelineKomunitaskuDetail> {
    private StatusItemViewNew statusView;
    /**
     * Empty until setPosts is called; a bind before then throws inside the try and is only logged.
     */
    private List<JSONObject> posts = new ArrayList<>();
    public TimelineAdapter2(RecyclerView view, List<PojoTimelineKomunitaskuDetail> items,
                         OnLoadMoreListener loadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager linearLayoutManager)
    {
        super(view, items, loadMoreListener, null, linearLayoutManager);
    }

    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected final ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        statusView = new StatusItemViewNew(parent.getContext());
        return statusView.viewHolderRecycler;
    }

    @Override
    public final void bindItemViewHolder(ViewHolder holder, int position) {
        try {
            // An index past the end throws and is logged below; a null entry is skipped.
            if(posts.get(position) != null) {
                statusView.viewHolderRecycler = (StatusItemViewNew.ViewHolderRecycler) holder;
                JSONObject mappedPost = new PostJsonMapper().mapPost(posts.get(position), true);
                statusView.setJson(mappedPost, "TAG");
                // Keeps this holder out of RecyclerView's recycled pool.
                statusView.viewHolderRecycler.setIsRecyclable(false);
            }
        }catch (Exception e) {ThrowableExtension.printStackTrace(e);}
    }
    /**
     * Keeps the list by reference, so later changes the caller makes show on the next bind.
     */
    public final void setPosts(List<JSONObject> data)
    {
        posts = data;
    }

    @Override
    public final void bindHeaderViewHolder(ViewHolder holder, int position) {

    }

    @Override
    protected final void bindContentViewHolder(ViewHolder holder, int position) {

    }
}
