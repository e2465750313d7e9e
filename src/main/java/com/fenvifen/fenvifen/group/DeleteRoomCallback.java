/*
 * Handles the server's reply to a room delete request. When the reply is a JSON object whose
 * status is 200, it removes the room row from its parent layout and reports completion to the
 * row's listener. It then toasts the reply's message. It reaches the row and id through the
 * DeleteRoomRequestListener that built it.
 */
package com.fenvifen.fenvifen.group;

import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class DeleteRoomCallback extends ApiCallback<String>
{
    /**
     * Holds the row view and room id so the reply can act on the row after the request returns.
     */
    private DeleteRoomRequestListener parent;
    
    DeleteRoomCallback(final DeleteRoomRequestListener parent) {
        this.parent = parent;
    }
    
    @Override
    public final void failure(final RetrofitError retrofitError) {
        super.failure(retrofitError);
    }
    
    @Override
    public final void success(final String s, final Response response) {
        super.success(s, response);
        try {
            final JSONObject jsonObject = new JSONObject(s);
            // optInt falls back to 0, so a reply with no status field leaves the row in place.
            if (jsonObject.optInt("status", 0) == 200) {
                ((LinearLayout)this.parent.view.self.getParent()).removeView(this.parent.view.self);
                this.parent.view.listener.onActionCompleted(this.parent.position, true);
            }
            // Runs whether or not the delete succeeded; optString gives an empty string when there
            // is no message.
            Toaster.showToast(this.parent.view.context, jsonObject.optString("message"));
        }
        catch (JSONException ex) {
            // A reply that is not a JSON object ends here, with no toast and no change to the row.
            ThrowableExtension.printStackTrace(ex);
        }
    }
    
    @Override
    public final void onFinish() {
    }
}
