package com.ralteto.mobile.hhjz.ui.conversation.bean;

import java.util.List;

/**
 * The gifts one user can give another: the ones on sale, the ones in the backpack, and the giver's
 * balance.
 */
public class IMGift {
    public String userEnergyPoint;
    public List<Gift> giftList;
    public List<Gift> backpackList;

    public static class Gift {
        public String giftId;
        public String giftName;
        public String giftImg;
        public String giftSvg;
        public String giftLabel;
        public String giftPrice = "0";
        public String discountPrice = "0";
        public String unit = "";
        public int type;
        public int giftCount;
        public int permissionType;
        public int sourceType;
        /** 1 when the gift costs nothing. */
        public int free;
        /** 1 when only VIP members may give it. */
        public int vip;
        /** 1 for a backpack gift that expires. */
        public int limit;

        public boolean isFree() {
            return free == 1;
        }

        public boolean isVipGift() {
            return vip == 1;
        }

        public boolean isLimit() {
            return limit == 1;
        }
    }
}
