// Stand-in for RongCloud IM kit's Event: the events its view models post.
package io.rong.imkit.event;

import io.rong.imkit.widget.refresh.constant.RefreshState;

public class Event {
    public static class RefreshEvent {
        public RefreshState state;

        public RefreshEvent(RefreshState state) { this.state = state; }
    }
}
