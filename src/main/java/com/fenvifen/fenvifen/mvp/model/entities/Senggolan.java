/*
 * Empty base type with no members; its subclasses share only the type itself.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class Senggolan extends Object {

}
