/*
 * A plain holder pairing a badge title with an integer id, set through public fields.
 */
package com.fenvifen.fenvifen.model;

final public class Badge {
	
	public String title;
	public int id;
	
}
