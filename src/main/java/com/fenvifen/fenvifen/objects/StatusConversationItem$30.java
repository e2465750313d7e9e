/*
 * Builds the request for more replies once request credentials are ready. It calls
 * getBottomReplies with the item's cursor and callback for the direction given.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class StatusConversationItem$30
  implements RequestCallback
{
  final StatusConversationItem item;
  /**
   * LOAD_PREVIOUS or LOAD_NEXT, chosen by the control that started the load.
   */
  final RequestType requestType;

  StatusConversationItem$30(StatusConversationItem item, RequestType requestType)
  {
    this.item = item;
    this.requestType = requestType;
  }
  
  @Override
  public void onRequestFailed(Throwable error, String message) {}
  
  @Override
  public void onRequestPrepared(String requestKey, String requestToken)
  {
    // the cursor and callback depend on the direction being loaded
    new ApiClient().restAdapter.create(PostAPI.class).getBottomReplies(requestKey, requestToken,
        UserProfile.user_key.isEmpty() ? "" : UserProfile.user_key,
        requestType == RequestType.LOAD_PREVIOUS ? item.conversation_prev : item.conversation_next,
        requestType == RequestType.LOAD_PREVIOUS ? item.loadPreviousCallback : item.loadNextCallback);
  }
}
