/*
 * Holds a single boolean status and carries no Gson annotations.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class FinishCreatedSenggolan {
    public boolean status;
}
