/*
 * Callback for a post fetch that broadcasts a successful reply on the default EventBus as a
 * profile-tab item. Replies with any status other than 200 are dropped and parse errors are
 * printed. In both of those cases the base callback is still notified.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.sync.TabItem;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class DisplayImageActivity$14 extends ApiCallback<String> {

    DisplayImageActivity$14(DisplayImageActivity activity) {
    }

    @Override
    public final void failure(RetrofitError error) {
        super.failure(error);
    }

    @Override
    public final void onFinish() {
        //no-op
    }

    @Override
    public final void success(String result, Response response) {
        // A null body returns before the base success call, so the base class is not notified for
        // it.
        if(result == null) return;
        try {
            JSONObject responseJson = new JSONObject(result);
            switch (responseJson.optInt("status")) {
                case 200:
                    // Posts the post's JSON text and its id, which is 0 when absent. The reply
                    // must contain a post object or this line throws.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TabItem(responseJson.optJSONObject("post").toString(), TabItem.TAB_PROFILE, responseJson.optJSONObject("post").optInt("id")));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        super.success(result, response);
    }
}
