package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityViewHolder;
import com.fenvifen.fenvifen.mvp.view.custom.KomunitasItemView;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Community detail adapter. Both row kinds read from detailItems, not from the list handed to the
 * superclass.
 */
public final class KomunitasDetailAdapter extends LoadMoreAdapter<PojoKomunitasDetail> {
	public KomunitasDetailAdapter(RecyclerView recyclerView, List<PojoKomunitasDetail> items,
					 OnLoadMoreListener onLoadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager llm) {
		// Only the grid layout manager is forwarded; the linear one is dropped.
		super(recyclerView, items, onLoadMoreListener, gridLayoutManager, null);
	}

	private KomunitasItemView header;
	private KomunitasItemView footer;
	/**
	 * Owned list. addDetailItems appends, keeping duplicates, and clearDetailItems empties it.
	 */
	private List<PojoKomunitasDetail> detailItems = new ArrayList<PojoKomunitasDetail>();
	public void clearDetailItems() {
		detailItems.clear();
	}
	public void addDetailItems(List<PojoKomunitasDetail> items) {
		detailItems.addAll(items);
	}

	private boolean showHeader;
	public void enableHeader(boolean enable) {
		showHeader = true;
	}
	private boolean showFooter;
	public void enableFooter(boolean enable) {
		showFooter = true;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
		return null;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
		header = new KomunitasItemView(viewGroup.getContext());
		return header.holder;
	}
	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		header.holder = (CommunityViewHolder) viewHolder;
		// showHeader hides the unread marker and showFooter makes the row read-only.
		if (showHeader) header.hideUnread();
		if (showFooter) header.setReadOnly();
		// The position indexes detailItems directly. A position past its size throws
		// IndexOutOfBoundsException, which nothing here catches.
		header.bindDetail(detailItems.get(position));
	}
	@Override
	public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	}
	@Override
	protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int viewType) {
		footer = new KomunitasItemView(viewGroup.getContext());
		return footer.holder;
	}
	@Override
	protected void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		footer.holder = (CommunityViewHolder) viewHolder;
		if (showFooter) footer.setReadOnly();
		// Same indexing rule as item rows: position must be a valid detailItems index.
		footer.bindDetail(detailItems.get(position));
	}
}
