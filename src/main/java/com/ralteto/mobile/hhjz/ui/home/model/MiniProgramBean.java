/*
 * Plain data holder with getters and setters for a mini program record.
 * HomePresenter.loadMiniProgram receives one from checkOldUser and hands it to the view's
 * showToast. The snake_case names are kept as-is in both the fields and the accessors.
 */
package com.ralteto.mobile.hhjz.ui.home.model;

public class MiniProgramBean {
    private int user_id;
    private int mini_program_type;
    private String short_uuid;
    private String path;
    private String username;
    /**
     * Like the other int fields, this stays 0 when never set, so an unset record cannot be told
     * apart from an explicit 0.
     */
    private int skip_mini_show;

    public int getMini_program_type() {
        return mini_program_type;
    }

    public String getPath() {
        return path;
    }

    public String getShort_uuid() {
        return short_uuid;
    }

    public int getSkip_mini_show() {
        return skip_mini_show;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername () {
        return username;
    }

    public void setMini_program_type(int mini_program_type) {
        this.mini_program_type = mini_program_type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShort_uuid(String short_uuid) {
        this.short_uuid = short_uuid;
    }

    public void setSkip_mini_show(int skip_mini_show) {
        this.skip_mini_show = skip_mini_show;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
