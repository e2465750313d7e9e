/*
 * Label and integer value pair for a choice list. toString returns the label, so widgets that
 * render items by toString show the label.
 */
package com.fenvifen.fenvifen.helpers;

import com.fenvifen.fenvifen.mvp.model.entities.PojoDetailProfileKomunitas;

public final class OptionItem
{
    public String label;
    /** The room id; -1 for all rooms. */
    public Integer value;
    /**
     * The constructor does not set this field, so it stays null until assigned.
     */
    public PojoDetailProfileKomunitas.RoomList roomList;

    public OptionItem( String label, Integer value )
    {
        this.label = label;
        this.value = value;
    }

    @Override public final String toString()
    {
        return label;
    }
}
