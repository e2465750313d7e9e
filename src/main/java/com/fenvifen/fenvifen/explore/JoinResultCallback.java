package com.fenvifen.fenvifen.explore;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;

import org.json.JSONException;

/**
 * Records the result of a JoinClickListener action in the row's JSON.
 */
final class JoinResultCallback implements ActionCompletedListener
{
    private JoinClickListener clickListener;

    JoinResultCallback(JoinClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public final void onActionCompleted(int actionType, boolean success)
    {
        try {
            // The member has left: sets is_member to 0 whatever actionType or success is; the row
            // shows it the next time getView binds it.
            clickListener.adapter.activity.groups.optJSONObject(clickListener.position).put("is_member", 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
