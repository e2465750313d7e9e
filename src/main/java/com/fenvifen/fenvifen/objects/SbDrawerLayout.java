/*
 * Drawer layout whose every constructor assigns the fixed navigation drawer id, so code looking it
 * up by that id finds it however the view was created.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.fenvifen.fenvifen.R;

public class SbDrawerLayout extends DrawerLayout {

    public SbDrawerLayout(Context context) {
        super(context);

        this.setId(R.id.fenvifen_navigation_drawer);
    }

    public SbDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set after super, so it replaces any android:id given in the layout.
        this.setId(R.id.fenvifen_navigation_drawer);
    }

    public SbDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setId(R.id.fenvifen_navigation_drawer);
    }
}
