/*
 * A mutable holder for a titled badge group with an id, an expanded flag and a badge list.
 */
package com.fenvifen.fenvifen.model;

import java.util.ArrayList;
import java.util.List;

public final class BadgeGroup {
	
	public boolean expanded;
	public int id;
	public String title;
	public List<Badge> badges;
	
	public BadgeGroup() {
		 // The list starts empty rather than null.
		 badges = new ArrayList<Badge>();
	}
	
}
