/*
 * Adds nothing to FollowerPojo; it only gives that shape another type.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class Peserta extends FollowerPojo {
}
