/*
 * Gson model of a response listing PojoKomunitasDetail entries under "groups", with status,
 * username and a timestamp.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoKomunitas {

    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;
    /**
     * Parsed as int: a JSON number beyond int range makes Gson's parse fail instead of wrapping.
     */
    @SerializedName("timestamp")
    @Expose
    public int timestamp;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("groups")
    @Expose
    public List<PojoKomunitasDetail> groups = null;

}
