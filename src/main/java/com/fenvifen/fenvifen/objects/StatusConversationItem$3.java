/*
 * Callback for loading later replies. It handles the server status, appends each new reply as a
 * ConversationSmallItemView at the bottom of the reply container, and keeps the latest
 * "conversation_next" cursor. The next-response panel stays visible, and gets a fresh listener,
 * only while that cursor is not empty.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class StatusConversationItem$3
  extends ApiCallback<String>
{
  final StatusConversationItem item;

  StatusConversationItem$3(StatusConversationItem item)
  {
    super();
    this.item = item;
  }
  
  @Override
  public void onFinish()
  {
    item.pbLoadNext.setVisibility(View.GONE);
    if (item.conversation_next.isEmpty()) {
      item.panelNextResponse.setVisibility(View.GONE);
    }
    // When the host screen is the reply detail screen, its scroll container is moved to vertical
    // offset 130.
    if (item.context.getClass().getName().equalsIgnoreCase(TanggapanDetailActivity.class.getName())) {
      ((TanggapanDetailActivity)item.context).scrollContainer.scrollTo(0, 130);
    }
  }
  
  @Override
  public void success(String body, Response response)
  {
    item.pbLoadNext.setVisibility(View.GONE);
    try
    {
      JSONObject result = new JSONObject(body);
      // Status 204 hides the panel and ends handling, leaving the cursor as it was.
      if (result.optInt("status") == 204)
      {
        item.panelNextResponse.setVisibility(View.GONE);
        return;
      }
      // Any status other than 200 or 204 ends handling without changing the panel.
      if (result.optInt("status") != 200) {
        return;
      }
      JSONArray conversations = result.optJSONArray("conversation");
      if ((conversations != null) && (conversations.length() > 0))
      {
        int j = 0;
        while (j < conversations.length())
        {
          JSONObject conversation = conversations.optJSONObject(j);
          // The cursor is overwritten for each conversation, so the last entry's value is the one
          // kept.
          item.conversation_next = conversation.optString("conversation_next");
          JSONArray replies = conversation.optJSONArray("conversation");
          if ((replies != null) && (replies.length() > 0))
          {
            int i = 0;
            while (i < replies.length())
            {
              // the reply with idAfterPost is not added again
              if (item.idAfterPost != replies.optJSONObject(i).optInt("id"))
              {
                ConversationSmallItemView replyView = new ConversationSmallItemView(item.context);
                replyView.setFromTanggapanDetail(item.isFromTanggapanDetail);
                replyView.setParentId(item.statusId);
                replyView.setQuickReply(item.edQuickReply);
                replyView.setJSON(new PostJsonMapper().parsePost(replies.optJSONObject(i).toString(), false), item.tag);
                replyView.setAuthorParent(item.itemJson.optJSONObject("in_reply_to").optString("username", ""));
                replyView.startAnimation(AnimationUtils.loadAnimation(item.context, R.anim.fade_in));
                // Without an index, each reply is appended after the replies already shown.
                item.containerConversation.addView(replyView);
              }
              i += 1;
            }
          }
          j += 1;
        }
      }
    }
    catch (JSONException e)
    {
      // After a parse error the panel is still updated from the current cursor below.
      ThrowableExtension.printStackTrace(e);
    }
    // An empty cursor means no later replies remain, so the panel is hidden.
    if (item.conversation_next.isEmpty())
    {
      item.panelNextResponse.setVisibility(View.GONE);
      return;
    }
    item.panelNextResponse.setVisibility(View.VISIBLE);
    // A new listener is set after each successful page, so a tap loads the following page.
    item.txtNextResponse.setOnClickListener(new StatusConversationItem$3$1(this));
  }
}
