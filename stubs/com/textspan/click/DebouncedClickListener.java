// Stand-in for the clickable-text-span library the app uses for @user, +group, #stream and link spans
// (not served; the decompiled code also named it com.d.a.a_2, LinkClickHandler, BaseClickListener and
// MyClickableSpan).
package com.textspan.click;

import android.text.style.ClickableSpan;
import android.view.View;

/** A text span whose taps go to {@link #onClick(View)}; subclasses say what a tap opens. */
public abstract class DebouncedClickListener extends ClickableSpan {
    @Override
    public abstract void onClick(View widget);
}
