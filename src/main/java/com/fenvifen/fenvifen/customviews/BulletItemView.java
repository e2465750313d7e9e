package com.fenvifen.fenvifen.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

@SuppressWarnings("all")
/**
 * This custom view is for text with bullet item list.
 */
public final class BulletItemView extends LinearLayout {
    private TextView messageView;

    /**
     * Constructor for bullet item
     *
     * @param context application context
     */
    public BulletItemView(Context context) {
        super(context);
        // The layout is attached as children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.linear_layout_bullet, this);
        findViewById(R.id.imgBullet);
        findViewById(R.id.txtBullet);
        // Only the message text view is kept. setMessage throws if the layout has no
        // txtContentMessageBullet.
        messageView = (TextView) findViewById(R.id.txtContentMessageBullet);
    }

    /**
     * Set bullet view with message.
     *
     * @param message message for bullet
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
