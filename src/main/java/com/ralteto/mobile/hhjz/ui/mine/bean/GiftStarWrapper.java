package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.util.List;

/**
 * Stars that can send a gift by post, each with the gift it sends.
 */
public class GiftStarWrapper {
    public List<Star> stars;

    public static class Star implements IStar {
        private long user_star_autokid;
        private String star_name;
        private long gift_id;

        public long getUserStarAutokid() {
            return user_star_autokid;
        }

        public long getGiftId() {
            return gift_id;
        }

        @Override
        public long getStarAutoKid() {
            return user_star_autokid;
        }

        @Override
        public String getStarNameStr() {
            return star_name == null ? "" : star_name;
        }
    }
}
