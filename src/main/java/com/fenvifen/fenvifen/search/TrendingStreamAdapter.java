/*
 * Lists the activity's trending streams, each row showing "#" plus the stream name, its favorite
 * count and a favorite button. Counts and items come straight from the activity's streams array.
 * The is_favorite value at bind time picks the button's colors and what a click does. A click puts
 * the button into its progress state and passes the stream id, name, button and position to the
 * activity, which asks for confirmation before unfavoriting and otherwise calls favoriteUnfavorite
 * with "favorite". The adapter never changes the JSON itself.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.ProgressButton;

import org.json.JSONException;

public final class TrendingStreamAdapter extends BaseAdapter {

    /**
     * The activity holds the streams array and handles the favorite calls.
     */
    final SearchGlobalActivity activity;

    public TrendingStreamAdapter(SearchGlobalActivity activity1) {
        activity = activity1;
    }

    public final int getCount()
    {
        // A null streams array gives an empty list.
        if (activity.streams == null) {
            return 0;
        }
        return activity.streams.length();
    }

    public final Object getItem(int position) {
        return activity.streams.optJSONObject(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    public final View getView(final int position, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.row_trending_stream, viewgroup, false);
        }
        TextView txtStreamName = (TextView) view.findViewById(R.id.txtStreamName);
        final ProgressButton button = (ProgressButton) view.findViewById(R.id.btnFavsuggestion);
        TextView tvStreamfavorites = (TextView) view.findViewById(R.id.txtStreamfavorites);
        
        try {
            // getString and getInt throw on a missing name, id or users_count, which ends binding
            // early and returns the row as it stands.
            txtStreamName.setText("#" + activity.streams.optJSONObject(position).getString("name"));
            final int streamId = activity.streams.optJSONObject(position).getInt("id");
            button.setVisibility(View.VISIBLE);
            // The count text is users_count, a space, and the favorite string.
            tvStreamfavorites.setText(activity.streams.optJSONObject(position).getString("users_count") + " " + activity.getString(R.string.favorite));
            final boolean isFavorite = activity.streams.optJSONObject(position).optBoolean("is_favorite");
            final String name = activity.streams.optJSONObject(position).getString("name");
            
            // Both states keep the same label and differ only in color: white on orange when
            // favorited, black on the secondary background when not.
            if (isFavorite) {
                button.setLabel(activity.getString(R.string.favorite));
                button.setDefaultTextColor(R.color.white);
                button.setDefaultBackgroud(R.drawable.button_orange);
            }
            else {
                button.setLabel(activity.getString(R.string.favorite));
                button.setDefaultTextColor(R.color.black);
                button.setDefaultBackgroud(R.drawable.button_secondary);
            }
            button.setOnClick(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isFavorite and streamId are captured when the row is bound, so a change in
					// state only reaches the click after the row is bound again.
					if (isFavorite) {
                        button.setIsOnProgress(true);
                        activity.confirmUnfavorite(
                        		button, streamId, name, position);
                    }
                    else {
                        button.setIsOnProgress(true);
                        activity.favoriteUnfavorite(
                        		"favorite", streamId, button, position);
                    }
				}
			});
        }
        catch (JSONException e) {
        	return view;
        }
        return view;
    }

}
