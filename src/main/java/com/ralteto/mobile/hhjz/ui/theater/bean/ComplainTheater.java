/*
 * A report target for a theater, with type code 1 and an optional chapter id.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

public class ComplainTheater extends Complain {

    public String theaterId;
    public String chapterId;

    /**
     * With this constructor, chapterId stays null.
     */
    public ComplainTheater(String theaterId) {
        this.theaterId = theaterId;
    }

    public ComplainTheater(String theaterId, String chapterId) {
        this.theaterId = theaterId;
        this.chapterId = chapterId;
    }

    @Override
    public int getType() {
        return 1;
    }
}
