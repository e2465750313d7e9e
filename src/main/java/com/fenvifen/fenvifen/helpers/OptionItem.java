package com.fenvifen.fenvifen.helpers;

import com.fenvifen.fenvifen.mvp.model.entities.PojoDetailProfileKomunitas;

public final class OptionItem
{
    public String label;
    public Object value;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public PojoDetailProfileKomunitas.RoomList roomList;

    public OptionItem( String label, Object value )
    {
        this.label = label;
        this.value = value;
    }

    /**
     * Widgets that render items through toString show the label.
     */
    @Override public final String toString()
    {
        return label;
    }
}
