/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenvifen.fenvifen;

public final class Placeholder {
}
