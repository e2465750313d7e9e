/*
 * Gson model of a response with a status code, two message strings and a list of Member entries
 * read from the "results" key.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PesertaSenggolan {

    /**
     * Primitive int, so an absent "status" key reads as 0, not null.
     */
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;
    @SerializedName("results")
    @Expose
    public List<Member> results = null;

}
