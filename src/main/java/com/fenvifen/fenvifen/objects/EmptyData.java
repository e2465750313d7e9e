/*
 * Placeholder view for empty lists. It inflates empty_layout into itself and lets callers change
 * the message text and the background of the btnInviteFriend container.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public class EmptyData extends LinearLayout {

    private TextView tvEmpty;
    private RelativeLayout mButton;

    public EmptyData(Context context) {
        super(context);
        initLayout(context);
    }

    public EmptyData(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public EmptyData(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Runs in every constructor, so tvEmpty and mButton are set before either setter can be
     * called.
     */
    private void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.empty_layout, this);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mButton = (RelativeLayout) findViewById(R.id.btnInviteFriend);
    }

    /**
     * Takes a resource id, so it overloads rather than overrides View.setBackground(Drawable), and
     * it changes only the button container, not this whole view.
     */
    public void setBackground(int resId){
        mButton.setBackgroundResource(resId);
    }

    public void setLabel(String label){
        tvEmpty.setText(label);
    }
}
