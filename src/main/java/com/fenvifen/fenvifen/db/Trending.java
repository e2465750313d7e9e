/*
 * Mutable holder with boxed, nullable fields whose constructors and setters store values as given.
 */
package com.fenvifen.fenvifen.db;

/**
 * A trending item as the explore screens cache it.
 */
public class Trending {

    private Long id;
    private Integer trending_id;
    private String data_type;
    private Integer point;
    private String json;

    public Trending() {
    }

    /**
     * Only id is set; the rest stay null until their setters run.
     */
    public Trending(Long id) {
        this.id = id;
    }

    /**
     * Sets all five fields in the order given, with no checks, so any of them may be null.
     */
    public Trending(Long id, Integer trending_id, String data_type, Integer point, String json) {
        this.id = id;
        this.trending_id = trending_id;
        this.data_type = data_type;
        this.point = point;
        this.json = json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTrending_id() {
        return trending_id;
    }

    public void setTrending_id(Integer trending_id) {
        this.trending_id = trending_id;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
