/*
 * Holds the parameters of a selective timeline load: page, group name, query, count, tag and user
 * key. Each setter returns the same instance so calls can be chained, for example new
 * TimelineFilter().setPage(2).setCount(10).setTag(tag). Setters for query and user key are public,
 * and the other four are package-private. Fields that are never set read as 0 for ints and null
 * for strings.
 */
package com.fenvifen.fenvifen.home;

/**
 * DTO
 * Used for selective timeline load
 */
public final class TimelineFilter {

    /**
     * Page
     */
    private int page;

    /**
     * Group name
     */
    private String groupName;

    /**
     * Query term
     */
    private String query;

    /**
     * Count
     */
    private int count;

    /**
     * Tag
     */
    private String tag;

    /**
     * User key
     */
    private String userKey;

    /**
     * Setter page
     *
     * @param page
     */
    final TimelineFilter setPage(int page) {
        this.page = page;

        return this;
    }

    public int getPage() {
        return page;
    }

    /**
     * Group name setter
     *
     * @param groupName
     */
    final TimelineFilter setGroupName(String groupName) {
        this.groupName = groupName;

        return this;
    }

    public String getQuery() {
        return query;
    }

    public TimelineFilter setQuery(String query) {
        this.query = query;

        return this;
    }

    public TimelineFilter setUserKey(String userKey) {
        this.userKey = userKey;

        return this;
    }

    final TimelineFilter setTag(String tag) {
        this.tag = tag;

        return this;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getUserKey() {
        return this.userKey;
    }

    final TimelineFilter setCount(int count) {
        this.count = count;

        return this;
    }

    public int getCount() {
        return this.count;
    }

    public String getTag() {
        return this.tag;
    }

}
