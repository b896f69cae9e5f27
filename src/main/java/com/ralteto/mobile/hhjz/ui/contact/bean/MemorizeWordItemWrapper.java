package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

/**
 * The word store being learnt and the buttons the user can choose from.
 */
public class MemorizeWordItemWrapper {
    public int store_id;
    public List<MemorizeWordItem> buttons;

    public int getStoreId() {
        return store_id;
    }

    public List<MemorizeWordItem> getButtons() {
        return buttons;
    }
}
