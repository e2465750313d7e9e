package com.fenvifen.fenvifen.mvp.model.entities;

/**
 * Same fields as PojoKomunitasDetail; it differs only by runtime class.
 */
public class ShowHeaderKomunitas extends PojoKomunitasDetail {
}
