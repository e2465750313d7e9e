/*
 * Pairs a boolean status with an int id; defaults are false and 0.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class PojoDeleteSenggolan {

    public boolean status;
    public int idSenggolan;
}
