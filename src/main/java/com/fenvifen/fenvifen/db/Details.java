/*
 * Plain data holder for one DETAILS row: a Long key plus two ids, two reply counts, two reply
 * strings and a post string. Every field is boxed or a String, so each may be null, and DetailsDao
 * stores a null field as SQL NULL and reads NULL back as null.
 */
package com.fenvifen.fenvifen.db;

public class Details {

    /**
     * Null until the row is inserted; DetailsDao then sets it to the row id SQLite assigned.
     */
    private Long id;
    /**
     * Kept unique across the table by the IDX_DETAILS_STATUS_ID index, so two rows cannot share
     * the same non-null value.
     */
    private Integer status_id;
    private Integer user_id;
    private Integer replies_top_count;
    private String replies_top;
    private Integer replies_bottom_count;
    private String replies_bottom;
    private String post;

    public Details() {
    }

    public Details(Long id) {
        this.id = id;
    }

    /**
     * Parameter order must match the column order DetailsDao.readEntity passes in. Neighbouring
     * parameters share types, so swapping two would still compile and silently mix values.
     */
    public Details(Long id, Integer status_id, Integer user_id, Integer replies_top_count, String replies_top, Integer replies_bottom_count, String replies_bottom, String post) {
        this.id = id;
        this.status_id = status_id;
        this.user_id = user_id;
        this.replies_top_count = replies_top_count;
        this.replies_top = replies_top;
        this.replies_bottom_count = replies_bottom_count;
        this.replies_bottom = replies_bottom;
        this.post = post;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus_id() {
        return status_id;
    }

    public void setStatus_id(Integer status_id) {
        this.status_id = status_id;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Integer getReplies_top_count() {
        return replies_top_count;
    }

    public void setReplies_top_count(Integer replies_top_count) {
        this.replies_top_count = replies_top_count;
    }

    public String getReplies_top() {
        return replies_top;
    }

    public void setReplies_top(String replies_top) {
        this.replies_top = replies_top;
    }

    public Integer getReplies_bottom_count() {
        return replies_bottom_count;
    }

    public void setReplies_bottom_count(Integer replies_bottom_count) {
        this.replies_bottom_count = replies_bottom_count;
    }

    public String getReplies_bottom() {
        return replies_bottom;
    }

    public void setReplies_bottom(String replies_bottom) {
        this.replies_bottom = replies_bottom;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

}
