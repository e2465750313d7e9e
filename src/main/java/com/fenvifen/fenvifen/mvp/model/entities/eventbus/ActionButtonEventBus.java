/*
 * Carries one item as JSON text in a public field.
 */
package com.fenvifen.fenvifen.mvp.model.entities.eventbus;

public class ActionButtonEventBus {
    public String itemJson;
}
