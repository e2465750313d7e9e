/*
 * Value holder for a topic: numeric id, label and a group count, each with a getter and setter.
 */
package com.fenvifen.fenvifen.objects;

public class Topik {
    private int id;
    private String label;
    private int group_count;

    /**
     * Arguments come in the order id, group count, label, unlike the field order.
     */
    public Topik(int id, int group_count, String label) {
        this.id = id;
        this.group_count = group_count;
        this.label = label;
    }

    public void setGroup_count(int group_count) {
        this.group_count = group_count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getGroup_count() {
        return group_count;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
