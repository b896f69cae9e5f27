package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

/**
 * One page of the theaters a contact is in.
 */
public class ContactInTheaterWrapper {
    public List<ContactInTheater> list;
    public boolean is_over;

    public List<ContactInTheater> getList() {
        return list;
    }
}
