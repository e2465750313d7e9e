/*
 * A plain data holder for one row of the invite-member list. InviteMemberAdapter2 reads it, and
 * InviteMemberCheckListener flips isChecked and builds copies of it.
 */
package com.fenvifen.fenvifen.group;

final class InviteMemberItem
{
    int id;
    String name;
    String username;
    String bio;
    String avatarUrl;
    /**
     * Decides whether the check listener selects or deselects on the next tap.
     */
    boolean isChecked;
    boolean isLocked;
    /**
     * False makes the adapter draw the empty row.
     */
    boolean isValid;
    boolean isNotMember;
    boolean isInvited;
    boolean isBanned;
    /**
     * Only the value 1 shows the verified badge.
     */
    int verifiedStatus;
    
    /**
     * The activity argument is not stored.
     */
    public InviteMemberItem(final InviteMemberActivity inviteMemberActivity, final int id, final String name, final String username, final String avatarUrl, final String bio, final boolean isLocked, final int verifiedStatus, final boolean isChecked, final boolean isValid, final boolean isNotMember, final boolean isInvited, final boolean isBanned) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.avatarUrl = avatarUrl;
        this.isChecked = isChecked;
        this.isLocked = isLocked;
        this.verifiedStatus = verifiedStatus;
        this.isValid = isValid;
        this.isNotMember = isNotMember;
        this.isInvited = isInvited;
        this.bio = bio;
        this.isBanned = isBanned;
    }
}
