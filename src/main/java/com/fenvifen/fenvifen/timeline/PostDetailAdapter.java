/*
 * Feeds a list with PostDetailActivity's main post and its replies, reading items,
 * conversationCount, postView and postData from the activity and keeping no state of its own.
 * getCount and getView share one test, conversationCount > items.size() - 1, which decides whether
 * the extra row exists and shifts the later rows down by one. The main post row reuses a recycled
 * PostDetailView or else returns the activity's postView. Reply rows are StatusConversationItem
 * views, and a click on the extra row fetches older replies through loadConversationPage.
 */
package com.fenvifen.fenvifen.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.ConversationItemView;
import com.fenvifen.fenvifen.objects.PostDetailView;
import com.fenvifen.fenvifen.objects.StatusConversationItem;
import com.fenvifen.fenvifen.objects.StatusDetailItem;

/**
 * Rows are the detail items, plus a "more responses" row at position 1 when conversationCount
 * exceeds the loaded replies.
 */
public final class PostDetailAdapter extends BaseAdapter {
    final PostDetailActivity activity;

    public PostDetailAdapter(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // items holds the main post and the loaded replies, so items.size() - 1 replies are loaded.
        if (!this.activity.items.isEmpty() && this.activity.conversationCount > this.activity.items.size() - 1) {
            return this.activity.items.size() + 1;
        }
        return this.activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StatusDetailItem item;
        // Taken for every row except position 1 when the extra row exists.
        if (this.activity.conversationCount <= this.activity.items.size() - 1 || position != 1) {
            int itemIndex = position;
            // Skip the "more responses" row that sits at position 1
            if (this.activity.conversationCount > this.activity.items.size() - 1 && itemIndex > 0) {
                itemIndex = itemIndex - 1;
            }
            // A position past the end shows the previous item. With 5 items, itemIndex 5 shows item 4.
            if (itemIndex >= this.activity.items.size()) {
                item = this.activity.items.get(itemIndex - 1);
            } else {
                item = this.activity.items.get(itemIndex);
            }
            if (item.isMainStatus()) {
                // Reuse is decided by comparing the recycled view's simple class name, ignoring
                // case.
                if (view != null && view.getClass().getSimpleName().equalsIgnoreCase(PostDetailView.class.getSimpleName())) {
                    return view;
                } else {
                    View postDetailView = this.activity.postView;
                    // secondaryPostView is pointed at the same postView each time that view is
                    // handed out.
                    this.activity.secondaryPostView = this.activity.postView;
                    return postDetailView;
                }
            } else if (view == null || !view.getClass().getSimpleName().equalsIgnoreCase(ConversationItemView.class.getSimpleName())) {
                StatusConversationItem replyView = new StatusConversationItem(this.activity);
                LinearLayout root = (LinearLayout) replyView.findViewById(R.id.rootView);
                // Each reply is given the main post's id and author username, so postData must
                // hold post and post.author.
                replyView.setParent(this.activity.postData.optJSONObject("post").optInt("id"), this.activity.postData.optJSONObject("post").optJSONObject("author").optString("username"));
                replyView.setJSON(item.getJson(), item.getTag(), true, false);
                // Rows after the first reply get a divider.
                replyView.setDivider(itemIndex > 1);
                // A top padding of 10dp is added only at index 0; a row at index items.size(),
                // reached past the end, gets no top padding.
                if (itemIndex == 0) {
                    root.setPadding(AppUtils.dpToPixels(8.0f), AppUtils.dpToPixels(10.0f), AppUtils.dpToPixels(8.0f), 0);
                } else if (itemIndex == this.activity.items.size()) {
                    root.setPadding(AppUtils.dpToPixels(8.0f), AppUtils.dpToPixels(0.0f), AppUtils.dpToPixels(8.0f), 0);
                }
                return replyView;
            } else {
                return view;
            }
        } else if (view == null || view instanceof StatusConversationItem || view.findViewById(R.id.txtMoreResponse) == null) {
            // A recycled reply row holds a txtMoreResponse of its own (for its thread), so only a
            // recycled "more responses" row is reused here.
            View loadMoreButton = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_status_content_more_response, parent, false);
            TextView text = (TextView) loadMoreButton.findViewById(R.id.txtMoreResponse);
            // The progress bar of the newest extra row is kept on the activity for the loading
            // step.
            this.activity.previousProgress = (ProgressBar) loadMoreButton.findViewById(R.id.pbLoadPrevious);
            // Shows how many replies are not loaded: conversationCount 10 with 4 items gives 10 -
            // 4 + 1 = 7.
            text.setText(String.format(this.activity.getString(R.string.more_comment_), Integer.valueOf((this.activity.conversationCount - this.activity.items.size()) + 1)));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is refreshed before loadConversationPage starts fetching older
                    // replies.
                    PostDetailAdapter.this.activity.adapter.notifyDataSetChanged();
                    PostDetailAdapter.this.activity.loadConversationPage(ReplyLoadMode.LOAD_PREVIOUS);
                }
            });
            view = loadMoreButton;
        }

        return view;
    }
}
