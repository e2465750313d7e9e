package com.fenvifen.fenvifen.mvp.model.entities;

/**
 * Adds nothing to PojoSenggolanDetail; only its runtime class sets it apart.
 */
public class ShowSearchBoxSenggolan extends PojoSenggolanDetail {
}
