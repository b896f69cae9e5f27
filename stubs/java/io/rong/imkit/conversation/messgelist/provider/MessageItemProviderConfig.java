// Stand-in for RongCloud IM kit's MessageItemProviderConfig: what a message row shows around its content.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showPortrait = true;
    public boolean showContentBubble = true;
    public boolean showReadState = false;
    public boolean showProgress = true;
    public boolean centerInHorizontal = false;
}
