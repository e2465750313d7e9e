/*
 * Carries the index of an image to delete; the no-argument constructor leaves it at 0.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class DeleteImageEvent {
    public int indexDelete;

    public DeleteImageEvent() {
    }

    public DeleteImageEvent(int indexDelete) {
        this.indexDelete = indexDelete;
    }
}
