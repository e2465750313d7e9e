/*
 * Builds a button from a layout holding a label and a spinner, switching between a normal state
 * and a progress state that shows the spinner. Setting a click listener also wires the label and
 * spinner, once, to pass their touches and clicks on to this button, so a tap anywhere runs the
 * one listener. The isProgress flag follows the state setters. setIsOnProgress drops clickability
 * during progress and setFinish restores it.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public class ProgressButton extends RelativeLayout {

    RelativeLayout btnRel;
    private TextView txtLabel;
    private ProgressBar btnLoader;
    /**
     * Context app
     */
    private Context context;

    private boolean isProgress = false;
    /**
     * Makes sure the child forwarding is installed only once, whichever of the two listener
     * setters runs first.
     */
    private boolean isSetListener = false;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public ProgressButton(Context context) {
        super(context);
        init(context);
    }
    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setTextColor(int color) {
        txtLabel.setTextColor(color);
    }

    public void setLabel(String txt) {
        txtLabel.setText(txt);
    }

    public void setLabelStyle(int style) {
        // Takes a style resource; this older overload needs the context as well.
        txtLabel.setTextAppearance(getContext(),style);
    }

    public String getLabel() {
        return txtLabel.getText().toString();
    }

    public boolean isProgress() {
        return this.isProgress;
    }

    public void setDefaultBackgroud(int backgroud) {
        setBackgroundResource(backgroud);
        // Only the button_green background swaps the spinner to the black drawable; any other
        // background leaves the spinner drawable as it was.
        if (backgroud==R.drawable.button_green) {
            btnLoader.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.costum_progress_color_black));

        }
    }

    public void setDefaultTextColor(int color) {
        // First treats the value as a color resource id. A raw ARGB value such as 0xFF000000 is
        // not a valid id, so the lookup throws and the value is used as the color itself.
        try {
            txtLabel.setTextColor(getResources().getColor(color));
        } catch (Exception e) {
            txtLabel.setTextColor(color);
        }
    }

    public void setIsOnProgress(boolean isOnProgress) {
        isProgress = isOnProgress;
        // Clickability is dropped on both branches, and the false branch then restores it in
        // setFinish, so passing false leaves a clickable button.
        setClickable(false);

        if (isOnProgress) {
            btnLoader.setVisibility(VISIBLE);
        } else {
            setFinish();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setFinish() {
        isProgress = false;
        setClickable(true);

        btnLoader.setVisibility(GONE);
    }

    /**
     * Unlike setIsOnProgress, this variant hides the label while loading and leaves clickability
     * alone.
     */
    public void setOnPsetOnPregressWithoutTextregressWithoutText(boolean isOnProgress) {
        isProgress = isOnProgress;


        if (isOnProgress) {
            btnLoader.setVisibility(VISIBLE);
            txtLabel.setVisibility(GONE);
        } else {
            setFinishWithoutText();
        }
    }
    public void setFinishWithoutText() {
        isProgress = false;

        txtLabel.setVisibility(VISIBLE);
        btnLoader.setVisibility(GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // setOnClick below behaves the same way.
        if (!isSetListener) {
            isSetListener = true;
            setAnotherClickListener();
        }
        super.setOnClickListener(l);
    }

    public void setOnClick(OnClickListener l) {
        if (!isSetListener) {
            isSetListener = true;
            setAnotherClickListener();
        }
        super.setOnClickListener(l);
    }

    // Forwards touches and clicks on the label and loader to this button
    private void setAnotherClickListener() {
        txtLabel.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The label consumes every touch by returning true. So it mirrors the pressed
                // state onto this button and btnRel, and calls performClick itself on ACTION_UP
                // while this button is clickable.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    setPressed(true);
                    btnRel.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    setPressed(false);
                    btnRel.setPressed(false);

                    if (event.getAction() == MotionEvent.ACTION_UP && isClickable()) {
                        performClick();
                    }
                }

                return true;
            }
        });
        // Clicks on the label or spinner reach the button through mCallClickParentListener, while
        // the label's touch listener above already calls performClick on release.
        txtLabel.setOnClickListener(mCallClickParentListener);
        btnLoader.setOnClickListener(mCallClickParentListener);
    }



    /**
     * Sends a child's click on to this button's own listener while this button is clickable.
     */
    private View.OnClickListener mCallClickParentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked so a button put into progress by setIsOnProgress ignores clicks on its
            // children.
            if (isClickable()) {
                ProgressButton.this.performClick();
            }
        }
    };

    /**
     * Passes Gravity flags to the layout, which places the label and spinner within it.
     */
    public void textAlign(int directed) {
        setGravity(directed);
    }

    private void init(Context context) {
        // Stores the context used by setDefaultBackgroud and inflates the layout into this view,
        // which must contain btnRel, btnTitle and btnLoader.
        this.context = context;

        LayoutInflater.from(getContext()).inflate(R.layout.layout_ldr_button, this);
        btnRel = (RelativeLayout) findViewById(R.id.btnRel);
        txtLabel =  (TextView) findViewById(R.id.btnTitle);
        btnLoader =  (ProgressBar) findViewById(R.id.btnLoader);
    }

}
