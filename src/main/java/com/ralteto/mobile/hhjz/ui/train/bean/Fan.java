/*
 * Plain data holder for one fan: a head image, nickname, user id and contribution count, each read
 * and written through a getter and setter pair that only accesses its own field.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

public class Fan{
    private String headimage;
    private String nick;
    private int user_id;
    private int contribution_num;

    public int getContribution_num() {
        return contribution_num;
    }

    public void setContribution_num(int contribution_num) {
        this.contribution_num = contribution_num;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
