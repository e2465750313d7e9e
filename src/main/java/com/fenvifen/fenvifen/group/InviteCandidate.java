package com.fenvifen.fenvifen.group;

/**
 * One row of the candidate list in InviteGroupActivity.
 */
final class InviteCandidate {

    int id;
    String username;
    String realName;
    String role;
    String avatarUrl;
    boolean following;
    boolean verified;
    int level;
    boolean active;
    boolean requested;
    boolean locked;
    boolean admin;

    /**
     * The parameter order differs from the field order: verified, level and following come after
     * avatarUrl. Callers must pass arguments in this order.
     */
    public InviteCandidate(InviteGroupActivity inviteGroupActivity, int id, String username, String realName, String role, String avatarUrl, boolean verified, int level, boolean following, boolean isCandidate, boolean requested, boolean locked, boolean admin) {
        this.id = id;
        this.username = username;
        this.realName = realName;
        this.role = role;
        this.following = following;
        this.verified = verified;
        this.level = level;
        // Every candidate starts active, whatever arguments are passed.
        this.active = true;
        this.requested = requested;
        this.locked = locked;
        this.avatarUrl = avatarUrl;
        this.admin = admin;
    }
}
