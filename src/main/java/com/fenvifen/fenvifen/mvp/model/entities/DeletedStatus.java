/*
 * Pairs a list position with a status id; the constructor takes the index first and the id second.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class DeletedStatus {
    public int indexList;
    public int statusId;

    public DeletedStatus(int indexList, int statusId) {
        this.statusId = statusId;
        this.indexList = indexList;
    }
}
