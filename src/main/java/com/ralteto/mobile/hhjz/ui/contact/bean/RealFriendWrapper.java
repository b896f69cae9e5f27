/*
 * Wraps the real-friend list from the server. Each Friend is an IChatSession, so the contact list
 * can pin and sort it beside virtual friends through top and mtime.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

/**
 * The user's real friends, shown as sessions of the contact list.
 */
public class RealFriendWrapper {
    public List<Friend> friend_list;

    public List<Friend> getFriendList() {
        return friend_list;
    }

    public static class Friend implements IChatSession {
        public int user_id;
        /**
         * 1 pinned.
         */
        public int top;
        public long mtime;

        public int getUserId() {
            return user_id;
        }

        @Override
        public boolean isTopped() {
            return top == 1;
        }

        @Override
        public long getTimeForSort() {
            return mtime;
        }

        @Override
        public void setIsTop(boolean isTop) {
            // Unpinning writes 0. isTopped is true only for 1, so 0 and any other value read as
            // unpinned.
            top = isTop ? 1 : 0;
        }

        @Override
        public int getItemType() {
            return IChatSession.SESSION_TYPE_REAL;
        }
    }
}
