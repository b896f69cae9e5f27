package com.ralteto.mobile.hhjz.ui.conversation.bean;

import com.ralteto.mobile.hhjz.helper.CurrentUser;

/**
 * The server's answer to a gift: status 1 sent, 2 balance too low, 3 VIP only, 4 identity not
 * verified, 5 under age; with who gave what to whom.
 */
public class SendGift {
    public int status;
    public String reasonMsg = "";
    public String identityVerifyH5 = "";
    public String giftName;
    public String giftImage;
    public String giftSvg;
    public String senderId;
    public String senderName;
    public String senderCPName;
    public String targetName;
    public String targetCPName;

    public boolean canSendGift() {
        return status == 1;
    }

    public boolean isLowBalance() {
        return status == 2;
    }

    public boolean isVip() {
        return status == 3;
    }

    public boolean unauthorized() {
        return status == 4;
    }

    public boolean isUnderAge() {
        return status == 5;
    }

    public boolean senderIsSelf() {
        return String.valueOf(CurrentUser.getUserId()).equals(senderId);
    }
}
