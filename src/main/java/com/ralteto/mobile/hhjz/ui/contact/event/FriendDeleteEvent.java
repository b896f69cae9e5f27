package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * A friend request or recommended theater was removed.
 */
public class FriendDeleteEvent {
    private final String id;
    private final boolean star;

    public FriendDeleteEvent(String id, boolean star) {
        this.id = id;
        this.star = star;
    }

    public String getId() {
        return id;
    }

    public boolean isStar() {
        return star;
    }
}
