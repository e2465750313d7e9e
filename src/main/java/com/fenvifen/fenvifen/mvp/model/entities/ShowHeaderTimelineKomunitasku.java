package com.fenvifen.fenvifen.mvp.model.entities;

/**
 * Same fields as PojoTimelineKomunitaskuDetail; it differs only by runtime class.
 */
public class ShowHeaderTimelineKomunitasku extends PojoTimelineKomunitaskuDetail {

}
