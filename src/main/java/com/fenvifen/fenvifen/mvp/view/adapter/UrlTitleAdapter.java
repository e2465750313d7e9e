/*
 * Lists help links as HelpItemView rows, bound by adapter position from the list given to
 * setUrlTitles rather than the constructor's list. Only the viewType overload of
 * createItemViewHolder builds a holder. The other creators return null, and the header and content
 * binders do nothing.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.model.entities.SupportUrls;
import com.fenvifen.fenvifen.mvp.view.custom.HelpItemView;
import com.fenvifen.fenvifen.mvp.view.custom.HelpItemViewHolder;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;

import java.util.List;

public final class UrlTitleAdapter extends LoadMoreAdapter<SupportUrls.UrlTitle> {
	public UrlTitleAdapter(RecyclerView recyclerView, List<SupportUrls.UrlTitle> items,
			OnLoadMoreListener onLoadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager llm) {
		// The grid manager is not used: null goes up in its place, with the linear manager.
		super(recyclerView, items, onLoadMoreListener, null, llm);
	}

	private HelpItemView itemHolder;
	/**
	 * Null until setUrlTitles runs, so a bind before then fails at the get call.
	 */
	private List<SupportUrls.UrlTitle> urlTitles;

	public void setUrlTitles(List<SupportUrls.UrlTitle> items) {
		this.urlTitles = items;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
		return null;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
			// Each creation replaces itemHolder, and every bind goes through this newest wrapper
			// with its holder swapped in.
			itemHolder = new HelpItemView(viewGroup.getContext());
			return itemHolder.holder;
	}
	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		itemHolder.holder = (HelpItemViewHolder) viewHolder;
		// The position must be a valid index into urlTitles; nothing here catches an out-of-range
		// get.
		itemHolder.bind(urlTitles.get(position));
	}
	@Override
	public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	}

	@Override
	protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int viewType) {
		return null;
	}
	@Override
	protected void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	}
}
