/*
 * Holds one pending join request: the requesting member's id, name, photo and role flags, the
 * request status and message, and the target group id.
 */
package com.fenvifen.fenvifen.group;

public final class GroupApprovalRequest {

	int groupId, userId, isOwner, isAdmin, isOfficer, requestStatus;
	String username, userPhoto, requestMessage;

	public GroupApprovalRequest(NeedApprovalGroupActivity activity,
			int memberId, String uname, String photo, int owner, int admin,
			int officer, int status, int groupid, String message) {
		userId = memberId;
		username = uname;
		userPhoto = photo;
		isOwner = owner;
		isOfficer = officer;
		requestMessage = message;
		isAdmin = admin;
		requestStatus = status;
		groupId = groupid;
	}
}
