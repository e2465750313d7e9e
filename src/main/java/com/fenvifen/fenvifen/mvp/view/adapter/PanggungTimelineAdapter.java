/*
 * Shows the main stage timeline: a PanggungHeaderView filled from the activity's timelineDetails,
 * then status rows built from a JSON post list set through setPosts. The header view gets the
 * activity reference when it is created and each status row gets it at bind time, so setActivity
 * must come first for them to have one. Status rows share one StatusItemViewNew field that takes
 * each holder in turn. Every bind is wrapped in a catch-all that only logs failures, such as an
 * index past the end of the post list.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.PanggungHeaderView;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class PanggungTimelineAdapter extends LoadMoreAdapter<PojoTimelineKomunitaskuDetail> {
    private StatusItemViewNew statusView;
    public PanggungHeaderView panggungView;
    private List<JSONObject> posts = new ArrayList<>();
    private PanggungUtamaActivity activity;

    public PanggungTimelineAdapter(RecyclerView view, List<PojoTimelineKomunitaskuDetail> items,
                                   OnLoadMoreListener loadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager linearLayoutManager)
    {
        super(view, items, loadMoreListener, null, linearLayoutManager);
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
        // Position 0 reads index 1 and later positions read position minus one, so positions 0, 1
        // and 2 read posts 1, 0 and 1.
        int validIndex = position > 0 ? position - 1 : position + 1;
        try {
            // An index past the end throws IndexOutOfBoundsException, which the catch below logs;
            // a null entry is skipped.
            if(posts.get(validIndex) != null) {
                JSONObject mappedPost = new PostJsonMapper().mapPost(posts.get(validIndex), true);
                statusView.viewHolderRecycler = (StatusItemViewNew.ViewHolderRecycler) holder;
                statusView.setPanggungUtamaActivity(activity);
                statusView.setJson(mappedPost, "TAG");
                // Keeps this holder out of RecyclerView's recycled pool.
                statusView.viewHolderRecycler.setIsRecyclable(false);
            }
        }catch (Exception e) {ThrowableExtension.printStackTrace(e);}
    }
    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent) {
        panggungView = new PanggungHeaderView(parent.getContext());
        panggungView.setActivity(activity);
        return panggungView.views;
    }

    @Override
    public final void bindHeaderViewHolder(ViewHolder holder, int position) {
        // Fills the header only while it has no items; if activity is null or setItems fails, the
        // exception is logged and the next bind tries again.
        if(panggungView.getItemCount() == 0) {
            try {
                panggungView.setItems(activity.timelineDetails);
            } catch (Exception ex) {ThrowableExtension.printStackTrace(ex);}
        }
    }
    public final void setPosts(List<JSONObject> data)
    {
        posts = data;
    }
    public final void setActivity(PanggungUtamaActivity activityData)
    {
        this.activity = activityData;
    }

    @Override
    protected final void bindContentViewHolder(ViewHolder holder, int position) {

    }
}
