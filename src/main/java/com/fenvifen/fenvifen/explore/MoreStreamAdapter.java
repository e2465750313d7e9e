/*
 * Lists the streams in the owning MoreStreamActivity's streams JSON array as item_list rows that
 * show a "#"-prefixed name, a favorite-count line and a favorite button. getView sets the button's
 * look and listener from is_favorite. Favorited rows get a FavoriteClickListener, which leads to
 * the activity's unfavorite dialog. Other rows get an AddFavoriteClickListener, which calls
 * favoriteUnfavorite with "favorite".
 */
package com.fenvifen.fenvifen.explore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.SBImageButton;

/**
 * The Class MoreStreamAdapter, listing streams with a favorite button.
 */
public final class MoreStreamAdapter
        extends BaseAdapter
{

    /** Our owning activity */
    final MoreStreamActivity activity;

    /**
     * Instantiates a new more stream adapter.
     *
     * @param activity
     *            the activity
     */
    public MoreStreamAdapter(MoreStreamActivity activity)
    {
        super();

        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount()
    {
        // A null streams array gives an empty list rather than a NullPointerException.
        if (this.activity.streams == null)
            return 0;

        return this.activity.streams.length();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position)
    {
        return this.activity.streams.optJSONObject(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // RECYCLING
        if (convertView == null)
        {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_list, parent, false);
        }

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        TextView txtTop = (TextView) convertView.findViewById(R.id.txtTop);
        TextView txtCenter = (TextView) convertView.findViewById(R.id.txtCenter);
        TextView txtBottom = (TextView) convertView.findViewById(R.id.txtBottom);
        SBImageButton button = (SBImageButton) convertView.findViewById(R.id.btnProsess);

        // The shared item_list layout's icon and bottom line are hidden; stream rows use only the
        // top and center texts and the button.
        imgIcon.setVisibility(View.GONE);
        txtBottom.setVisibility(View.GONE);

        try
        {
            String name = "#" + this.activity.streams.optJSONObject(position).getString("name");
            txtTop.setText(name);
            // optString returns "" when users_count is missing, so the line then begins with a
            // space before the favorite text.
            txtCenter.setText(this.activity.streams.optJSONObject(position).optString("users_count") + " " + this.activity.getString(R.string.favorite));

            int id = this.activity.streams.optJSONObject(position).getInt("id");
            // optBoolean gives false when is_favorite is missing or not a boolean or
            // "true"/"false" string, so such rows get the add-favorite state.
            boolean is_favorite = this.activity.streams.optJSONObject(position).optBoolean("is_favorite");
            // Listeners receive the bare name, without the "#" shown in txtTop.
            String stream  = this.activity.streams.optJSONObject(position).getString("name");
            if (is_favorite)
            {
                button.favorited();
                // A new listener is attached on every bind, so the id and position it captures
                // match the row now shown, not an earlier row that used this recycled view.
                button.setOnClickListener(new FavoriteClickListener(this, is_favorite, button, id, stream, position));
            }
            else
            {
                button.addFavorite();
                button.setOnClickListener(new AddFavoriteClickListener(this, id, button, position, stream));
            }
        }
        catch (Exception ex)
        {

        }

        // RETURN VIEW TO CALLER
        return convertView;
    }
}
