/*
 * Shows one help entry as a tappable title. A tap passes the entry's URL to UrlRouter to open it.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.SupportUrls;

public final class HelpItemView extends FrameLayout {
    Context context;
    public HelpItemViewHolder holder;

    public HelpItemView(Context context) {
        super(context);
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_content_help, this);
        holder = new HelpItemViewHolder(this, this);
    }

    /**
     * The URL is captured at bind time, so a reused view opens the URL of its latest item.
     */
    public final void bind(SupportUrls.UrlTitle item) {
        holder.titleText.setText(item.title);
        String url = item.url;
        holder.container.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                new StringBuilder("url : ").append(url);
                AppUtils.noop();
                // The URL is parsed only when the row is tapped, and it is given to Uri.parse
                // exactly as stored.
                new UrlRouter(HelpItemView.this.context, Uri.parse(url)).open();
            }
        });
    }
}
