/*
 * Receives the timestamp and signature from RequestSigner and sends the delete-room call with
 * them, the user key and the stored id. It hands the reply to a DeleteRoomCallback built from this
 * listener. A failed signing step is ignored.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DeleteRoomRequestListener implements RequestCallback
{
    final GroupRoomView view;
    /**
     * The room id chosen in the dialog; DeleteRoomCallback also gives it to the row's listener.
     */
    final int position;
    
    DeleteRoomRequestListener(final GroupRoomView view, final int position) {
        this.view = view;
        this.position = position;
    }
    
    @Override
    public final void onRequestFailed(final Throwable t, final String response) {
    }
    
    @Override
    public final void onRequestPrepared(final String timeStamp, final String signature) {
        // The id goes out as its decimal string, so 42 is sent as "42".
        new ApiClient().restAdapter.create(GroupAPI.class).deleteRoom(timeStamp, signature, UserProfile.user_key, String.valueOf(this.position), new DeleteRoomCallback(this));
    }
}
