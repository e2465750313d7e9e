/*
 * Feeds the filter dialog's list with one checkbox row per filter label, reading labels and
 * checked states from the fragment's parallel arrays and writing each click straight back into
 * checkArray, which the fragment's apply button later turns into the filter string. Index 0 is
 * handled as the catch-all entry: after any click it is checked exactly when no other entry is,
 * and checking it clears the rest.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.fenvifen.fenvifen.R;

final class FilterAdapter extends BaseAdapter {

    private final ActivitiesFragment fragment;

    FilterAdapter(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.arayFilterAktifitas.length;
    }

    @Override
    public final Object getItem(int position) {
        return fragment.arayFilterAktifitas[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int index, View convertView, ViewGroup parent) {
        final FilterViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new FilterViewHolder();
            // Rows reuse the same layout as the dialog's apply footer; only its checkbox is kept
            // in the holder.
            view = fragment.inflater.inflate(R.layout.custom_dialog_filter, null);
            holder.checkBox = view.findViewById(R.id.check_box_filter);
            view.setTag(holder);
        } else holder = (FilterViewHolder) view.getTag();
        holder.checkBox.setChecked(fragment.checkArray[index]);
        holder.checkBox.setText(fragment.arayFilterAktifitas[index]);

        // The listener is replaced on every bind because a recycled row may now show a different
        // index, and the closure captures that index.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.checkBox.getText().toString().equals(fragment.context.getString(R.string.all_activities))) {
                    for (int j = 0; j<fragment.arayFilterAktifitas.length; j++) fragment.checkArray[j] = false;
                    fragment.checkArray[index] = true;
                } else {
                    // Picking a specific entry while the catch-all is on replaces the catch-all
                    // with it; otherwise the entry simply toggles.
                    if(fragment.checkArray[0]) {
                        for (int j = 0; j < fragment.arayFilterAktifitas.length; j++)
                            fragment.checkArray[j] = false;
                        fragment.checkArray[index] = true;
                    } else fragment.checkArray[index] = !fragment.checkArray[index];
                }

                if(fragment.checkArray[0]) {
                    for (int k = 1; k < fragment.arayFilterAktifitas.length; k++) {
                        fragment.checkArray[k] = false;
                    }
                }

                // Index 0 is set again at each unchecked entry and cleared at the first checked
                // one, so [false,false,true] keeps index 0 false, while unticking the last entry
                // turns [false,false,false] into [true,false,false].
                for (int l = 1; l < fragment.arayFilterAktifitas.length; l++) {
                    if(fragment.checkArray[l]) {
                        fragment.checkArray[0] = false;
                        break;
                    }
                    fragment.checkArray[0] = true;
                }

                notifyDataSetChanged();
            }
        });

        return view;
    }
}
