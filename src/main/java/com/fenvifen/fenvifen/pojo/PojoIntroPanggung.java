/*
 * Subclass of PojoTimelineKomunitaskuDetail that adds no fields or methods of its own.
 */
package com.fenvifen.fenvifen.pojo;

import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;

public class PojoIntroPanggung extends PojoTimelineKomunitaskuDetail{
}
