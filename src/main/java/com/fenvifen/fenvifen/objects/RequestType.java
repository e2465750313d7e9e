/*
 * Names two request kinds, one for loading previous and one for loading next.
 */
package com.fenvifen.fenvifen.objects;

enum RequestType {
    LOAD_PREVIOUS,
    LOAD_NEXT
}
