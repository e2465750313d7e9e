/*
 * Shows the activity's categoryList.results as RecyclerView rows whose type follows each element's
 * class: HeaderFilterSenggolan elements use headerViewType, HeaderFilterSenggolanCategories use
 * categoriesViewType, and all others the default type. onCreateViewHolder makes a new binder for
 * each holder and keeps it in the field for that type. onBindViewHolder then points that field's
 * binder at the holder being bound, so every row of a type shares whichever binder was created
 * last. Header rows show the list given to setHeaders, the categories row shows categoryDetail,
 * and every bound holder is marked non-recyclable.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvifen.fenvifen.mvp.model.entities.HeaderFilterSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.HeaderFilterSenggolanCategories;
import com.fenvifen.fenvifen.mvp.model.entities.PojoCategorySenggolanDetail;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanFilterHeaderHolder;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanFilterHeaderView;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanFilterItemHolder;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanFilterItemView;

import java.util.ArrayList;
import java.util.List;

public final class FilterSenggolanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final FilterSenggolan activity;
    private SenggolanFilterHeaderView headerBinder;
    private SenggolanFilterItemView itemBinder;
    private SenggolanFilterItemView categoryBinder;
    /**
     * Both custom types differ from the 0 that the base getItemViewType returns for plain items.
     */
    int headerViewType = 212;
    int categoriesViewType = 232;
    List<HeaderFilterSenggolan> headers = new ArrayList<>();
    public PojoCategorySenggolanDetail categoryDetail = new PojoCategorySenggolanDetail();

    public FilterSenggolanAdapter(FilterSenggolan activity) {
        this.activity = activity;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            headerBinder = new SenggolanFilterHeaderView(activity);
            return headerBinder.holder;
        } else if (viewType == categoriesViewType) {
            categoryBinder = new SenggolanFilterItemView(activity);
            return categoryBinder.holder;
        } else {
            itemBinder = new SenggolanFilterItemView(activity);
            // Plain item rows show a short toast on tap.
            itemBinder.holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, "SIP", Toast.LENGTH_SHORT).show();
                }
            });
            return itemBinder.holder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == headerViewType) {
            // The binder in this field may have been created for a later holder, so its holder is
            // reassigned before binding.
            headerBinder.holder = (SenggolanFilterHeaderHolder) holder;
            headerBinder.setItems(headers);
            headerBinder.holder.setIsRecyclable(false);
        } else if (holder.getItemViewType() == categoriesViewType) {
            categoryBinder.holder = (SenggolanFilterItemHolder) holder;
            categoryBinder.bind(categoryDetail, activity.categoryList.results);
            categoryBinder.holder.setIsRecyclable(false);
        } else {
            itemBinder.holder = (SenggolanFilterItemHolder) holder;
            // Plain rows bind the element at their own position, along with the whole results
            // list.
            itemBinder.bind(activity.categoryList.results.get(position), activity.categoryList.results);
            itemBinder.holder.setIsRecyclable(false);
        }
    }

    @Override
    public final int getItemCount() {
        // Header and category elements count here too, since they sit in the same results list.
        return activity.categoryList.results.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (activity.categoryList.results.get(position) instanceof HeaderFilterSenggolan) {
            return headerViewType;
        } else if (activity.categoryList.results.get(position) instanceof HeaderFilterSenggolanCategories) {
            return categoriesViewType;
        }

        return super.getItemViewType(position);
    }

    /**
     * Keeps the caller's list reference without copying it or notifying; the header row shows it
     * only at its next bind.
     */
    final void setHeaders(List<HeaderFilterSenggolan> headers) {
        this.headers = headers;
    }
}
