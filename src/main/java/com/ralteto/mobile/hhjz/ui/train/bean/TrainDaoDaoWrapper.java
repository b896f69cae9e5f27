/*
 * Holds the choices for setting up training: tag labels from tag_list, roles, categories from
 * cate1_all, and the norm, statement and rule_url strings. Each role carries a selection flag and
 * a sex code that three helpers read.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainDaoDaoWrapper {
    @SerializedName("tag_list")
    public List<Tag_listEntity> labels;
    public List<RolesEntity> roles;
    @SerializedName("cate1_all")
    public List<CateEntity> cate_all;
    public String norm;
    public String statement;
    public String rule_url;
    /**
     * A non-static inner class, so each instance is tied to an enclosing wrapper and can't be
     * created with new without one.
     */
    public class Tag_listEntity {
        public int tag_id;
        public String tag_name;
        public int role_id;
    }

    public static class RolesEntity {
        /**
         * sex : 0 动物 1 男 2 女
         */
        public int roleId;
        public String roleName;
        public String icon;
        public String roleAvatar;
        public String selected_icon;

        public boolean isSelected;
        public int sex;

        /**
         * Each helper tests a single sex code. Any value other than 0, 1 or 2 makes all three
         * return false.
         */
        public boolean isMale(){
            return sex == 1;
        }

        public boolean isFemale(){
            return sex == 2;
        }

        public boolean isAnimal(){
            return sex == 0;
        }
    }

    public static class CateEntity implements Serializable {

        private static final long serialVersionUID = -1545794614249801067L;

        public String cate_name;
        public String intro;
        public int cate_id;
        public int income;

        /**
         * income is left out of the text.
         */
        @Override
        public String toString() {
            return "CateEntity{" +
                    "cate_name='" + cate_name + '\'' +
                    ", intro='" + intro + '\'' +
                    ", cate_id=" + cate_id +
                    '}';
        }
    }
}
