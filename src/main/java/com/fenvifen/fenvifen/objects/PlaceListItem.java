/*
 * Row view that shows a place's name and address, inflated from its own layout and filled through
 * two text setters.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public class PlaceListItem extends RelativeLayout {

    TextView txtname;
    TextView txtaddress;


    public PlaceListItem(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.place_list_item, this);
        txtname = (TextView) findViewById(R.id.name);
        txtaddress =  (TextView) findViewById(R.id.address);
    }

    public void setName(String name) {
        txtname.setText(name);
    }
    public void setAddress(String address) {
        txtaddress.setText(address);
    }

    /**
     * Inflates no layout, so setName and setAddress need an item built with the single-argument
     * constructor.
     */
    public PlaceListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public void setOnClickListener() {

    }

}
