/*
 * Reloads all drafts. doInBackground fills Draft.allData off the main thread. onPostExecute then
 * copies each entry into a fresh drafts array on the activity, toggles the empty view and tells
 * the adapter to redraw.
 */
package com.fenvifen.fenvifen;

import android.os.AsyncTask;
import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.Draft;

import org.json.JSONArray;
import org.json.JSONException;

final class DraftListActivity$4 extends AsyncTask<Object, Object, Void> {
    private DraftListActivity activity;

    DraftListActivity$4(DraftListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Building a new array rather than appending keeps repeated loads from duplicating
        // entries.
        this.activity.drafts = new JSONArray();

        for(int index = 0; index < Draft.allData.length(); ++index) {
            try {
                StringBuilder builder = new StringBuilder("=> ");
                builder.append(Draft.allData.getJSONObject(index));
                AppUtils.noopAlt();
                // An entry that is not a JSON object throws and is skipped, while the remaining
                // entries are still copied.
                this.activity.drafts.put(Draft.allData.getJSONObject(index));
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        if (this.activity.drafts.length() == 0) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyView.setVisibility(View.GONE);
        }

        this.activity.adapter.notifyDataSetChanged();
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Void doInBackground(Object[] params) {
        Draft.loadAll();
        return null;
    }
}
