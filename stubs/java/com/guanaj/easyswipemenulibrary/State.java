// Stand-in for EasySwipeMenuLayout's State: whether a swipe menu is open, and on which side.
package com.guanaj.easyswipemenulibrary;

public enum State {
    RIGHTOPEN, CLOSE
}
