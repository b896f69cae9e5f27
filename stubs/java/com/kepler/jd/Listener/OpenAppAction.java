// Stand-in for JD Kepler's OpenAppAction: the steps of opening a JD page.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    int OpenAppAction_result_NoJDAPP = 3;

    void onStatus(int status);
}
