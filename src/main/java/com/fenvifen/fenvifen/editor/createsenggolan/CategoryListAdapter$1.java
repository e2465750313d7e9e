/*
 * Click handler for one category row. It marks the row checked and stores its id and label on the
 * picking activity. It then returns those values as that activity's result and closes the
 * activity.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CategoryListAdapter$1 implements View.OnClickListener {
    private final CategoryListAdapter adapter;

    CategoryListAdapter$1(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        FilterCategoryView filterView = (FilterCategoryView) v;
        filterView.setChecked(true);
        this.adapter.activity.checkedId = filterView.getFilterId();
        this.adapter.activity.selectedCategory = filterView.getCategoryName();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("category_id", this.adapter.activity.checkedId);
        resultIntent.putExtra("category_label", this.adapter.activity.selectedCategory);
        // The whole category array goes back as a JSON string, so the caller gets the list along
        // with the chosen entry.
        resultIntent.putExtra("jsonArray", this.adapter.categories.toString());
        this.adapter.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.adapter.activity.finish();
    }
}
