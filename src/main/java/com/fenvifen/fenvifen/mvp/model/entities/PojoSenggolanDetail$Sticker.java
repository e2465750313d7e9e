package com.fenvifen.fenvifen.mvp.model.entities;

public class PojoSenggolanDetail$Sticker {

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Sticker(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
