/*
 * Groups constant arrays of attribute ids, each listing the attributes that one styled-attribute
 * read fetches; the numeric entries are used exactly as written.
 */
package com.fenvifen.fenvifen;

// Attribute id arrays used to read styled attributes
public final class AttributeIds {
    public static final int[] actionBarAttrs = new int[] { android.R.attr.gravity };
    /**
     * This array is empty, so a read using it requests no attributes.
     */
    public static final int[] emptyAttrs = new int[] { };
    public static final int[] groupAttrs = new int[] { 2130968640, 2130968641, 2130968642, 2130968768 };
    public static final int[] itemAttrs = new int[] { android.R.attr.layout_gravity };
    public static final int[] pagerAttrs = new int[] { 2130968796 };
    public static final int[] stateAttrs = new int[] { 2130968637, 2130968801 };

}
