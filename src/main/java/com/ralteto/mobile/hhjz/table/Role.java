/*
 * Plain data holder for one role: its id, full and short names, head image, normal and selected
 * icon paths, sex and sort order. Fields are public and are also reachable through getter and
 * setter pairs. There are no defaults, checks or identity rules beyond those of Object.
 */
package com.ralteto.mobile.hhjz.table;

public class Role {
    public String headimg;
    public String icon;
    public long roleId;
    public String roleName;
    /**
     * The class never chooses between icon and selected_icon; both are stored and returned
     * unchanged.
     */
    public String selected_icon;
    public int sex;
    public String shortName;
    public int sort;

    public String getHeadimg() {
        return headimg;
    }

    public String getIcon() {
        return icon;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSelected_icon() {
        return selected_icon;
    }

    public int getSex() {
        return sex;
    }

    public String getShortName() {
        return shortName;
    }

    public int getSort() {
        return sort;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSelected_icon(String selected_icon) {
        this.selected_icon = selected_icon;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
