package com.fenvifen.fenvifen.mvp.model.entities;

/**
 * Adds no fields; only its runtime type sets it apart from the parent.
 */
public class AllGroupFooter extends PojoKomunitasDetail{
    //Dummy class for footer all group
}
