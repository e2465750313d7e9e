/*
 * Binds each StreamItem in MoreSearchStreamActivity.streamItems to a recycled item_list row that
 * shows "#title", an optional favourite count and a favourite button. The button's look comes from
 * the item's isFavorite flag. A click hands the item's id, title and row position back to the
 * activity, which carries out the favourite or unfavourite. The activity's fromEditor flag hides
 * the button.
 */
package com.fenvifen.fenvifen.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.SBImageButton;

/**
 * Adapter for stream search results backed by activity.streamItems. Each row uses the shared
 * item_list layout with the icon and centre text hidden.
 */
public final class StreamSearchAdapter extends BaseAdapter {

    final MoreSearchStreamActivity activity;

    public StreamSearchAdapter(MoreSearchStreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null list yields zero rows.
        return activity.streamItems == null ? 0 : activity.streamItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.streamItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View v, ViewGroup parent) {
        View view = v;
        if (view == null) {
            LayoutInflater vi = activity.getLayoutInflater();
            view = vi.inflate(R.layout.item_list, parent, false);
        }

        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        imgIcon.setVisibility(View.GONE);

        TextView txtTop = (TextView) view.findViewById(R.id.txtTop);

        final SBImageButton button = (SBImageButton) view.findViewById(R.id.btnProsess);
        TextView txtCenter = (TextView) view.findViewById(R.id.txtCenter);
        TextView txtBottom = (TextView) view.findViewById(R.id.txtBottom);
        txtCenter.setVisibility(View.GONE);

        final StreamItem e = activity.streamItems.get(position);

        // isFavorite is read once here to set the button's look, while the click listener reads
        // e.isFavorite again at click time.
        boolean is_favorite = e.isFavorite;

        try {

            String title = e.title;

            int favorite = e.favoriteCount;

            txtTop.setText("#" + title);

            // When the activity was opened from the editor, the favourite button is hidden but the
            // listener is still attached below.
            if (!activity.fromEditor) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }

            // With a favoriteCount of 12, the bottom line reads 12 followed by the favorite
            // string. A count of 0 or less hides the line.
            if (favorite > 0) {
                txtBottom.setText(favorite + " " + activity.getString(R.string.favorite));
                txtBottom.setVisibility(View.VISIBLE);

            } else {
                txtBottom.setVisibility(View.GONE);
            }

            new StringBuilder().append("is_favorite : ").append(is_favorite).append(" id Stream : ").append(e.id);
            AppUtils.noop();


            // favorited or addFavorite is called on every bind so that a recycled button does not
            // keep the previous stream's look.
            if (is_favorite) {
                button.favorited();
            } else {
                button.addFavorite();
            }


            // A new listener is set on each bind so that the captured item, button and position
            // belong to the current row.
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row's SBImageButton carries no label, so the item's isFavorite flag
                    // picks the action: a favourite asks before unfavouriting.
                    if (e.isFavorite) {
                        activity.confirmUnfavorite(button, e.id, e.title, position);
                    } else {
                        activity.toggleFavorite("favorite", e.id, button, position);
                    }
                }
            });


        } catch (Exception ignored) {

        }
        return view;
    }

}
