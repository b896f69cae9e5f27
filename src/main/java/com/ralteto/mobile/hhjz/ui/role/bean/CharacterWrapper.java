/*
 * Holds one themed list of characters, each with tags, counters and an optional UStar. The item
 * predicates return false when star_info is null and otherwise test star_info's key, or its key
 * and value, through StarRelationUtils.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.record.helper.StarRelationUtils;

import java.io.Serializable;
import java.util.List;

public class CharacterWrapper {

    public String theme_name;
    public List<CharacterListBean> stars;

    public static class CharacterListBean implements Serializable, ISearch {

        public String name;
        public int is_hot;
        public int is_new;
        public int is_exsit;
        public int hot;
        public List<String> tabs;
        public UStar star_info;
        public int is_user_create;


        public boolean isExist() {
            // Only exactly 1 counts as existing; 0, 2 or negative values return false.
            return is_exsit == 1;
        }


        public boolean isDDAI() {
            if (star_info == null) {
                return false;
            }
            // True only when the star's key is exactly "role_id".
            return star_info.getKey().equals("role_id");
        }

        public boolean isFriend() {
            if (star_info == null) {
                return false;
            }

            // Passes the key and value pair, not numeric ids, to the relation lookup.
            return StarRelationUtils.isRelationPresent(star_info.getKey(), star_info.getValue());
        }


        public boolean isInChat() {
            if (star_info == null) {
                return false;
            }

            return StarRelationUtils.isRelationBlocked(star_info.getKey(), star_info.getValue());
        }

        /**
         * Joins the tags, each followed by two spaces, so ["a","b"] gives "a  b  " with a trailing
         * gap; a null or empty list gives "".
         */
        public String getHot(){
            StringBuilder stringBuilder = new StringBuilder();
            if(null == tabs || tabs.size() == 0){
                return "";
            }
            for(String s : tabs){
                stringBuilder.append(s);
                stringBuilder.append("  ");
            }

            return stringBuilder.toString();
        }
    }
}
