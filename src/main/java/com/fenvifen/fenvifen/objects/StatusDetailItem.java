/*
 * Holds one entry of a status detail list: the status JSON and its id, a main-status flag, a tag,
 * and display flags for replies above or below, the reshared area, and newness. Accessors only
 * store and return values, except setJson, which also caches the id.
 */
package com.fenvifen.fenvifen.objects;

import org.json.JSONObject;

public class StatusDetailItem {
    private boolean hasBottomReply;
    private boolean hasTopReply;
    private boolean isHideResharedArea;
    private boolean isNew = false;
    private boolean isThisTopReply;
    private boolean mainStatus;
    private JSONObject json;
    /**
     * Written only by setJson, so it stays 0 until that call, and it is also 0 when the JSON has
     * no id.
     */
    private int statusID;
    private String tag;

    public StatusDetailItem(boolean mainStatus) {
        this.mainStatus = mainStatus;
    }

    public boolean isMainStatus() {
        return this.mainStatus;
    }

    public void setMainStatus(boolean mainStatus) {
        this.mainStatus = mainStatus;
    }

    public JSONObject getJson() {
        return this.json;
    }

    public void setJson(JSONObject json) {
        // json must not be null, because its id is read immediately and a null argument would
        // throw here.
        this.json = json;
        this.statusID = json.optInt("id");
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isHasTopReply() {
        return this.hasTopReply;
    }

    public void setHasTopReply(boolean hasTopReply) {
        this.hasTopReply = hasTopReply;
    }

    public boolean isHasBottomReply() {
        return this.hasBottomReply;
    }

    public void setHasBottomReply(boolean hasBottomReply) {
        this.hasBottomReply = hasBottomReply;
    }

    public boolean isHideResharedArea() {
        return this.isHideResharedArea;
    }

    public void setHideResharedArea(boolean isHideResharedArea) {
        this.isHideResharedArea = isHideResharedArea;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isThisTopReply() {
        return this.isThisTopReply;
    }

    public void setThisTopReply(boolean isThisTopReply) {
        this.isThisTopReply = isThisTopReply;
    }

    public int getStatusID() {
        return this.statusID;
    }
}
