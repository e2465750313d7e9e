/*
 * Adds nothing to Senggolan; only its runtime class sets it apart from its siblings.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class SenggolanStatus extends Senggolan {

}
