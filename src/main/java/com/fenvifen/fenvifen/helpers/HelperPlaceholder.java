/*
 * Declares an empty, final class with no fields or methods.
 */
package com.fenvifen.fenvifen.helpers;

public final class HelperPlaceholder {}
