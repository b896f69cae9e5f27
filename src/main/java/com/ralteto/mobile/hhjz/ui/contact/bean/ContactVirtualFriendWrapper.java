package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

/**
 * The user's virtual friends shown in the contact list.
 */
public class ContactVirtualFriendWrapper {
    public List<ContactVirtualFriend> boyfriend_list;

    public List<ContactVirtualFriend> getBoyfriendList() {
        return boyfriend_list;
    }
}
