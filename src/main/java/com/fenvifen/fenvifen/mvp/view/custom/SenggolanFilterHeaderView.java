/*
 * Header of the filter screen. It inflates its layout, and setItems builds one tappable row per
 * sort entry, showing the entry's label and a checked or unchecked icon. Each row gets a
 * FilterHeaderClickListener bound to the shared list, the row's index and the row's icon.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.model.entities.HeaderFilterSenggolan;

import java.util.List;

public final class SenggolanFilterHeaderView extends FrameLayout {

    public SenggolanFilterHeaderHolder holder;

    Context context;
    /**
     * Kept from the constructor so that setItems can inflate rows without fetching the service
     * again.
     */
    private LayoutInflater inflater;

    public SenggolanFilterHeaderView(Context context) {
        super(context);

        this.context = context;

        inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_filter_senggolan_header,this);
        holder = new SenggolanFilterHeaderHolder(this,SenggolanFilterHeaderView.this);

    }

    public final void setItems(List<HeaderFilterSenggolan> items){


        // Rows are appended to sortLayout without removing earlier ones, so each call adds
        // items.size() more rows; an empty list adds none.
        for(int i=0;i<items.size();i++){

            // Inflated without a parent, so each row's root layout parameters are not applied when
            // the row is added below.
            View parent = inflater.inflate(R.layout.item_filter_senggolan, null, false);

            TextView nameText = (TextView) parent.findViewById(R.id.name_category_senggolan);
            nameText.setText(items.get(i).nameLabel);

            ImageView checkedIcon = (ImageView) parent.findViewById(R.id.img_checked_senggolan);
            if(items.get(i).isChecked){
                checkedIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.checked_green));
            }else{
                checkedIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.unchecked_topik));
            }

            // All the listeners share the same items list, which lets one click uncheck the
            // entries behind every other row.
            parent.setOnClickListener(new FilterHeaderClickListener(this,items,i,checkedIcon));

            holder.sortLayout.addView(parent);
        }
    }
}
