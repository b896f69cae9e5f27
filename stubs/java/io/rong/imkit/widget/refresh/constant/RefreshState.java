// Stand-in for RongCloud IM kit's RefreshState: where a list's pull-to-refresh or load-more stands.
package io.rong.imkit.widget.refresh.constant;

public enum RefreshState {
    None, RefreshFinish, LoadFinish
}
