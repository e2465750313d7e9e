/*
 * Entity holding only a nullable Long id, which ActivitiesDao binds to _id and sets from the row
 * id after an insert.
 */
package com.fenvifen.fenvifen.db;

/**
 * Table kept by the schema; no screen reads or writes its rows.
 */
public class Activities {

    private Long id;

    public Activities() {
    }

    public Activities(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
