/*
 * Lists topics in a RecyclerView, binding each row from the AllTopics results given to
 * setAllTopics rather than from the list given to LoadMoreAdapter. Rows use one shared
 * ExploreTopicView that takes each holder in turn. The two-argument header hook builds a
 * DeskripsiView whose holder is swapped in during content binding. setAllTopics must run before
 * any row binds.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.model.entities.AllTopics;
import com.fenvifen.fenvifen.mvp.model.entities.Topic;
import com.fenvifen.fenvifen.mvp.view.custom.DescriptionViewHolder;
import com.fenvifen.fenvifen.mvp.view.custom.DeskripsiView;
import com.fenvifen.fenvifen.mvp.view.custom.ExploreTopicView;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.TopicViewHolder;

import java.util.List;

public final class TopicAdapter extends LoadMoreAdapter<Topic> {
    private ExploreTopicView headerView;
    private AllTopics allTopics;
    private DeskripsiView footerView;
    public TopicAdapter(RecyclerView view, List<Topic> items,
                         OnLoadMoreListener loadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager linearLayoutManager)
    {
        super(view, items, loadMoreListener, null, linearLayoutManager);
    }

    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public final void bindHeaderViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        headerView = new ExploreTopicView(parent.getContext());
        return headerView.holder;
    }

    @Override
    public final void bindItemViewHolder(ViewHolder holder, int position) {
        headerView.holder = (TopicViewHolder)holder;
        // Rows are offset by one, so position 1 binds result 0 and position 2 binds result 1; a
        // bind at position 0 asks for index -1 and throws.
        headerView.bind(allTopics.results.get(position - 1));
    }
    public final void setAllTopics(AllTopics data){
        this.allTopics = data;
    }

    @Override
    protected final ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        footerView = new DeskripsiView(parent.getContext());
        return footerView.deskripsiHolder;
    }

    @Override
    protected final void bindContentViewHolder(ViewHolder holder, int position) {
        // Swaps the holder into the description view without binding any data.
        footerView.deskripsiHolder = (DescriptionViewHolder)holder;
    }
}
