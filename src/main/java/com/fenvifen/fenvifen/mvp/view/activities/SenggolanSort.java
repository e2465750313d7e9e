/*
 * Sort orders whose constant names the fragment sends as its sortKey.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

public enum SenggolanSort {
  popular, time
}
