package com.fenvifen.fenvifen.search;

/**
 * One row of MoreSearchGroupActivity's results, read from a "groups" entry of the search answer.
 * GroupAdapter binds it and the join, leave, cancel and invitation requests update its flags by
 * list position. Two items with the same group id are equal, so a page that repeats a group adds
 * no second row.
 */
final class GroupItem {
    int groupId;
    String name, description, avatar, jsonProfile;
    /** The verified badge URL, or "" when the group has none. */
    String verified;
    /** What the composer inserts after "+" when the group is picked: its name. */
    String mention;
    int isInvited, isAdmin, isJoined, isPending, joinPolicy;
    /** The join policy: 1 joins at once, 0 waits for approval. */
    int isOpen;

    GroupItem(MoreSearchGroupActivity activity, int groupId, int isOwner, int joinPolicy, int isInvited,
              int isJoined, int isAdmin, int isPending, int isMember, String name, String description,
              String avatar, String jsonProfile, String verified) {
        this.groupId = groupId;
        this.joinPolicy = joinPolicy;
        this.isOpen = joinPolicy;
        this.isInvited = isInvited;
        this.isJoined = isJoined;
        this.isAdmin = isAdmin;
        this.isPending = isPending;
        this.name = name;
        this.description = description;
        this.avatar = avatar;
        this.jsonProfile = jsonProfile;
        this.verified = verified;
        this.mention = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GroupItem && ((GroupItem) other).groupId == groupId;
    }

    @Override
    public int hashCode() {
        return groupId;
    }
}
