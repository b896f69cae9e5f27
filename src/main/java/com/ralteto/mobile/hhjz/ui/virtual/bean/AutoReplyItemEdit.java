package com.ralteto.mobile.hhjz.ui.virtual.bean;

/**
 * An edit of the reply at pos of the list of type: operateType 0 replaces it with item, any
 * other value removes item.
 */
public class AutoReplyItemEdit {
    private final int type;
    private final int pos;
    private final int operateType;
    private final TypeAutoReply item;

    public AutoReplyItemEdit(int type, int pos, int operateType, TypeAutoReply item) {
        this.type = type;
        this.pos = pos;
        this.operateType = operateType;
        this.item = item;
    }

    public int getType() { return type; }
    public int getPos() { return pos; }
    public int getOperateType() { return operateType; }
    public TypeAutoReply getItem() { return item; }
}
