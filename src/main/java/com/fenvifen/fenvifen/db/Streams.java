/*
 * Plain mutable holder for one STREAMS row that StreamsDao reads and writes; the no-argument and
 * id-only constructors leave name and json null, which StreamsDao stores as NULL.
 */
package com.fenvifen.fenvifen.db;

/**
 * A favourite stream (hashtag) by name.
 */
public class Streams {

    private Long id;
    private String name;
    private String json;

    public Streams() {
    }

    public Streams(Long id) {
        this.id = id;
    }

    public Streams(Long id, String name, String json) {
        this.id = id;
        this.name = name;
        this.json = json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
