/*
 * Holds a list of interaction entries together with a power_left count.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.util.List;

public class InteractionWrapper {
    public class ListEntity {
        public String content;
        public int consume;
        public int recommend;
        public int type;
        public int interaction_id;
        public int need_intimacy;

        /**
         * Available only when need_intimacy is exactly zero. Any other value, negatives included,
         * gives false.
         */
        public boolean isAvailable() {
            return need_intimacy == 0;
        }
    }

    public List<ListEntity> list;
    public int power_left;
}
