/*
 * Plain entity that GroupsDao maps to the GROUPS table; it stores and returns its seven fields
 * without checks.
 */
package com.fenvifen.fenvifen.db;

/**
 * A group the user follows (own_group 1 for the user's own), keyed by the group id.
 */
public class Groups {

    /**
     * This Long id, not group_id, is the table key: GroupsDao binds it to _id and fills it after
     * an insert, while group_id is an ordinary GROUP_ID column with no unique constraint.
     */
    private Long id;
    private Integer group_id;
    private String name;
    private String avatar;
    private String description;
    private String json;
    private Integer own_group;

    public Groups() {
    }

    public Groups(Long id) {
        this.id = id;
    }

    /**
     * GroupsDao.readEntity calls this with columns 0 to 6 in this same order, so reordering the
     * parameters needs a matching change there.
     */
    public Groups(Long id, Integer group_id, String name, String avatar, String description, String json, Integer own_group) {
        this.id = id;
        this.group_id = group_id;
        this.name = name;
        this.avatar = avatar;
        this.description = description;
        this.json = json;
        this.own_group = own_group;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Integer group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * own_group is an Integer, so besides values such as 0 or 1, a null means the column was NULL.
     */
    public Integer getOwn_group() {
        return own_group;
    }

    public void setOwn_group(Integer own_group) {
        this.own_group = own_group;
    }

}
