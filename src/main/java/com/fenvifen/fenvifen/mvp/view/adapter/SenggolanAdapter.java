/*
 * Builds a status view and an info view, both set up at creation from flags and a
 * PojoSenggolanDetail. The viewType overload of createItemViewHolder makes a SenggolanStatusView,
 * and the other overload makes a SenggolanInfoView. Their binders only re-point the newest wrapper
 * at the holder. Flags, title and detail are read when a view is created, so setters called
 * afterwards do not reach existing wrappers. The exception is setHeaderDetail, which writes into
 * the current status wrapper.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.Senggolan;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanDetailViewHolder;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanInfoView;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanStatusView;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanViewHolder;

import java.util.List;

public final class SenggolanAdapter extends LoadMoreAdapter<Senggolan> {
	public SenggolanAdapter(RecyclerView recyclerView, List<Senggolan> items,
			OnLoadMoreListener onLoadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager llm) {
		// The grid manager is not used: null goes up in its place, with the linear manager.
		super(recyclerView, items, onLoadMoreListener, null, llm);
	}

	private SenggolanStatusView header;
	private SenggolanInfoView footer;
	private PojoSenggolanDetail detail;
	public void setDetail(PojoSenggolanDetail detail) {
		this.detail = detail;
	}
	public void setHeaderDetail(PojoSenggolanDetail detail) {
		// Has no effect until a status view exists. It writes the wrapper's detail field directly,
		// unlike the setDetail call made at creation.
		if (header == null) return;
		header.detail = detail;
	}
	private boolean footerEnabled;
	public void enableFooter(boolean enable) {
		footerEnabled = enable;
	}
	private boolean titleEnabled;
	/**
	 * Only turns the flag on; nothing here turns it off again.
	 */
	public void enableTitle() {
		titleEnabled = true;
	}
	private boolean actionVisible;
	public void enableAction() {
		actionVisible = true;
	}
	private boolean actionEnabled;
	public void setActionEnabled(boolean enable) {
		actionEnabled = enable;
	}
	private String title;
	public void setTitle(String text) {
		title = text;
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
		header = new SenggolanStatusView(viewGroup.getContext());
		// Setup order: title and group mode, then room mode with input shown per actionEnabled,
		// then the edit lock when the footer is enabled. The detail is set last.
		if (titleEnabled) {
			header.setStatusText(title);
			header.enableGroupMode();
		}
		if (actionVisible) {
			header.enableRoomMode();
			header.setShowInput(actionEnabled);
		}
		if (footerEnabled) {
			header.setEditLocked(true);
		}
		header.setDetail(detail);

		return header.viewHolder;
	}
	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		// No data is set on bind; the wrapper only takes this holder.
		header.viewHolder = (SenggolanViewHolder) viewHolder;
	}
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
		footer = new SenggolanInfoView(viewGroup.getContext());
		// The same footerEnabled flag that locks editing in the status view locks this one.
		if (footerEnabled) {
			footer.setLocked(true);
		}
		// Bound once at creation with the detail last given to setDetail.
		footer.bind(detail);
		return footer.views;
	}
	@Override
	public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		footer.views = (SenggolanDetailViewHolder) viewHolder;
	}
	@Override
	protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int viewType) {
		return null;
	}
	@Override
	protected void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	}
}
