/*
 * Holds a label for one preset choice; toString returns it, so any widget that draws items through
 * toString shows the label.
 */
package com.fenvifen.fenvifen.group.preset;

public final class PresetOption {
    private String label;

    @Override
    public final String toString() {
        return this.label;
    }

    public PresetOption(int id, String label) {
        this.label = label;
    }
}
