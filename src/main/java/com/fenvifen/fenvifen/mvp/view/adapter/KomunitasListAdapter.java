/*
 * Lists communities as CommunityFilterItemView rows. Each row is bound from the constructor's list
 * by adapter position, and setId is given that same position. Only the viewType overload of
 * createItemViewHolder builds a holder. The other creators return null, and the header and content
 * binders do nothing. The text from setHeaderText is applied to a wrapper when it is created, not
 * when rows are bound.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFilterItemView;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFilterViewHolder;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;

import java.util.List;

/**
 * Community list adapter. Each row is a filter item bound from items by position.
 */
public final class KomunitasListAdapter extends LoadMoreAdapter<PojoKomunitasDetail> {
	public KomunitasListAdapter(RecyclerView recyclerView, List<PojoKomunitasDetail> items,
								OnLoadMoreListener onLoadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager llm) {
		// The grid manager is not used: null goes up in its place, and the linear manager is
		// passed on.
		super(recyclerView, items, onLoadMoreListener, null, llm);
		// items is the caller's own list reference, so caller changes to it show on the next
		// bind.
		this.items = items;
	}

	private CommunityFilterItemView header;
	private List<PojoKomunitasDetail> items;
	private String headerText = "";
	public void setHeaderText(String text) {
		headerText = text;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
		return null;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
		header = new CommunityFilterItemView(viewGroup.getContext());
		// The screen key is set only here at creation; binds do not set it again.
		header.setScreenKey(headerText);
		return header.holder;
	}
	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Re-points the newest wrapper at this holder, so one wrapper serves every recycled row.
		header.holder = (CommunityFilterViewHolder) viewHolder;
		// setId receives the adapter position on every bind, so a recycled row takes the position
		// it is bound to.
		header.setId(position);
		// The position must be a valid index into items.
		header.bind(items.get(position));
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
