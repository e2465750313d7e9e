/*
 * Plain holder for one stream's id, name, image and favorite flag, filled and read through its
 * getters and setters.
 */
package com.fenvifen.fenvifen.objects;

public class FavoriteStream {
    /**
     * Fields are package-private, so classes in this package can also read and write them
     * directly.
     */
    int idStream;
    String imageStream, nameStream;
    boolean isFavorite;

    public int getIdStream() {
        return idStream;
    }

    public void setIdStream(int idStream) {
        this.idStream = idStream;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean getIsFavorite() {
        return this.isFavorite;
    }

    public String getNameStream() {
        return nameStream;
    }

    public void setNameStream(String nameStream) {
        this.nameStream = nameStream;
    }

    public String getImageStream() {
        return imageStream;
    }

    public void setImageStream(String imageStream) {
        this.imageStream = imageStream;
    }
}
