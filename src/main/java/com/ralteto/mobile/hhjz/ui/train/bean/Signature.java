package com.ralteto.mobile.hhjz.ui.train.bean;

import java.io.Serializable;
import java.util.Objects;

public class Signature implements Serializable{

    private String state_text;
    private int copyright_user;
    /**
     * 间接签名用户数量
     */
    private int copyright_help_user;
    /**
     * These empty-string defaults keep the getters from returning null until a setter stores null.
     */
    private String copyright_nick = "";
    private String nick = "";
    private String headimage = "";
    private String from_link = "";
    private String share_link = "";
    private String upload_nick = "";
    private String upload_headimage = "";
    private String url_hash = "";

    /**
     * Objects.equals makes two null strings compare equal. The getClass check means an instance of
     * a subclass never equals a plain Signature.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Signature signature = (Signature) o;
        return copyright_user == signature.copyright_user &&
                copyright_help_user == signature.copyright_help_user &&
                Objects.equals(copyright_nick, signature.copyright_nick) &&
                Objects.equals(nick, signature.nick) &&
                Objects.equals(headimage, signature.headimage);
    }

    public String getCopyright_nick() {
        return copyright_nick;
    }

    public void setCopyright_nick(String copyright_nick) {
        this.copyright_nick = copyright_nick;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getFrom_link() {
        return from_link;
    }

    public void setFrom_link(String from_link) {
        this.from_link = from_link;
    }

    public int getCopyright_user() {
        return copyright_user;
    }

    public void setCopyright_user(int copyright_user) {
        this.copyright_user = copyright_user;
    }

    public String getUpload_nick() {
        return upload_nick;
    }

    public void setUpload_nick(String upload_nick) {
        this.upload_nick = upload_nick;
    }

    public String getUpload_headimage() {
        return upload_headimage;
    }

    public void setUpload_headimage(String upload_headimage) {
        this.upload_headimage = upload_headimage;
    }

    public String getUrl_hash() {
        return url_hash;
    }

    public void setUrl_hash(String url_hash) {
        this.url_hash = url_hash;
    }

    public int getCopyright_help_user() {
        return copyright_help_user;
    }

    public void setCopyright_help_user(int copyright_help_user) {
        this.copyright_help_user = copyright_help_user;
    }

    /**
     * Unlike the other string getters, this can return null, because state_text has no
     * initializer.
     */
    public String getState_text() {
        return state_text;
    }

    public void setState_text(String state_text) {
        this.state_text = state_text;
    }

    /**
     * share_link has a getter but no setter in this class, so other code here can only read its
     * value.
     */
    public String getShare_link() {
        return share_link;
    }

    /**
     * Hashes the same five fields that equals compares, so equal objects get equal hashes. Change
     * both methods together.
     */
    @Override
    public int hashCode() {
        return Objects.hash(copyright_user, copyright_help_user, copyright_nick, nick, headimage);
    }

    /**
     * Prints every field except state_text.
     */
    @Override
    public String toString() {
        return "Signature{" +
                "copyright_user=" + copyright_user +
                ", copyright_help_user=" + copyright_help_user +
                ", copyright_nick='" + copyright_nick + '\'' +
                ", nick='" + nick + '\'' +
                ", headimage='" + headimage + '\'' +
                ", from_link='" + from_link + '\'' +
                ", share_link='" + share_link + '\'' +
                ", upload_nick='" + upload_nick + '\'' +
                ", upload_headimage='" + upload_headimage + '\'' +
                ", url_hash='" + url_hash + '\'' +
                '}';
    }
}
