package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class DateTimeViewHolder extends RecyclerView.ViewHolder {

    TextView dateView;
    TextView timeView;

    /**
     * Views are found on timeSenggolanView, not on v. TimeSenggolanView passes itself as both, so the two
     * are the same view.
     */
    public DateTimeViewHolder(TimeSenggolanView timeSenggolanView, View v) {
        super(v);

        dateView = (TextView) timeSenggolanView.findViewById(R.id.tv_date);
        timeView = (TextView) timeSenggolanView.findViewById(R.id.tv_time);
    }

}
