/*
 * Describes a chat background image with its source and thumbnail paths. Its locally tracked
 * downloadState is moved between the three DOWNLOAD constants by the setters.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class ChatBg {

    public static final int DOWNLOAD_OK = 2;
    public static final int DOWNLOAD_ING = 1;
    public static final int DOWNLOAD_NO = 0;

    public String img_src;
    public String thumbnail_src;
    public String img_name;
    public int ctime;
    public int is_preinstall;
    public int user_id;
    public int downloadState;//自定义字段，用于记录下载状态 0-未下载 1-正在下载 2-下载完成
    public String localPath;

    /**
     * Two backgrounds are equal when img_src and is_preinstall both match. hashCode uses the same
     * two fields, which keeps equal objects together in sets and maps.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatBg){
            ChatBg chatBg = (ChatBg) obj;
            return chatBg.img_src.equals(this.img_src) && chatBg.is_preinstall == this.is_preinstall;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, is_preinstall 1 gives 31 + 17 + img_src.hashCode(), that is 48 plus the
        // string's hash.
        return is_preinstall * 31 + 17 + img_src.hashCode();
    }

    public boolean isDownload(){
        return downloadState == DOWNLOAD_OK;
    }

    public boolean isDownloading(){
        return downloadState == DOWNLOAD_ING;
    }

    public void setDownloading(){
        this.downloadState = DOWNLOAD_ING;
    }

    public void setDownloaded(){
        this.downloadState = DOWNLOAD_OK;
    }

    public void setUnDownload(){
        this.downloadState = DOWNLOAD_NO;
    }
}
