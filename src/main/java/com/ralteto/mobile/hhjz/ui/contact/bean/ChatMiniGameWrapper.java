package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

/**
 * The mini games the contact list shows.
 */
public class ChatMiniGameWrapper {
    public List<ChatMiniGame> list;

    public List<ChatMiniGame> getList() {
        return list;
    }
}
