/*
 * Final class with no fields or methods of its own.
 */
package com.fenvifen.fenvifen.helpers;

public final class BlankHelper {
}
