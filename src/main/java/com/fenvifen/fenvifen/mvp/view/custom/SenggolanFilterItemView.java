/*
 * One category row in the filter list. It inflates its layout into itself. bind shows a category's
 * label and check state and attaches a click listener that toggles that category within the shared
 * list.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.model.entities.PojoCategorySenggolanDetail;

import java.util.List;

public final class SenggolanFilterItemView extends FrameLayout {

    public SenggolanFilterItemHolder holder;

    Context context;

    public SenggolanFilterItemView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_filter_senggolan,this);

        holder = new SenggolanFilterItemHolder(this,SenggolanFilterItemView.this);

    }

    /**
     * Can be called again on the same view: the label, icon and listener are all replaced, so a
     * reused row shows only the latest category.
     */
    public final void bind(PojoCategorySenggolanDetail detail, List<PojoCategorySenggolanDetail> categorySenggolanDetails){

        holder.nameText.setText(detail.label);
        if(detail.isChecked){
            holder.checkedIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.checked_green));
        }else {
            holder.checkedIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.unchecked_topik));
        }

        // The click target is the inner root layout. The listener gets this view for its context
        // and icon, the category itself, and the whole list so that the "all categories" row can
        // clear the others.
        holder.rootLayout.setOnClickListener(new FilterItemClickListener(this,detail,categorySenggolanDetails));
    }

}
