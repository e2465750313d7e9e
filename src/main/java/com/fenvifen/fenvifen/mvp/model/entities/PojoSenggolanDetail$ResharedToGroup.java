package com.fenvifen.fenvifen.mvp.model.entities;

/**
 * This type declares no JSON fields, so Gson ignores every key given here.
 */
public class PojoSenggolanDetail$ResharedToGroup {
    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$ResharedToGroup(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
