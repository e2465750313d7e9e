/*
 * Wraps one conversation's JSON object and caches its post_id, which optInt gives as 0 when
 * absent.
 */
package com.fenvifen.fenvifen.timeline;

import org.json.JSONObject;

final class ConversationEntry {
        JSONObject json;
        int postId;

        public ConversationEntry(PrivateConversationActivity activity, JSONObject json) {
            this.json = json;
            this.postId = this.json.optInt("post_id");
        }
    }
