/*
 * Plain data holder for one sticker record, with no behaviour of its own. All seven fields are
 * boxed types, so any of them, including urutan and the ids, may be null.
 */
package com.fenvifen.fenvifen.db;

/**
 * One sticker of a category downloaded by a user; urutan is its position.
 */
public class Sticker {

    /**
     * This is a Long rather than a long so that a sticker not yet stored can carry null.
     */
    private Long id;
    private Integer user_id;
    private Integer category_id;
    private Integer sticker_id;
    private String category_name;
    private String url;
    private Integer urutan;

    public Sticker() {
    }

    public Sticker(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order: id, user_id, category_id, sticker_id, category_name, url,
     * urutan. Swapping two of the Integer ids still compiles, so callers must keep this order.
     */
    public Sticker(Long id, Integer user_id, Integer category_id, Integer sticker_id, String category_name, String url, Integer urutan) {
        this.id = id;
        this.user_id = user_id;
        this.category_id = category_id;
        this.sticker_id = sticker_id;
        this.category_name = category_name;
        this.url = url;
        this.urutan = urutan;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public Integer getSticker_id() {
        return sticker_id;
    }

    public void setSticker_id(Integer sticker_id) {
        this.sticker_id = sticker_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getUrutan() {
        return urutan;
    }

    public void setUrutan(Integer urutan) {
        this.urutan = urutan;
    }

}
