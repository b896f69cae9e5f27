// Stand-in for RongCloud IM kit's NoticeContent: the connection notice bar above the conversation list.
package io.rong.imkit.model;

public class NoticeContent {
    private String content;
    private boolean showNotice;
    private int iconResId;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public boolean isShowNotice() { return showNotice; }

    public void setShowNotice(boolean showNotice) { this.showNotice = showNotice; }

    public int getIconResId() { return iconResId; }

    public void setIconResId(int iconResId) { this.iconResId = iconResId; }
}
