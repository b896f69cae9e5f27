package com.ralteto.mobile.hhjz.ui.virtual.bean;

import java.util.List;

/**
 * The replies of one type, handed to the page that lists them.
 */
public class AutoReplySubList {
    private final int type;
    private final List<TypeAutoReply> list;

    public AutoReplySubList(int type, List<TypeAutoReply> list) {
        this.type = type;
        this.list = list;
    }

    public int getType() { return type; }
    public List<TypeAutoReply> getList() { return list; }
}
