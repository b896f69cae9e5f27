/*
 * Share payload for a theater chapter: the chapter id and name, plus a TheaterWrapper that may be
 * null.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper;

public class TheaterShareWrapper {
    public int chapterId;//章节id
    public String chapterName;//章节名
    public TheaterWrapper theaterWrapper;//剧, 可 null

    public TheaterShareWrapper(int chapterId, String chapterName, TheaterWrapper theaterWrapper) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.theaterWrapper = theaterWrapper;
    }

    /**
     * Unwraps the theater from the wrapper and returns null when no wrapper was given, so callers
     * must null-check the result.
     */
    public TheaterEntity getTheaterEntity() {
        if (theaterWrapper != null) {
            return theaterWrapper.theater;
        }
        return null;
    }
}
