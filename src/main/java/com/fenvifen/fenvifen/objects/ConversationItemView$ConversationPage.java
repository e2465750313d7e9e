/*
 * Three page kinds a conversation item view can be shown for.
 */
package com.fenvifen.fenvifen.objects;

public enum ConversationItemView$ConversationPage {
    PRIVATE_CONVERSATION_LIST,
    PRIVATE_CONVERSATION_DETAIL,
    ONLY_HEADER_MEMBER
}
