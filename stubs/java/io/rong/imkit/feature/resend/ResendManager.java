// Stand-in for RongCloud IM kit's ResendManager: the local store never loses a message, so nothing waits to be resent.
package io.rong.imkit.feature.resend;

public class ResendManager {
    private static final ResendManager INSTANCE = new ResendManager();

    public static ResendManager getInstance() { return INSTANCE; }

    public boolean needResend(int messageId) { return false; }
}
