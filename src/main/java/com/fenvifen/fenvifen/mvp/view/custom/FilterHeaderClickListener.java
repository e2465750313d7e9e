/*
 * Click handler for one sort row in the filter header. It unchecks every header entry in the
 * shared list, marks the tapped entry checked with a green icon, and then asks the open filter
 * screen's adapter to redraw.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.activity.FilterSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.HeaderFilterSenggolan;

import java.util.List;

final class FilterHeaderClickListener implements View.OnClickListener{

    private SenggolanFilterHeaderView owner;
    private List<HeaderFilterSenggolan> mList;
    private ImageView icon;
    /**
     * Position of this row's entry in mList, fixed when the row is built.
     */
    private int  index;


    FilterHeaderClickListener(SenggolanFilterHeaderView holder, List<HeaderFilterSenggolan> headerFilterSenggolen, int index, ImageView checkedIcon){
        owner = holder;
        mList = headerFilterSenggolen;
        this.index = index;
        icon = checkedIcon;
    }

    @Override
    public void onClick(View view) {

        // This keeps the choice single: after each click, only the tapped entry is checked.
        for(int i=0;i<mList.size();i++){
            mList.get(i).isChecked = false;
        }

        if(mList.get(index).isChecked){
            icon.setImageDrawable(ContextCompat.getDrawable(owner.context,R.drawable.unchecked_topik));
            mList.get(index).isChecked = false;
        }else {
            icon.setImageDrawable(ContextCompat.getDrawable(owner.context,R.drawable.checked_green));
            mList.get(index).isChecked = true;
        }

        // FilterSenggolan.instance may be null when that screen is not open, and the refresh is
        // then skipped.
        if(FilterSenggolan.instance != null){
            FilterSenggolan.instance.adapter.notifyDataSetChanged();
        }
    }
}
