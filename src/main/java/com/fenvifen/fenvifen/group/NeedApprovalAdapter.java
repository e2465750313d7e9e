/*
 * Shows pending join requests, each row an ItemUser in request-to-join mode with accept and reject
 * actions. Either action stores the request's userId in activity.pendingUserId and then opens
 * dialog 1 for accept or 2 for reject, so the dialog learns the target user from that field. Row
 * content is read from activity.requestArray while user ids come from requests, so both must hold
 * the same entries in the same order.
 */
package com.fenvifen.fenvifen.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.ItemUser;

import java.util.ArrayList;
import java.util.List;

final class NeedApprovalAdapter extends ArrayAdapter<GroupApprovalRequest> {

	final NeedApprovalGroupActivity activity;
	ArrayList<GroupApprovalRequest> requests = new ArrayList<GroupApprovalRequest>();

	public NeedApprovalAdapter(NeedApprovalGroupActivity activity,
			Context context, int resource, List<GroupApprovalRequest> permohonan) {
		super(context, R.layout.item_group_member, permohonan);
		this.activity = activity;
		// Keeps its own copy of the requests. Later changes to the passed list are not reflected
		// in getCount.
		requests.addAll(permohonan);
	}

	public final ArrayList<GroupApprovalRequest> getRequests() {
		return requests;
	}

	@Override
	public final int getCount() {
		// Returns 0 instead of throwing when requests is null.
		if (requests == null)
			return 0;
		return requests.size();
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {

		ItemUser item = new ItemUser(activity);

		item.setIsLoginAdmin(activity.isAdmin);
		item.setIsLoginOwner(activity.isOwner);
		item.setIs_member_request_to_join(1);

		item.setRejectCallback(new Runnable() {
			@Override
			public final void run() {
				// pendingUserId must be set before showDialog so the dialog acts on this row's
				// user.
				activity.pendingUserId = requests.get(position).userId;
				activity.showDialog(2);
				StringBuilder sb = new StringBuilder();
				sb.append("piro ").append(position);
				sb = new StringBuilder();
				sb.append("boos ").append(activity.pendingUserId);
				AppUtils.noopAlt();
			}
		});

		item.setAcceptCallback(new Runnable() {
			@Override
			public final void run() {
				activity.pendingUserId = requests.get(position).userId;
				activity.showDialog(1);
				StringBuilder sb = new StringBuilder();
				sb.append("piro ").append(position);
				sb = new StringBuilder();
				sb.append("boos ").append(activity.pendingUserId);
				AppUtils.noopAlt();
			}
		});

		// JSONArray.optJSONObject returns null when the position has no object, so the row is
		// bound with null in that case.
		item.setJSON(activity, activity.requestArray.optJSONObject(position));
		// Request rows hide the follow button.
		item.setGoneBtnFollow(true);

		return item;
	}
}
