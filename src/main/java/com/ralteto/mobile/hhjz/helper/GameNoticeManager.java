package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the mini-game notices of the last contact-list load from the server.
 */
public class GameNoticeManager {

    public static final GameNoticeManager instance = new GameNoticeManager();

    private final List<ChatMiniGame> notices = new ArrayList<>();

    private GameNoticeManager() {
    }

    /** Replaces the held notices with the given ones (null holds none). */
    public synchronized void cacheNotices(List<ChatMiniGame> games) {
        notices.clear();
        if (games != null) {
            notices.addAll(games);
        }
    }
}
