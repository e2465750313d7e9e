/*
 * Fills the activity's suggestion list from the reply to the suggested-users request.
 */
package com.fenvifen.fenvifen.group.preset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class PresetGroupActivity$9$1 extends ApiCallback<String>
{
    private PresetGroupActivity$9 owner;

    PresetGroupActivity$9$1(PresetGroupActivity$9 owner)
    {
        this.owner = owner;
    }

    public final void onFinish() { }

    public final void failure(RetrofitError error)
    {
        super.failure(error);
    }

    public final void success(String s, Response response)
    {
        super.success(s, response);

        try
        {
            JSONObject jsonResult = new JSONObject(s);

            int status = jsonResult.optInt("status");
            // Only a 200 reply touches the list; any other status leaves the old entries in place.
            if (status == 200)
            {
                JSONArray arrSuggest = jsonResult.optJSONArray("suggestion");

                // The list is cleared first, so each reply replaces the entries rather than
                // appending to them.
                owner.activity.suggestions.clear();

                for (int i = 0; i < arrSuggest.length(); i++)
                {
                    JSONObject jsonObject = arrSuggest.getJSONObject(i);

                    // Each entry becomes a user id and username pair; missing keys give 0 and an
                    // empty string.
                    owner.activity.suggestions.add(new PresetOption(jsonObject.optInt("user_id"), jsonObject.optString("username")));
                }
            }
        }
        catch (JSONException e)
        {
        }
    }
}
