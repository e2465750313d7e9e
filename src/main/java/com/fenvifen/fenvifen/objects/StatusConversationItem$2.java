/*
 * Callback for loading earlier replies. It parses the server's "conversation" array and inserts
 * each reply as a ConversationSmallItemView at the top of the reply container. It also stores the
 * next "conversation_prev" cursor, and hides the load-previous progress bar and the more-responses
 * panel once nothing is left to fetch.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class StatusConversationItem$2
  extends ApiCallback<String>
{
  final StatusConversationItem item;

  StatusConversationItem$2(StatusConversationItem item)
  {
    super();
    this.item = item;
  }
  
  @Override
  public void onFinish()
  {
    item.pbLoadPrevious.setVisibility(View.GONE);
    // The panel is hidden once the shown children reach the item's reply count. For example, 10
    // children against repliesCount 10 hides it.
    if (item.containerConversation.getChildCount() >= item.repliesCount) {
      item.panelMoreResponse.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void success(String body, Response response)
  {
    try
    {
      JSONArray conversations = new JSONObject(body).optJSONArray("conversation");
      if ((conversations != null) && (conversations.length() > 0))
      {
        int j = 0;
        while (j < conversations.length())
        {
          JSONObject conversation = conversations.optJSONObject(j);
          JSONArray replies = conversation.optJSONArray("conversation");
          // The cursor is overwritten for each conversation, so the last entry's value is the one
          // kept.
          item.conversation_prev = conversation.optString("conversation_prev");
          if ((replies != null) && (replies.length() > 0))
          {
            int i = 0;
            while (i < replies.length())
            {
              ConversationSmallItemView replyView = new ConversationSmallItemView(item.context);
              replyView.setFromTanggapanDetail(item.isFromTanggapanDetail);
              replyView.setParentId(item.statusId);
              replyView.setQuickReply(item.edQuickReply);
              replyView.setJSON(new PostJsonMapper().parsePost(replies.optJSONObject(i).toString(), false), item.tag);
              replyView.setAuthorParent(item.itemJson.optJSONObject("in_reply_to").optString("username", ""));
              replyView.startAnimation(AnimationUtils.loadAnimation(item.context, R.anim.fade_in));
              // older replies are inserted above the ones already shown
              item.containerConversation.addView(replyView, i);
              i += 1;
            }
          }
          j += 1;
        }
      }
    }
    catch (JSONException e)
    {
      // Parse errors are only printed, and the steps after the catch still run.
      ThrowableExtension.printStackTrace(e);
    }
    item.pbLoadPrevious.setVisibility(View.GONE);
    // An empty cursor means there are no more earlier replies, so the panel is hidden.
    if (item.conversation_prev.isEmpty()) {
      item.panelMoreResponse.setVisibility(View.GONE);
    }
  }
}
