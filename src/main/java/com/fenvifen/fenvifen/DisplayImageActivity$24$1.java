/*
 * Callback for a reshare request. On failure it resets the reshare icon and shows a failure toast.
 * On success it hands the raw reply to the activity's onReshareResult after the base callback has
 * run.
 */
package com.fenvifen.fenvifen;

import android.widget.ImageView;
import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class DisplayImageActivity$24$1 extends ApiCallback<String> {
    
    private DisplayImageActivity$24 parent;
    
    DisplayImageActivity$24$1(DisplayImageActivity$24 parent) {
        this.parent = parent;
    }

    @Override
    public final void failure(RetrofitError error) {
        // The base failure handling runs first, and only then are the icon and the toast updated.
        super.failure(error);
        
        ((ImageView)parent.activity.findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_hover);
        Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getApplicationContext().getString(R.string.failed_go_reshare_original), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void success(String result, Response response) {
        super.success(result, response);
        
        // The reply string is passed unparsed, so onReshareResult does any status checking itself.
        parent.activity.onReshareResult(result);
    }
}
