// Stand-in for RongCloud IM kit's RefreshEvent: asks the message list to reload.
package io.rong.imkit.event.actionevent;

public class RefreshEvent {
}
