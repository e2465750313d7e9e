/*
 * Holds an id and a conversation JSON string; both start empty and the constructor replaces them.
 */
package com.fenvifen.fenvifen.pojo;

public class PojoRefreshConversation {
    public String id = "";
    public String jsonConversation = "";

    public PojoRefreshConversation(String id,
                                   String jsonConversation) {
        this.jsonConversation = jsonConversation;
        this.id = id;

    }
}
