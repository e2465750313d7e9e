/*
 * Holds one sticker category record as nine nullable fields: a Long id, with the rest Integer or
 * String values. It has only constructors and plain getters and setters, so no field is validated,
 * defaulted or derived from another.
 */
package com.fenvifen.fenvifen.db;

public class StickerCategory {

    /**
     * A boxed Long, so an absent id can be held as null. The one-argument constructor sets only
     * this field and leaves all the others null.
     */
    private Long id;
    private Integer user_id;
    private Integer category_id;
    private Integer urutan;
    private String category_name;
    private String url_selector_col;
    private String url_selector_bw;
    private String path;
    /**
     * Boxed like the other fields, so a missing value stays null instead of becoming 0.
     */
    private Integer drawable_id;

    public StickerCategory() {
    }

    public StickerCategory(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field order. Several neighbouring parameters share a type, such as
     * category_id and urutan, both Integer. Swapping two of them compiles but stores the values in
     * the wrong fields.
     */
    public StickerCategory(Long id, Integer user_id, Integer category_id, Integer urutan, String category_name, String url_selector_col, String url_selector_bw, String path, Integer drawable_id) {
        this.id = id;
        this.user_id = user_id;
        this.category_id = category_id;
        this.urutan = urutan;
        this.category_name = category_name;
        this.url_selector_col = url_selector_col;
        this.url_selector_bw = url_selector_bw;
        this.path = path;
        this.drawable_id = drawable_id;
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

    public Integer getUrutan() {
        return urutan;
    }

    public void setUrutan(Integer urutan) {
        this.urutan = urutan;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getUrl_selector_col() {
        return url_selector_col;
    }

    public void setUrl_selector_col(String url_selector_col) {
        this.url_selector_col = url_selector_col;
    }

    public String getUrl_selector_bw() {
        return url_selector_bw;
    }

    public void setUrl_selector_bw(String url_selector_bw) {
        this.url_selector_bw = url_selector_bw;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getDrawable_id() {
        return drawable_id;
    }

    public void setDrawable_id(Integer drawable_id) {
        this.drawable_id = drawable_id;
    }

}
