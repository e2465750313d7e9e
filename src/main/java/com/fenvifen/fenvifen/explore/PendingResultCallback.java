package com.fenvifen.fenvifen.explore;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;

import org.json.JSONException;

/**
 * Records the result of a PendingClickListener action in the row's JSON.
 */
final class PendingResultCallback implements ActionCompletedListener
{
    private PendingClickListener clickListener;

    PendingResultCallback(PendingClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public final void onActionCompleted(int actionType, boolean success)
    {
        try {
            // The request was cancelled: sets is_pending to 0 whatever actionType or success is;
            // the row shows it the next time getView binds it.
            clickListener.adapter.activity.groups.optJSONObject(clickListener.position).put("is_pending", 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
