/*
 * Text input layout that can place a success icon at the right end of its error message line.
 * showSuccessIcon reaches the private mErrorView field of TextInputLayout by reflection and sets
 * the drawable loaded when the view is constructed. If the field is not found or not accessible,
 * the exception is printed and the view stays as it was.
 */
package com.fenvifen.fenvifen.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.lang.reflect.Field;

public class SBTextInputLayout extends TextInputLayout {
    public SBTextInputLayout(Context context) {
        super(context);
    }

    public SBTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Field initializer, so the drawable is loaded in each constructor, after the super call.
     */
    private Drawable successIcon = getResources().getDrawable(R.drawable.success);

    public final void showSuccessIcon() {
        try {
            // the error view is private in TextInputLayout, so it is reached through reflection
            Field privateMessageViewField = TextInputLayout.class.getDeclaredField("mErrorView");
            privateMessageViewField.setAccessible(true);
            TextView errorMessageTextView = (TextView) privateMessageViewField.get(this);
            // Intrinsic bounds draw the icon at its own size; the start, top and bottom slots are
            // cleared.
            errorMessageTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, successIcon, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            new StringBuilder("NoSuchFieldException ").append(e.getMessage());
            AppUtils.noop();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            new StringBuilder("IllegalAccessException ").append(e.getMessage());
            AppUtils.noop();
        }
    }
}
