// Stand-in for JD Kepler's LoginListener: how a JD sign-in ended.
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess();

    void authFailed(int errorCode);
}
