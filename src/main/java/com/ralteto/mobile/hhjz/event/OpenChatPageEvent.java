package com.ralteto.mobile.hhjz.event;

/**
 * Posted sticky to open a chat from a link: jumpType 1 opens the theater group chat theaterId at chapterId,
 * jumpType 2 the chat with the star autokid. The receiving screen removes it.
 */
public class OpenChatPageEvent {

    public static final int TYPE_THEATER = 1;
    public static final int TYPE_STAR = 2;

    public String autokid;
    public String theaterId;
    public int jumpType;
    public int chapterId;
    public boolean needDelay;

    public OpenChatPageEvent() {
    }

    public OpenChatPageEvent(String autokid, int jumpType) {
        this.autokid = autokid;
        this.jumpType = jumpType;
    }

    public OpenChatPageEvent(String theaterId, int jumpType, int chapterId, boolean needDelay) {
        this.theaterId = theaterId;
        this.jumpType = jumpType;
        this.chapterId = chapterId;
        this.needDelay = needDelay;
    }
}
