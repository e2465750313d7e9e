package com.fenvifen.fenvifen.group;

/**
 * One row of the candidate list in InviteGroupActivity; the same shape as InviteMemberItem. The
 * adapter and its check listener read and write its fields directly. isNotMember is set for users
 * already in the group, who cannot be picked.
 */
final class InviteCandidate {

    int id;
    String name;
    String username;
    String bio;
    String avatarUrl;
    boolean isChecked;
    boolean isLocked;
    boolean isValid;
    boolean isNotMember;
    boolean isInvited;
    boolean isBanned;
    int verifiedStatus;

    /**
     * bio must be non-null, because the adapter calls bio.length() on every full row.
     */
    public InviteCandidate(InviteGroupActivity inviteGroupActivity, int id, String name, String username, String avatarUrl, String bio, boolean isLocked, int verifiedStatus, boolean isChecked, boolean isValid, boolean isNotMember, boolean isInvited, boolean isBanned) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.avatarUrl = avatarUrl;
        this.bio = bio;
        this.isLocked = isLocked;
        this.verifiedStatus = verifiedStatus;
        this.isChecked = isChecked;
        this.isValid = isValid;
        this.isNotMember = isNotMember;
        this.isInvited = isInvited;
        this.isBanned = isBanned;
    }
}
