package com.fenvifen.fenvifen.search;

/**
 * One search suggestion, holding its type, display text, id and raw JSON.
 */
final class SearchResultItem {

    int type; // 1 = people, 2 = stream, 3 = group

    /**
     * display text, e.g. the stream title
     */
    String text;
    /**
     * item id
     */
    Long id;
    /**
     * whole JSON block in string
     */
    String json;

    /**
     * The activity argument is not stored.
     */
    SearchResultItem(NestedSearchActivity activity) {
    }
}
