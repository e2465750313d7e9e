/*
 * Shows a JSON array of category objects as a list of FilterCategoryView rows, reading an "id" and
 * a "label" from each object. The row whose id equals the preselected id starts checked. Tapping
 * any row sends the choice back through the hosting activity.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryListAdapter extends BaseAdapter {
    ChooseOneCategoryActivity activity;
    JSONArray categories;
    private Context context;
    private int selectedId;

    public CategoryListAdapter(Context context, JSONArray categories, int selectedId) {
        this.categories = categories;
        this.selectedId = selectedId;
        this.context = context;
        // The context must be a ChooseOneCategoryActivity, or this cast fails. The click handler
        // writes its result into this activity.
        this.activity = (ChooseOneCategoryActivity) context;
    }

    @Override
    public final int getCount() {
        return this.categories.length();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the entry's id, boxed as an Integer. It stays 0 when the entry is not an object
        // or has no integer "id".
        int categoryId = 0;
        JSONObject category;
        try {
            category = this.categories.getJSONObject(position);
            categoryId = category.optInt("id");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return categoryId;
    }

    @Override
    public final long getItemId(int position) {
        // Every position reports id 0, so the category id comes only from getItem.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call; convertView is never reused.
        FilterCategoryView filterView = new FilterCategoryView(this.context);
        filterView.setClickable(true);

        try {
            JSONObject category = this.categories.getJSONObject(position);
            filterView.setFilterId(category.optInt("id"));
            if (filterView.getFilterId() == this.selectedId) {
                filterView.setChecked(true);
            } else {
                filterView.setChecked(false);
            }

            filterView.setCategoryName(category.optString("label"));
            filterView.setOnClickListener(new CategoryListAdapter$1(this));
        } catch (JSONException e) {
            // If reading the entry fails, the row is returned with no id, label, checked state or
            // click listener.
            ThrowableExtension.printStackTrace(e);
        }

        return filterView;
    }
}
