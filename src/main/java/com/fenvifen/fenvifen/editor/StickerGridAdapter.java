/*
 * Fills a grid with the stickers of one pack, and reads both the sticker count and each image URL
 * from the StickerCache singleton by pack id. The count is kept in itemCount, so it changes only
 * when the adapter is built or notifyDataSetChanged runs.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.StickerCache;

public final class StickerGridAdapter extends BaseAdapter {

    private Context context;
    private int selectedIndex = 0;
    private int packId;
    private int itemCount;

    @Override
    public final int getCount() {
        return itemCount;
    }

    public StickerGridAdapter(Context context, int packId) {
        this.packId = packId;
        this.context = context;
        this.itemCount = StickerCache.getInstance().countStickers(this.packId);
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
    public final void notifyDataSetChanged() {
        // The count is refreshed before the super call so that the grid sees the new size when it
        // redraws. For example, a pack that grew from 8 to 12 stickers still shows 8 cells until
        // this runs.
        itemCount = StickerCache.getInstance().countStickers(this.packId);
        super.notifyDataSetChanged();
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        // A recycled cell is reused, and its URL is looked up again for the new position, so each
        // reused cell loads the right sticker.
        if (v == null) {
            v = li.inflate(R.layout.row_sticker_grid, null);
        }

        ImageView imageView = (ImageView) v.findViewById(R.id.imgItemSmilley);

        String url = StickerCache.getInstance().getCategoryUrl(packId, position);
        new StringBuilder(" ").append(this.packId).append("   ").append(position).append(" url  ").append(url);
        AppUtils.noop();
        ImageLoader.loadUrl(context, url, imageView);

        return v;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * selectedIndex starts at 0 and is only stored and read back by these two methods.
     */
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
