package com.fenvifen.fenvifen.mvp.model.entities;

/**
 * Adds no fields; only its runtime type sets it apart from the parent.
 */
public class GanjilForSenggolan extends PojoSenggolanDetail {
    // Dummy class for senggolan ganjil
}
