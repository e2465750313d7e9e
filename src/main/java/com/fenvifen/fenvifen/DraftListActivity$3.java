/*
 * Opens the tapped draft for editing. It reloads the draft into the static Draft state by id and
 * continues only if Draft.id then equals the requested id. It then builds an intent describing the
 * draft's editor state. The intent is either returned as the result when the list was opened from
 * a new post, or used to start NewPostActivity with request code 1.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.objects.Draft;

import org.json.JSONException;

final class DraftListActivity$3 implements android.widget.AdapterView.OnItemClickListener {
    private DraftListActivity activity;

    DraftListActivity$3(DraftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        Draft.clear();
        Draft.load(this.activity.drafts.optJSONObject(position).optInt("id"));
        // only continue when the selected draft was loaded
        if (Draft.id == this.activity.drafts.optJSONObject(position).optInt("id")) {
            Intent intent = new Intent();
            intent.putExtra("showDraft", true);
            intent.putExtra("active_button", 0);
            intent.putExtra("user_mention", "");
            // Each draft must carry a params object, since the result of optJSONObject is
            // dereferenced directly; is_check_in of 1 becomes true, and anything else becomes
            // false.
            intent.putExtra("CheckIn", this.activity.drafts.optJSONObject(position).optJSONObject("params").optInt("is_check_in") == 1);
            intent.putExtra("draft_id", this.activity.drafts.optJSONObject(position).optInt("id"));
            intent.putExtra("is_private_status", Draft.params.optInt("is_private"));
            // Only drafts with post_type 1800 whose params set isReplay get the reply flag and
            // parent_id.
            if (this.activity.drafts.optJSONObject(position).optInt("post_type") == 1800 && this.activity.drafts.optJSONObject(position).optJSONObject("params").optBoolean("isReplay")) {
                intent.putExtra("isFromReply1800", true);
                intent.putExtra("parent_id", this.activity.drafts.optJSONObject(position).optJSONObject("params").optInt("parent_id"));
            }

            try {
                // getInt throws on the first missing key, which skips the later visibility extras;
                // for example, without relPinned_visibility only relAttach_visibility is set.
                intent.putExtra("relAttach_visibility", Draft.params.getInt("relAttach_visibility"));
                intent.putExtra("relPinned_visibility", Draft.params.getInt("relPinned_visibility"));
                intent.putExtra("relImgSmiley_visibility", Draft.params.getInt("relImgSmiley_visibility"));
                intent.putExtra("relSosmed_visibility", Draft.params.getInt("relSosmed_visibility"));
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            if (this.activity.fromNewPost) {
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
            } else {
                intent.setClass(this.activity.getApplicationContext(), NewPostActivity.class);
                this.activity.startActivityForResult(intent, 1);
            }
        }

    }
}
