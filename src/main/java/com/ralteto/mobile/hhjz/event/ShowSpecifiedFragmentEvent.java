package com.ralteto.mobile.hhjz.event;

/** asks the home screen to select the tab at index */
public class ShowSpecifiedFragmentEvent {

    private final int index;

    public ShowSpecifiedFragmentEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
