/*
 * Declares a final class that has no fields or methods.
 */
package com.fenvifen.fenvifen.c;

public final class ActionHelper {


}
