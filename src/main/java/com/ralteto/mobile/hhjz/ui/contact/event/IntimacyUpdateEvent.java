/*
 * Event naming the character by autokid, with its new intimacy, whether to pop up an unlock
 * notice, and the UnlockIntimacyProject items it unlocked. Each field is set once in the
 * constructor.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

import java.util.List;
import com.ralteto.mobile.hhjz.ui.contact.bean.UnlockIntimacyProject;

/**
 * The intimacy of a character changed; popupUnlock tells whether it rose, unlockProjects what it unlocked.
 */
public class IntimacyUpdateEvent {
    private final String starAutokid;
    private final boolean popupUnlock;
    private final int intimacy;
    /**
     * The list is stored as given, not copied, so later changes to it by the sender show through
     * getUnlockProjects.
     */
    private final List<UnlockIntimacyProject> unlockProjects;

    public IntimacyUpdateEvent(String starAutokid, boolean popupUnlock, int intimacy, List<UnlockIntimacyProject> unlockProjects) {
        this.starAutokid = starAutokid;
        this.popupUnlock = popupUnlock;
        this.intimacy = intimacy;
        this.unlockProjects = unlockProjects;
    }

    public String getStarAutokid() {
        return starAutokid;
    }

    public boolean isPopupUnlock() {
        return popupUnlock;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public List<UnlockIntimacyProject> getUnlockProjects() {
        return unlockProjects;
    }
}
