package com.ralteto.mobile.hhjz.event;

/** the square's unread count; the cafe tab shows its red dot while it is above zero */
public class SquareTabsEvent {

    public int count;

    public SquareTabsEvent(int count) {
        this.count = count;
    }

    public boolean isShowRedPoint() {
        return count > 0;
    }
}
