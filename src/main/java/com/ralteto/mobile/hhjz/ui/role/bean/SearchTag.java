package com.ralteto.mobile.hhjz.ui.role.bean;

import java.util.List;

/**
 * A character found by name: its star, its tabs (hot and knight counts) and flags; a create-type
 * entry offers to create the searched name as a new character.
 */
public class SearchTag {
    public String name;
    public StarInfo star_info;
    public List<String> tabs;
    public int is_friend;
    public int is_hot;
    public int is_new;
    public int is_user_create;
    public boolean create_type;

    public String getName() {
        return name;
    }

    public StarInfo getStar_info() {
        return star_info;
    }

    public List<String> getTabs() {
        return tabs;
    }

    public int isFriend() {
        return is_friend;
    }

    public int is_hot() {
        return is_hot;
    }

    public int is_new() {
        return is_new;
    }

    public int is_user_create() {
        return is_user_create;
    }

    public boolean isCreateType() {
        return create_type;
    }

    public static class StarInfo {
        public String key;
        public int value;

        public String getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }
    }
}
