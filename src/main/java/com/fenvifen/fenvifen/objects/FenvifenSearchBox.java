/*
 * Search field that shows a close icon while it holds text and clears its text when that icon is
 * tapped. init() routes the view's own text, focus and editor events through this class, which
 * forwards each one to the single caller-supplied listener kept by the overridden setters.
 * onTextChanged adds or removes the close icon, and onTouchEvent hit-tests the icon's area near
 * the right edge when the finger lifts.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Registers itself as its own focus and editor listener and relays text events to itself. The public setters keep only one
 * custom listener each, so a second addTextChangedListener() replaces the first rather than
 * adding.
 */
public class FenvifenSearchBox extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * Drawn as the right compound drawable; its bounds also give the width used by the hit test in
     * onTouchEvent.
     */
    private Drawable imgClose = getResources().getDrawable(R.drawable.close_default);
    private TextWatcher customTextWatcher;
    private OnFocusChangeListener customOnFocusChangeListener;
    private OnEditorActionListener customOnEditorActionListener;
    /**
     * Bounds of the close icon, refreshed on each qualifying touch.
     */
    private Rect rBound;

    public FenvifenSearchBox(Context context) {
        super(context);
        init(false);
    }

    /**
     * Only this constructor swallows errors from init(), which can leave the view without its
     * relay listeners.
     */
    public FenvifenSearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            init(false);
        } catch (Exception e) {
            return;
        }
    }

    public FenvifenSearchBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(false);
    }

    /**
     * Every constructor passes false, so the view starts without the close icon; super setters are
     * called because this class's overrides only store the custom listener.
     */
    public void init(boolean isclear) {
        setCompoundDrawables(null, null, null, null);
        initView(isclear);
        // the view relays text events to itself and forwards them to the single custom listener set by callers;
        // onTextChanged already runs as the view's own hook, so the relay skips it
        super.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                FenvifenSearchBox.this.beforeTextChanged(s, start, count, after);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                FenvifenSearchBox.this.afterTextChanged(s);
            }
        });
        super.setOnFocusChangeListener(this);
        super.setOnEditorActionListener(this);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (customTextWatcher != null) {
            customTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    public void addTextChangedListener(TextWatcher tw) {
        customTextWatcher = tw;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        customOnFocusChangeListener = onFocusChangeListener;
    }

    public void setOnEditorActionListener(OnEditorActionListener onEditorActionListener) {
        customOnEditorActionListener = onEditorActionListener;
    }

    /**
     * Any text shows the close icon; it is removed only when the text is empty and the change
     * starts at 0.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (start <= 0 && s.length() <= 0) {
            setCompoundDrawables(null, null, null, null);
        } else {
            initView(true);
        }
        if (customTextWatcher != null) {
            customTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    public void afterTextChanged(Editable s) {
        if (customTextWatcher != null) {
            customTextWatcher.afterTextChanged(s);
        }
    }

    private void initView(boolean isClear) {
        setCompoundDrawables(null, null, null, null);

        // The drawables were cleared just above, so the right slot (index 2) is null and the icon
        // is set whenever isClear is true.
        if (isClear && (getCompoundDrawables() == null || (getCompoundDrawables() != null && getCompoundDrawables()[2] == null))) {
            setCompoundDrawables(null, null, imgClose, null);
            imgClose.setBounds(0, 0, imgClose.getIntrinsicWidth(), imgClose.getIntrinsicHeight());
            imgClose.setVisible(isClear,true);
            setSingleLine(true);
            setCompoundDrawablePadding(AppUtils.dpToPixels(10.0f));
        }
        // Hint, minimum height, text size and hidden cursor are reapplied on every call; the
        // cursor becomes visible again on touch down.
        setHint(getContext().getString(R.string.type_keyword_hint));
        setMinHeight(AppUtils.dpToPixels(32.0f));
        setTextSize(14.0f);
        setCursorVisible(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Tested only on a finger lift (action 1, ACTION_UP) while an icon exists and the field
        // has text.
        if (!(event.getAction() != 1 || this.imgClose == null || getText().length() <= 0)) {
            this.rBound = this.imgClose.getBounds();
            // Both coordinates are shifted by 10px; e.g. on a 400px-wide view with a 40px icon and
            // 8px left padding, the icon area starts at 400 - 40 - 16 = 344, so a raw x of 334 or
            // more qualifies.
            int tappedX = ((int) event.getX()) + 10;
            int tappedY = ((int) event.getY()) + 10;
            // a tap on the close icon clears the text
            if (tappedX >= (getWidth() - this.rBound.width()) - (getPaddingLeft() * 2) && tappedX <= getWidth() - getPaddingRight() && tappedY >= -getPaddingTop() && tappedY <= getHeight() - getPaddingBottom()) {
                setText("");
                try {
                    requestFocus();
                    finalize();
                } catch (Throwable throwable) {
                    ThrowableExtension.printStackTrace(throwable);
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setCursorVisible(true);
        }
        return super.onTouchEvent(event);
    }

    protected void finalize() {
    }

    /**
     * Returns false so the default handling of the editor action still runs after the custom
     * listener.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (customOnEditorActionListener != null) {
            customOnEditorActionListener.onEditorAction(v, actionId, event);
        }
        return false;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (customOnFocusChangeListener != null) {
            customOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * An empty or already searched box shows no background; while the user types it is shown.
     */
    public void setTransparency(boolean transparent) {
        // Alpha 0 hides the background and 255 shows it fully; mutate() keeps the change from
        // affecting other views sharing the drawable.
        if (getBackground() != null) {
            getBackground().mutate().setAlpha(transparent ? 0 : 255);
        }
    }

    /**
     * Replaces the close icon with a fresh drawable, which gets bounds and appears only on the
     * next initView(true) call.
     */
    public void chageDrawableClose() {
        imgClose = getResources().getDrawable(R.drawable.close_default);

    }
}
