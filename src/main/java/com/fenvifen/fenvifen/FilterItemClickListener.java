/*
 * Updates the fragment's selected flags when a filter checkbox is tapped, then redraws the list so
 * the checkboxes follow the flags.
 */
package com.fenvifen.fenvifen;

import android.view.View;

final class FilterItemClickListener implements View.OnClickListener{

    private FilterViewHolder holder;
    private FilterAdapter adapter;
    private int position;

    FilterItemClickListener(FilterAdapter adapter, FilterViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Tapping the row titled all_activities, or any row while the catch-all index 0 is set,
        // leaves only the tapped row checked. Any other tap toggles that row.
        if(this.holder.checkBox.getText().toString().equals(this.adapter.owner.context.getString(R.string.all_activities))) {

            for(int i = 0; i < this.adapter.owner.labels.length; ++i) {
                this.adapter.owner.selected[i] = false;
            }

            this.adapter.owner.selected[this.position] = true;
        } else if(this.adapter.owner.selected[0]) {

            for(int i = 0; i < this.adapter.owner.labels.length; ++i) {
                this.adapter.owner.selected[i] = false;
            }

            this.adapter.owner.selected[this.position] = true;
        } else {
            this.adapter.owner.selected[this.position] = !this.adapter.owner.selected[this.position];
        }


            if(this.adapter.owner.selected[0]) {
                for(int i = 1; i < this.adapter.owner.labels.length; ++i) {
                    this.adapter.owner.selected[i] = false;
                }
            }

            // Index 0 ends true exactly when no other row is checked. For example, from
            // {false,true,false}, tapping row 1 clears every flag, and this loop sets index 0 back
            // to true.
            for(int i = 1; i < this.adapter.owner.labels.length; ++i) {
                if(this.adapter.owner.selected[i]) {
                    this.adapter.owner.selected[0] = false;
                    break;
                }

                this.adapter.owner.selected[0] = true;
            }

            this.adapter.notifyDataSetChanged();

    }
}
