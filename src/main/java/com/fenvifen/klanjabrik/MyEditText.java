/*
 * An EditText that shows one trailing icon at a time: a success mark, or an eye used to mask and
 * unmask a password. All icons are loaded per instance and given their intrinsic bounds.
 * enablePasswordToggle switches on toggling; after that, a finger lifted over the icon area swaps
 * between masked and plain input. passwordVisible and toggleEnabled are the state that the toggle
 * methods and onTouchEvent share.
 */
package com.fenvifen.klanjabrik;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;

public class MyEditText extends AppCompatEditText {
    /**
     * passwordVisible true means the text is shown plain. toggleEnabled stays false until
     * enablePasswordToggle, so taps are ignored before then.
     */
    private boolean passwordVisible, toggleEnabled;
    private Drawable visiblePassIcon, successIcon, infoIcon, invisiblePassIcon;

    public MyEditText(Context context) {
        super(context);
        this.passwordVisible = false;
        initIcons(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.passwordVisible = false;
        initIcons(context);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.passwordVisible = false;
        initIcons(context);
    }

    private void initIcons(Context context) {
        infoIcon = ContextCompat.getDrawable(context, R.drawable.info);
        successIcon = ContextCompat.getDrawable(context, R.drawable.success);
        visiblePassIcon = ContextCompat.getDrawable(context, R.drawable.visible_pass);
        invisiblePassIcon = ContextCompat.getDrawable(context, R.drawable.invisible_pass);
        // setCompoundDrawables draws with a drawable's existing bounds, so without these bounds
        // the icons would have zero size.
        successIcon.setBounds(0, 0, successIcon.getIntrinsicWidth(), successIcon.getIntrinsicHeight());
        infoIcon.setBounds(0, 0, infoIcon.getIntrinsicWidth(), infoIcon.getIntrinsicHeight());
        visiblePassIcon.setBounds(0, 0, visiblePassIcon.getIntrinsicWidth(), visiblePassIcon.getIntrinsicHeight());
        invisiblePassIcon.setBounds(0, 0, invisiblePassIcon.getIntrinsicWidth(), invisiblePassIcon.getIntrinsicHeight());
    }

    public final void showSuccessIcon() {
        // Clears any error so its popup and icon do not take the place of the success icon.
        this.setError(null);
        this.setCompoundDrawables(null, null, successIcon, null);
    }

    public final void clearIcon() {
        this.setCompoundDrawables(null, null, null, null);
    }

    public final void enablePasswordToggle() {
        this.setCompoundDrawables(null, null, visiblePassIcon, null);
        visiblePassIcon.setBounds(0, 0, visiblePassIcon.getIntrinsicWidth(), visiblePassIcon.getIntrinsicHeight());
        this.toggleEnabled = true;
        this.passwordVisible = true;
        // Plain-text input, so the field starts unmasked, consistent with passwordVisible being
        // true.
        this.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Only off true with passwordVisible true shows the open eye and clears the flag; every other
     * call shows the crossed eye and sets it true. The input type is never changed here.
     */
    public final void togglePasswordVisibility(boolean off) {
        if (passwordVisible && off) {
            // Keeps the cursor at the end of the text after the icon changes.
            setSelection(getText().toString().length());
            setCompoundDrawables(null, null, visiblePassIcon, null);
            passwordVisible = false;
        } else {
            setSelection(getText().toString().length());
            setCompoundDrawables(null, null, invisiblePassIcon, null);
            passwordVisible = true;
        }
        try {
            requestFocus();
            finalize();
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggling reacts only to finger-up, so a drag that ends on the icon also counts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (toggleEnabled) {
                // a tap over the trailing icon toggles the password mask
                Rect bounds = visiblePassIcon.getBounds();
                int x = (int) event.getX();
                // x is shifted 10px right and must lie between width minus icon width minus twice
                // the right padding, and the full width. For width 600, icon 48 and padding 16,
                // that means x+10 must be in 520..600, so the raw x must be 510..590. The open
                // eye's bounds are used for both icons.
                if ((x += 10) >= (this.getWidth() - bounds.width() - 2 * this.getPaddingRight()) && x <= this.getWidth()) {
                    if (passwordVisible) {
                        // Masks the text: the password variation is added to plain text, with
                        // suggestions turned off.
                        setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD |
                                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        setSelection(getText().toString().length());
                        setCompoundDrawables(null, null, invisiblePassIcon, null);
                        passwordVisible = false;
                    } else {
                        // Unmasks the text by dropping the password variation while keeping
                        // suggestions off.
                        setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        setSelection(getText().toString().length());
                        setCompoundDrawables(null, null, visiblePassIcon, null);
                        passwordVisible = true;
                    }
                    try {
                        requestFocus();
                        finalize();
                    } catch (Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }
            }
        }
        // Ensures the cursor is shown when a touch starts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) this.setCursorVisible(true);
        // Always forwarded to the superclass, so a tap on the icon still focuses the field and
        // places the cursor.
        return super.onTouchEvent(event);
    }
}
