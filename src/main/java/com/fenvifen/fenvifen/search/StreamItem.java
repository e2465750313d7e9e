package com.fenvifen.fenvifen.search;

/**
 * One row of MoreSearchStreamActivity's results, read from a "streams" entry of the search answer.
 * StreamSearchAdapter binds it; a favourite or unfavourite answer updates isFavorite by list
 * position. Two items with the same stream id are equal, so a page that repeats a stream adds no
 * second row.
 */
final class StreamItem {
    int id;
    String title;
    int favoriteCount;
    boolean isFavorite;
    /** What the composer inserts after "#" when the stream is picked: its name. */
    String mention;

    StreamItem(MoreSearchStreamActivity activity, int id, boolean isFavorite, String title, int favoriteCount) {
        this.id = id;
        this.isFavorite = isFavorite;
        this.title = title;
        this.favoriteCount = favoriteCount;
        this.mention = title;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StreamItem && ((StreamItem) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
