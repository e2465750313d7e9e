package com.fenvifen.fenvifen.explore;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;

import org.json.JSONException;

/**
 * Records the result of a LeaveClickListener action in the row's JSON.
 */
final class LeaveResultCallback implements ActionCompletedListener
{
    private LeaveClickListener clickListener;

    LeaveResultCallback(LeaveClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public final void onActionCompleted(int actionType, boolean success) {
        try {
            // The group was joined: when success is true, sets is_member to 1 whatever actionType is; the row
            // shows it the next time getView binds it.
            if (success) {
                clickListener.adapter.activity.groups.optJSONObject(clickListener.position).put("is_member", 1);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
