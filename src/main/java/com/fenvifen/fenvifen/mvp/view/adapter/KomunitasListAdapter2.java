/*
 * Feeds a RecyclerView of community entries through LoadMoreAdapter, passing only the linear
 * layout manager up and keeping the same item list for binding. Item rows go through one shared
 * TrendingCommunityView: each create replaces it, and each bind swaps the given holder into it
 * before binding the entry at that position. The single-argument create builds a
 * FeaturedContentView whose content bindHeaderViewHolder fills from
 * HomeKomunitas.instance.featuredContent, so that create must run before the header bind reads the
 * headerView field.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment2;
import com.fenvifen.fenvifen.mvp.view.custom.FeaturedContentView;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.TrendingCommunityHolder;
import com.fenvifen.fenvifen.mvp.view.custom.TrendingCommunityView;

import java.util.List;

public final class KomunitasListAdapter2 extends LoadMoreAdapter<PojoKomunitasDetail> {
    /**
     * Same list object that is handed to the superclass, so changes made through either reference
     * show up in bindItemViewHolder.
     */
    public List<PojoKomunitasDetail> komunitasList;
    private TrendingCommunityView itemView;
    public FeaturedContentView headerView;
    public KomunitasListAdapter2(RecyclerView view, List<PojoKomunitasDetail> items,
                         OnLoadMoreListener loadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager linearLayoutManager)
    {
        // The grid layout manager argument is dropped and null is passed in its place.
        super(view, items, loadMoreListener, null, linearLayoutManager);
        komunitasList = items;
    }

    @Override
    protected final ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected final void bindContentViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        itemView = new TrendingCommunityView(parent.getContext());
        return itemView.holder;
    }

    @Override
    public final void bindItemViewHolder(ViewHolder holder, int position) {
        // The shared view keeps only the last created holder, so the holder being bound is swapped
        // in first; without this the entry would be drawn into another row.
        itemView.holder = (TrendingCommunityHolder)holder;
        itemView.bind(komunitasList.get(position));
    }

    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent) {
        headerView = new FeaturedContentView(parent.getContext());
        headerView.hideArrows();
        headerView.setTag(KomunitasFragment2.class.getSimpleName());
        headerView.setTitleForTag(true);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return headerView.holder;
    }

    @Override
    public final void bindHeaderViewHolder(ViewHolder holder, int position) {
        // Content is set only while the header is empty, so later rebinds keep the first list
        // shown; while featuredContent is still null nothing is set and a later bind tries again.
        if (headerView.contents.size() == 0 && HomeKomunitas.instance.featuredContent != null) {
            headerView.setContent(HomeKomunitas.instance.featuredContent.results);
        }
    }
}
