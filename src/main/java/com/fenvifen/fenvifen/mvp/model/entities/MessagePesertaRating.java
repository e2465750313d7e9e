/*
 * Extends DetailRating with a single PesertaRating, using the inner class it inherits from
 * DetailRating.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class MessagePesertaRating  extends DetailRating{
    public PesertaRating pesertaRating;
}
