/*
 * Lists categories from a JSON array, one row per object, each showing its "label" with a right
 * chevron. Tapping a row starts SubCategoryActivity for a result with request code 1. It passes
 * the row's "parent_cat_id" and label as the "parent_cat_id" and "title" extras, so the context
 * given to the constructor must be an Activity.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

import org.json.JSONArray;
import org.json.JSONException;

public final class CategoryAdapter extends BaseAdapter {
    Context context;
    /**
     * Each element is expected to be a JSON object, and rows read "label" and "parent_cat_id" from
     * it by position.
     */
    private JSONArray items;

    public CategoryAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        items = jsonArray;
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's parent_cat_id boxed as an Integer. A missing key gives 0 through
        // optInt, and a position that is not a JSON object is printed and also gives 0.
        int item = 0;
        try {
            item = items.getJSONObject(position).optInt("parent_cat_id");
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets the selector background, which a recycled row already
        // has. Text style, chevron, text and click listener are applied again on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_list_item_activated_1, null);
            convertView.setBackgroundResource(R.drawable.selector_fenvifen);
        }

        TextView itemName = (TextView) convertView.findViewById(android.R.id.text1);
        itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.standart_list_subtitlesize));
        itemName.setTextAppearance(this.context, R.style.SBText_Material);

        itemName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chevron_right, 0);
        int parent_cat_id = 0;
        String lbl = "";
        try {
            parent_cat_id = this.items.getJSONObject(position).optInt("parent_cat_id");
            lbl = this.items.getJSONObject(position).optString("label");
            itemName.setText(lbl);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Final copies let the listener capture this row's values. Because the listener is
        // replaced on each bind, a recycled view opens the category it now shows.
        final int _parent_cat_id = parent_cat_id;
        final String _label = lbl;

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("parent_cat_id", _parent_cat_id);
                intent.putExtra("title",_label);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }
}
