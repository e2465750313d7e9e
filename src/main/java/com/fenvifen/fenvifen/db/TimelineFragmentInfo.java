/*
 * Mutable holder for one row of TIMELINE_FRAGMENT_INFO, written and read by
 * TimelineFragmentInfoDao in the constructor's argument order. Every field is boxed, so any value
 * can be null, and the DAO keeps that null as SQL NULL.
 */
package com.fenvifen.fenvifen.db;

/**
 * One tab of the home timeline (TAG "$home", "$user", "$CustomHashtag", "$CustomGroup"...) or a group filter
 * entry; used marks tabs shown, order their position, title_array_index the filter's checked state.
 */
public class TimelineFragmentInfo {

    private Long id;
    private Integer fragment_id;
    /**
     * Saved in the column ORDER, which is an SQL keyword, so any SQL naming the column needs it
     * quoted, as the DAO does.
     */
    private Integer order;
    private Integer parent_id;
    private Integer MODE;
    private String TAG;
    private String title;
    private Integer title_array_index;
    /**
     * Has three states: true, false, or null when never set; the DAO saves them as 1, 0 or NULL.
     */
    private Boolean used;

    public TimelineFragmentInfo() {
    }

    /**
     * Leaves every field but id null.
     */
    public TimelineFragmentInfo(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order TimelineFragmentInfoDao reads, so a new field
     * has to be added in both places at the same position.
     */
    public TimelineFragmentInfo(Long id, Integer fragment_id, Integer order, Integer parent_id, Integer MODE, String TAG, String title, Integer title_array_index, Boolean used) {
        this.id = id;
        this.fragment_id = fragment_id;
        this.order = order;
        this.parent_id = parent_id;
        this.MODE = MODE;
        this.TAG = TAG;
        this.title = title;
        this.title_array_index = title_array_index;
        this.used = used;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getFragment_id() {
        return fragment_id;
    }

    public void setFragment_id(Integer fragment_id) {
        this.fragment_id = fragment_id;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getMODE() {
        return MODE;
    }

    public void setMODE(Integer MODE) {
        this.MODE = MODE;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTitle_array_index() {
        return title_array_index;
    }

    public void setTitle_array_index(Integer title_array_index) {
        this.title_array_index = title_array_index;
    }

    public Boolean getUsed() {
        return used;
    }

    public void setUsed(Boolean used) {
        this.used = used;
    }

}
