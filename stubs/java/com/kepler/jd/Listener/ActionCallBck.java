// Stand-in for JD Kepler's ActionCallBck: the answer to a sign-in state check.
package com.kepler.jd.Listener;

public interface ActionCallBck {
    boolean onDateCall(int type, String data);

    boolean onErrCall(int type, String error);
}
