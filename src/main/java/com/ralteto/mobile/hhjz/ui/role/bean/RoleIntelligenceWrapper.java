/*
 * Wraps a list of roles. For each one, getIntelligence turns the raw long count into a short
 * label.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import com.ralteto.mobile.hhjz.library.utils.NumberUtils;

import java.util.List;

public class RoleIntelligenceWrapper {

    public List<RoleIntelligence> roles;

    public static class RoleIntelligence {
        public int roleId;
        public String roleName;
        public String shortName;
        public String icon;
        public String selected_icon;
        public String headimg;
        public long intelligence;
        public int sex;

        /**
         * No-argument constructor, leaving every field at its default.
         */
        public RoleIntelligence() {

        }

        public RoleIntelligence(int roleId, String roleName) {
            this.roleId = roleId;
            this.roleName = roleName;
        }

        /**
         * Thresholds: below 10000 the plain number is shown, below 10,000,000 it is divided by
         * 10000 and given a "w" suffix, and above that it is capped at "999+w". For example, 25000
         * goes to formatDecimal(2.5) + "w", and 12,000,000 gives "999+w". Negative values fall
         * into the plain branch.
         */
        public String getIntelligence() {
            if (intelligence < 10000) {
                return String.valueOf(intelligence);
            } else if (intelligence < 10000000) {
                return NumberUtils.formatDecimal(intelligence * 1d / 10000) + "w";
            } else {
                return "999+w";
            }
        }
    }
}
