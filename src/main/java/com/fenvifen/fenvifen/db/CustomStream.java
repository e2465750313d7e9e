/*
 * Plain data holder for one stored record: a Long id, an Integer custom_stream_id and a json
 * string. Each field is a boxed type or a String, so each can be null, and the full constructor
 * takes them in that order.
 */
package com.fenvifen.fenvifen.db;

public class CustomStream {

    private Long id;
    private Integer custom_stream_id;
    private String json;

    public CustomStream() {
    }

    public CustomStream(Long id) {
        this.id = id;
    }

    public CustomStream(Long id, Integer custom_stream_id, String json) {
        this.id = id;
        this.custom_stream_id = custom_stream_id;
        this.json = json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCustom_stream_id() {
        return custom_stream_id;
    }

    public void setCustom_stream_id(Integer custom_stream_id) {
        this.custom_stream_id = custom_stream_id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
