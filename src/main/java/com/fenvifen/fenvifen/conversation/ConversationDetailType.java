/*
 * Two constants naming the kinds of conversation detail.
 */
package com.fenvifen.fenvifen.conversation;

public enum ConversationDetailType {
    DETAIL_JAPRI,
    DETAIL_PANIK
}
