/*
 * Holds the data for one entry of the category list: ids, names, an avatar URL, raw JSON text, an
 * optional file info object, and flags for checked, restricted and locked. Values come in through
 * one of two constructors, and the tag, flags and file info can be changed later through setters.
 * CategoryAdapter reads avatarUrl directly, so that field is package-private.
 */
package com.fenvifen.fenvifen.editor;

import org.json.JSONObject;

public final class CategoryItem {

    String avatarUrl;
    private String name;
    private String realName;
    private String roomName;
    private int id;
    private int level;
    private int type;
    private boolean checked;
    /**
     * Raw JSON text; in room mode CategoryAdapter parses it as an array and reads the entry at the
     * row's position.
     */
    private String jsonData;
    private String tag;
    private boolean restricted;
    private boolean locked;
    /**
     * Null unless the nine-argument constructor or setFileInfo supplies it; CategoryAdapter reads
     * its "file_url" key.
     */
    private JSONObject fileInfo;

    public CategoryItem(int id, int level, String name, String realName, String avatarUrl, boolean checked, String jsonData, int type) {
        this.id = id;
        this.level = level;
        this.name = name;
        this.realName = realName;
        // roomName is set to realName in both constructors and has no setter, so the two always
        // hold the same string.
        this.roomName = realName;
        this.avatarUrl = avatarUrl;
        this.checked = false;
        this.jsonData = jsonData;
        this.type = type;
    }

    public CategoryItem(int id, int level, String name, String realName, String avatarUrl, boolean checked, String jsonData, int type, JSONObject fileInfo) {
        this.id = id;
        this.level = 0;
        this.name = name;
        this.realName = realName;
        this.roomName = realName;
        this.avatarUrl = avatarUrl;
        this.checked = checked;
        this.jsonData = jsonData;
        this.type = 1;
        this.fileInfo = fileInfo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realName;
    }

    public int getType() {
        return type;
    }

    public String getJsonData() {
        return jsonData;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public JSONObject getFileInfo() {
        return this.fileInfo;
    }

    public void setFileInfo(JSONObject fileInfo) {
        this.fileInfo = fileInfo;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean b) {
        this.locked = b;
    }
}
