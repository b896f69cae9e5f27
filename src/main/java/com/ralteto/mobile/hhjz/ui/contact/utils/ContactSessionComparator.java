/*
 * Sorts pinned (isTop) sessions before unpinned ones, and orders each of those two groups by
 * timeMills, newest first. Example: a pinned session from yesterday sorts ahead of an unpinned one
 * from today.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils;

import com.ralteto.mobile.hhjz.ui.contact.bean.ContactSession;

import java.util.Comparator;

public class ContactSessionComparator implements Comparator<ContactSession> {
    @Override
    public int compare(ContactSession o1, ContactSession o2) {
        if (o1.isTop && o2.isTop){
            // 都置顶的，按时间倒序
            return Long.compare(o2.timeMills, o1.timeMills);
        } else if (o1.isTop){
            return -1;
        } else if (o2.isTop){
            return 1;
        }
        // 时间倒序
        return Long.compare(o2.timeMills,o1.timeMills);
    }
}
