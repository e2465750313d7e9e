/*
 * Combines a text label and an AppCompatRadioButton from the labeled_radio_button layout into one
 * view. All three constructors route through init, so both children are always bound. The label
 * text and the view id are set together through setContent, and the checked state is forwarded to
 * the inner button.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public class LabeledRadioButton extends RelativeLayout {
    private AppCompatRadioButton rb;
    private TextView tv;

    public LabeledRadioButton(Context context) {
        super(context);
        init(context);
    }

    public LabeledRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabeledRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.labeled_radio_button, this);
        tv = (TextView) findViewById(R.id.tv);
        rb = (AppCompatRadioButton) findViewById(R.id.rb);
    }

    /**
     * The id is set on this container, not on the inner radio button, so callers identify the
     * chosen option by this view's id.
     */
    public void setContent(String text, int id) {
        tv.setText(text);
        setId(id);
    }

    /**
     * Returns the label text, not any text on the radio button.
     */
    public String getText() {
        return tv.getText().toString();
    }

    /**
     * Changes only the inner button. The container itself holds no checked state.
     */
    public void setChecked(boolean checked) {
        rb.setChecked(checked);
    }
}
