/*
 * Binds the hosting activity's conversations list to ConversationItemView rows, reading each row's
 * fields straight from the entry's JSON. getView fills a row with the post id, unread count and
 * last message. It also wires a click that clears the unread count in both the view and the JSON
 * before opening the detail screen for a result. The adapter reads and writes the activity's
 * conversations, tag, adapter and connectionView fields. getCount follows the size of that list,
 * and notifyDataSetChanged hides the activity's loading view once the list holds any entry.
 */
package com.fenvifen.fenvifen.timeline;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.conversation.ConversationDetailType;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.ConversationItemView;
import com.fenvifen.fenvifen.objects.ConversationItemView$ConversationPage;

import org.json.JSONException;

public final class ConversationListAdapter extends BaseAdapter {
    final PrivateConversationActivity activity;

    public ConversationListAdapter(PrivateConversationActivity activity) {
        super();
        this.activity = activity;
    }

    public final android.view.View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled view is reused only when its simple class name matches ConversationItemView;
        // a missing or different view is replaced by a new white item, which keeps the cast below
        // valid.
        if((convertView == null) || !convertView.getClass().getSimpleName().equalsIgnoreCase(com.fenvifen.fenvifen.objects.ConversationItemView.class.getSimpleName()))
        {
            convertView = new ConversationItemView(activity, ConversationItemView$ConversationPage.PRIVATE_CONVERSATION_LIST);
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        final ConversationItemView itemView;
        itemView = (ConversationItemView)convertView;
        // optInt gives 0 when post_id or unread_post is absent, so such a row gets id 0 and an
        // unread count of 0.
        final int postId = activity.conversations.get(position).json.optInt("post_id");
        itemView.setParentId(postId);
        itemView.setUnreadPost(activity.conversations.get(position).json.optInt("unread_post"));
        itemView.setJSON(activity.conversations.get(position).json.optJSONObject("last_conversation"), activity.tag);
        itemView.setIsJapri(true);

        // Only the last row gets the optional padding, e.g. position 4 in a list of 5.
        if((-1 + activity.conversations.size()) == position)
            itemView.showPaddingOptional();
        // Captured at bind time; after a click clears the count, notifyDataSetChanged rebinds
        // visible rows, so the next bind reads 0.
        final int unreadPost = activity.conversations.get(position).json.optInt("unread_post");
        convertView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent intent = new Intent(activity, DetailPrivateConversationActivity.class);
                intent.putExtra("detail_type", ConversationDetailType.DETAIL_PANIK);
                intent.putExtra("isPesanPanik", true);
                AppUtils.noop();
                // The count is zeroed in the view and written back into the entry's JSON so later
                // rebinds keep it at 0; put can throw JSONException, which is only logged.
                if((unreadPost > 0)) {
                    try {
                        itemView.setUnreadPost(0);
                        activity.conversations.get(position).json.put("unread_post", 0);
                        activity.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }

                intent.putExtra("statusId", postId);
                // Request code 9 is what the activity receives back in its result callback for
                // this launch.
                activity.startActivityForResult(intent, 9);
            }
        });
        return convertView;
    }

    public final int getCount() {
        return activity.conversations.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    /**
     * Besides refreshing rows, hides the activity's loading view once the list is non-empty; with
     * an empty list the loading view is left as it was.
     */
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if(activity.conversations.size() > 0)
            activity.connectionView.hideLoading();
    }
}
