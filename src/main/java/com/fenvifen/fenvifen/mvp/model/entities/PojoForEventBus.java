/*
 * Container of optional PojoSenggolan payloads, one slot per wrapper, plus an optional category
 * payload; nothing in it is Gson-annotated.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class PojoForEventBus {
    /**
     * Each wrapper is created with the container, so reading a slot never needs a null check on
     * the wrapper, only on the PojoSenggolan inside it.
     */
    public ForSenggolanAkbar forSenggolanAkbar = new ForSenggolanAkbar();
    public ForSenggolanKomunitas forSenggolanKomunitas = new ForSenggolanKomunitas();
    public ForSenggolanKu forSenggolanKu = new ForSenggolanKu();
    public ForSenggolanRiwayat forSenggolanRiwayat = new ForSenggolanRiwayat();
    public ForActivitySenggolan forActivitySenggolan = new ForActivitySenggolan();

    /**
     * Stays null until a sender sets it, so readers must check it.
     */
    public PojoCategorySenggolan pojoCategorySenggolan = null;

    /**
     * The wrappers are inner classes bound to this container, so extra ones are made as
     * container.new ForSenggolanAkbar().
     */
    public class ForSenggolanAkbar {
        public PojoSenggolan pojoSenggolanAkbar = null;
    }

    public class ForSenggolanKomunitas {
        public PojoSenggolan pojoSenggolanKomunitas = null;
    }

    public class ForSenggolanKu {
        public PojoSenggolan pojoSenggolanKu = null;
    }

    public class ForSenggolanRiwayat {
        public PojoSenggolan pojoSenggolanRiwayat = null;
    }

    public class ForActivitySenggolan {
        public PojoSenggolan pojoSenggolanActivity = null;

    }

}
