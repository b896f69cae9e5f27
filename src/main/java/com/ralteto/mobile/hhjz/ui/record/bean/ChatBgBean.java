/*
 * Describes a chat background image: server id, image name, source, thumbnail and local paths,
 * owner, uuid and creation time, exposed as public fields with getter and setter pairs.
 * isExistByLocal works apart from those fields. It checks whether a file with the given name
 * already sits in the app's CHAT_BG cache subdirectory.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import android.content.Context;

import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;

import java.io.File;

public class ChatBgBean {
    public Long chat_bg_id;
    public String ctime;
    public String img_name;
    public String img_src;
    public String local_src;
    public String thumbnail_src;
    public String user_id;
    public String uuid;

    public Long getChat_bg_id() {
        return this.chat_bg_id;
    }

    public String getCtime() {
        return this.ctime;
    }

    public String getImg_name() {
        return this.img_name;
    }

    public String getImg_src() {
        return this.img_src;
    }

    public String getLocal_src() {
        return this.local_src;
    }

    public String getThumbnail_src() {
        return this.thumbnail_src;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Matches only by exact file name, not by path or content. It returns false for an empty or
     * unreadable directory, and it rescans the directory on each call.
     */
    public boolean isExistByLocal(Context context, String filename) {
        // File.listFiles returns null when the path is not a directory or an I/O error occurs,
        // which is why the null check follows.
        File[] listFiles = AppFileUtils.getSubCacheDirectory(context, Constants.CHAT_BG).listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                if (file.getName().equals(filename)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setChat_bg_id(Long l) {
        this.chat_bg_id = l;
    }

    public void setCtime(String str) {
        this.ctime = str;
    }

    public void setImg_name(String str) {
        this.img_name = str;
    }

    public void setImg_src(String str) {
        this.img_src = str;
    }

    public void setLocal_src(String str) {
        this.local_src = str;
    }

    public void setThumbnail_src(String str) {
        this.thumbnail_src = str;
    }

    public void setUser_id(String str) {
        this.user_id = str;
    }

    public void setUuid(String str) {
        this.uuid = str;
    }
}
