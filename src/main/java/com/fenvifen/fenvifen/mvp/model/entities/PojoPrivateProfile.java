/*
 * Adds nothing to PojoTimelineKomunitaskuDetail; it only names that shape separately.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class PojoPrivateProfile extends PojoTimelineKomunitaskuDetail {

}
