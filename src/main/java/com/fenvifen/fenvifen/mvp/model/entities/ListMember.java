/*
 * Wraps a Member list that the constructor makes empty, never null.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import java.util.ArrayList;
import java.util.List;

public class ListMember {

    public ListMember() {
        this.memberList = new ArrayList<>();
    }

    public List<Member> memberList;

}
