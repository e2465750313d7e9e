/*
 * Plain holder for one RECENT_EMOT row, filled and read by RecentEmotDao. Every field is a boxed
 * type, so a NULL column value stays null instead of becoming zero.
 */
package com.fenvifen.fenvifen.db;

/**
 * An emoji code a user picked, with how often.
 */
public class RecentEmot {

    /**
     * Null until the entity is inserted; RecentEmotDao then stores the SQLite row id here.
     */
    private Long id;
    private Integer user_id;
    private String code;
    private Integer count;

    public RecentEmot() {
    }

    public RecentEmot(Long id) {
        this.id = id;
    }

    public RecentEmot(Long id, Integer user_id, String code, Integer count) {
        this.id = id;
        this.user_id = user_id;
        this.code = code;
        this.count = count;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

}
