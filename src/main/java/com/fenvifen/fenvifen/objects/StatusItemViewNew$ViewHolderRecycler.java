/*
 * Minimal RecyclerView.ViewHolder that passes the item view to its superclass and keeps a
 * reference to the owning StatusItemViewNew; it stores no views of its own.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StatusItemViewNew$ViewHolderRecycler extends RecyclerView.ViewHolder {
    final StatusItemViewNew owner;

    public StatusItemViewNew$ViewHolderRecycler(StatusItemViewNew statusItemViewNew, View view) {
        super(view);
        this.owner = statusItemViewNew;
    }
}
