/*
 * Click handler for one category row in the filter list. It toggles the row's check mark and keeps
 * the shared AppConstants.pendingIds list of chosen category ids in step with it. The "all
 * categories" row is matched by its label in either language, ignoring case, and acts as a reset.
 * Any other row unchecks the adapter's categoryDetail entry and adds or removes its own id. Each
 * click ends by refreshing the filter screen's adapter if that screen is open.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.mvp.activity.FilterSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoCategorySenggolanDetail;

import java.util.List;

final class FilterItemClickListener implements View.OnClickListener{

    private SenggolanFilterItemView owner;
    private PojoCategorySenggolanDetail detail;
    private List<PojoCategorySenggolanDetail> mList;

    FilterItemClickListener(SenggolanFilterItemView holder, PojoCategorySenggolanDetail detail,List<PojoCategorySenggolanDetail> categorySenggolanDetails){
        owner = holder;
        this.detail = detail;
        mList = categorySenggolanDetails;
    }

    @Override
    public void onClick(View view) {
        if(detail.label.equalsIgnoreCase("Semua Kategori") || detail.label.equalsIgnoreCase("All Categories")){

            // the "all categories" item clears every other selection
            for(int i=0;i<mList.size();i++){
                mList.get(i).isChecked = false;
            }

            // Clearing pendingIds matches the loop above: once no category rows are checked, no
            // ids remain selected.
            AppConstants.pendingIds.clear();

            if(detail.isChecked){
                owner.holder.checkedIcon.setImageDrawable(ContextCompat.getDrawable(owner.context,R.drawable.unchecked_topik));
                detail.isChecked = false;
            }else {
                owner.holder.checkedIcon.setImageDrawable(ContextCompat.getDrawable(owner.context,R.drawable.checked_green));
                detail.isChecked = true;
            }

        }else {

            // Whenever a specific category is tapped, the adapter's categoryDetail entry is cast
            // to a category entry and unchecked.
            if(FilterSenggolan.instance != null){
                ((PojoCategorySenggolanDetail) FilterSenggolan.instance.adapter.categoryDetail).isChecked = false;
            }

            if(detail.isChecked){
                owner.holder.checkedIcon.setImageDrawable(ContextCompat.getDrawable(owner.context,R.drawable.unchecked_topik));
                detail.isChecked = false;
                // Only the first matching id is removed before the loop stops, so the index is
                // never used after a removal shifts the list.
                for(int i=0;i<AppConstants.pendingIds.size();i++){
                    if(AppConstants.pendingIds.get(i).equals(detail.id)){
                        AppConstants.pendingIds.remove(i);
                        break;
                    }
                }
            }else {
                owner.holder.checkedIcon.setImageDrawable(ContextCompat.getDrawable(owner.context,R.drawable.checked_green));
                detail.isChecked = true;
                // Ids are added on the unchecked-to-checked toggle and removed on the reverse, so
                // the list follows the rows' check marks.
                AppConstants.pendingIds.add(detail.id);
            }


        }

        if(FilterSenggolan.instance != null){
            FilterSenggolan.instance.adapter.notifyDataSetChanged();
        }

    }
}
