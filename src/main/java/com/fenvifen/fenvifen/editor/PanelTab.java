/*
 * Integer tab mode constants that panel code compares panelMode against; $VALUES lists them in
 * order 1, 2, 3.
 */
package com.fenvifen.fenvifen.editor;

public final class PanelTab
{


    protected PanelTab()
    {
    }

    public static final int TAB_CUSTOM = 3;
    public static final int TAB_MONGKLUNG = 2;
    public static final int TAB_RECENT = 1;
    private static final int $VALUES[] = {
            TAB_RECENT, TAB_MONGKLUNG, TAB_CUSTOM
    };

}
