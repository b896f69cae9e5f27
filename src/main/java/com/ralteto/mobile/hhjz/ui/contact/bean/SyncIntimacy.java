package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

/**
 * A star's intimacy as the server reports it in a push reply (PushResultWrapper.intimacy_info).
 */
public class SyncIntimacy {
    private String autokid;
    private int intimacy_value;
    private List<UnlockIntimacyProject> unlock_items;

    public String getAutokid() {
        return autokid == null ? "" : autokid;
    }

    public int getIntimacy_value() {
        return intimacy_value;
    }

    public List<UnlockIntimacyProject> getUnlock_items() {
        return unlock_items;
    }
}
