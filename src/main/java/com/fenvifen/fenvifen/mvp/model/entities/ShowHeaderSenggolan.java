package com.fenvifen.fenvifen.mvp.model.entities;

/**
 * Adds nothing to PojoSenggolanDetail; only its runtime class distinguishes it.
 */
public class ShowHeaderSenggolan extends PojoSenggolanDetail {
}
