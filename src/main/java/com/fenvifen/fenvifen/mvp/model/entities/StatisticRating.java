package com.fenvifen.fenvifen.mvp.model.entities;

/**
 * Adds nothing to DetailRating; only the runtime class differs.
 */
public class StatisticRating extends DetailRating {

}
