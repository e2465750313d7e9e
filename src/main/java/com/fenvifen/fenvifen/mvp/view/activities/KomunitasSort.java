/*
 * Three sort orders; the name of each constant is the key string.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

/**
 * Sort keys of the user's community list; the constant names are stored and sent as the key.
 */
public enum KomunitasSort {
  last_activity, last_visit, alphabet
}
