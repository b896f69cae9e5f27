// Stand-in for JD Kepler's AsyncInitListener: how set-up went.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
