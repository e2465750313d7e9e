/*
 * Handles the reply to the coordinate lookup sent by NewPostActivity$59 and copies the place name
 * and address from the JSON body into the activity.
 */
package com.fenvifen.fenvifen.editor;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.client.Response;

final class NewPostActivity$59$1 extends ApiCallback<String>
{
	private NewPostActivity$59 owner;

	NewPostActivity$59$1(NewPostActivity$59 owner)
	{
		super();
		this.owner = owner;
	}

	public final void onFinish()
	{
	}

	/**
	 * Saves the place name and address. A body that is not JSON leaves both unchanged.
	 */
	public final void success(String body, Response response)
	{
		JSONObject json;
		try
		{
			json = new JSONObject(body);
			// optString yields an empty string for a missing key, so a body without "name" or
			// "address" clears that field.
			owner.activity.locationName = json.optString("name");
			owner.activity.locationAddress = json.optString("address");
			json.optInt("id");
		}
		catch (JSONException e) { }
		// The base handler runs whether or not parsing succeeded.
		super.success(body, response);
	}
}
