/*
 * Adapts two parallel string arrays to two-line list rows. The titles set the row count and are
 * what getItem returns, and each row shows the title and the subtitle at the same index. A row
 * layout is inflated only when no recycled view is passed in, and a recycled view simply gets its
 * two texts replaced.
 */
package com.fenvifen.fenvifen.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class DialogListAdapter extends BaseAdapter {

    private String[] titles;
    private String[] subtitles;
    private Context context;

    /**
     * subtitles needs at least as many entries as titles, or getView throws
     * ArrayIndexOutOfBoundsException at the first index past its end.
     */
    public DialogListAdapter(Context context, String[] titles, String[] _subtitles) {
        this.context = context;
        this.titles = titles;
        subtitles = _subtitles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_dialog_listview, null);
        }

        TextView tvTitle = (TextView) convertView.findViewById(R.id.text1);
        tvTitle.setText(titles[position]);

        TextView tvSubtitle = (TextView) convertView.findViewById(R.id.text2);
        tvSubtitle.setText(subtitles[position]);

        return convertView;
    }
}
