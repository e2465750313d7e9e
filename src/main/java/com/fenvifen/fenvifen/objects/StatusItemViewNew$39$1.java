/*
 * Response callback for a follow-related API request. It parses the body as JSON and shows the
 * server's message in a toast when "status" is not 200. Then, whatever the status, it clears
 * "is_follow" and "is_pending" in the post JSON for the quoted author, the top-level author, or
 * both. It also sets the matching follow buttons back to FOLLOW with grey2 text. Parse errors are
 * printed, and the post is left unchanged when the body itself fails to parse.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class StatusItemViewNew$39$1
  extends ApiCallback<String>
{
	 StatusItemViewNew$39 outer;
	 
	 StatusItemViewNew$39$1(StatusItemViewNew$39 statusItemViewNew$39){
		 outer = statusItemViewNew$39;
	 }
	 
	@Override
	public void success(String body, Response response)
	{
	  try
	  {
	    JSONObject json = new JSONObject(body);
	    // optInt gives 0 when "status" is missing, so such a body also shows a toast.
	    if (json.optInt("status") != 200) {
	    	Toast.makeText(outer.outer.mContext, json.optString("message"), 
	            Toast.LENGTH_SHORT).show();
	    }
	     
		// A quoted post counts as present only when its object has more than two keys. For
		// example, an object holding just two fields skips this block.
		if(outer.outer.parentObject.optJSONObject("quote_post_from") != null &&
				  outer.outer.parentObject.optJSONObject("quote_post_from").length() > 2){
			  outer.outer.parentObject.optJSONObject("quote_post_from").optJSONObject("author").put("is_follow", false);
			  outer.outer.parentObject.optJSONObject("quote_post_from").optJSONObject("author").put("is_pending", false);
			  // btnJoinRQRO is null-checked here, while the reshare button below is used without a
			  // check.
			  if(outer.outer.viewHolder != null && outer.outer.viewHolder.btnJoinRQRO != null){
				  outer.outer.viewHolder.btnJoinRQRO.setButtonType(SbButton.SBButtonType.FOLLOW);
				  outer.outer.viewHolder.btnJoinRQRO.setTextColor(ContextCompat.getColor(outer.outer.mContext, R.color.grey2));
			  }
		  }

		  // The same more-than-two-keys rule decides whether the post is a reshare, and in that
		  // case the top-level author's flags are cleared.
		  if(outer.outer.parentObject.optJSONObject("reshared_by") != null &&
				  outer.outer.parentObject.optJSONObject("reshared_by").length() > 2){
			  outer.outer.parentObject.optJSONObject("author").put("is_follow", false);
			  outer.outer.parentObject.optJSONObject("author").put("is_pending", false);
			  outer.outer.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.FOLLOW);
			  outer.outer.viewHolder.btnJoinFromReshared.setTextColor(ContextCompat.getColor(outer.outer.mContext, R.color.grey2));
		 }
	  }
	  catch (JSONException e)
	  {
		  // A JSONException thrown after the first put leaves the flags that were already written
		  // in place.
		  e.printStackTrace();
	  }
	}

	@Override
	public void onFinish()
	{
	}
}
