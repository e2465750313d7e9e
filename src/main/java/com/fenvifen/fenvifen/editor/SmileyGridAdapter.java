/*
 * Fills a grid with emoji images, one cell for each short code in the given array. Each cell's
 * drawable id is found through EmojiIcons by short code and loaded by ImageLoader. getItem and
 * getItemId return no data, and selectedPosition is only stored for callers.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;

public final class SmileyGridAdapter extends BaseAdapter {

    private final String[] smileys;
    private Context context;
    private int selectedPosition;

    public SmileyGridAdapter(Context context, String[] smileys) {
        this.smileys = smileys;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.smileys.length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        // A recycled cell is reused when the grid passes one in, and a new one is inflated only
        // otherwise. The image is loaded again every time because the recycled cell may have shown
        // another code.
        if (v == null) {
            v = li.inflate(R.layout.row_smilley_grid, null);
        }

        ImageView imageView = (ImageView) v.findViewById(R.id.imgItemSmilley);

        String shortCode = this.smileys[position];
        int iconId = EmojiIcons.getInstance().getIconResId(shortCode);
        ImageLoader.loadResource(this.context, iconId, imageView);
        return v;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
