/*
 * A Serializable content block whose type string decides which media fields apply. Image and gif
 * use img_src, audio uses audio_src, and video uses video_src plus cover_src. The upload helpers
 * share one slot order for video, with index 0 for the video and 1 for the cover, so
 * getUploadPath, getKey and setUploadedSrc line up by index. A source needs upload when
 * TextUtil.isHttpUrl rejects it, and other types carry no media to upload.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContTemplate implements Serializable {

    public int content_id = 0;

    public String type;
    public String text;

    public String img_src; //图片地址

    public String video_src;
    public int width;//视频宽
    public int height;//视频高
    public String title;//视频标题


    public String cover_src;//封面图
    public String audio_src;//音频地址

    public String link_title;//分享卡片的标题
    public String link_target;//分享卡片的链接
    public int sort = 0; //段落排序

    public String format;//音频时长，格式化好
    public long length;//音频时长,毫秒
    public long video_size;

    /**
     * A gif is treated exactly like an image.
     */
    public boolean isImage() {
        return "image".equals(type) || "gif".equals(type);
    }

    public boolean isAudio() {
        return "audio".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    /**
     * A video needs upload when either its cover or its video source is not yet an http URL.
     */
    public boolean isNeedUpload() {
        if (isImage()) {
            return !TextUtil.isHttpUrl(img_src);
        }
        if (isAudio()) {
            return !TextUtil.isHttpUrl(audio_src);
        }
        if (isVideo()) {
            return !TextUtil.isHttpUrl(cover_src) || !TextUtil.isHttpUrl(video_src);
        }
        return false;
    }

    //获取需要上传的资源个数
    public int getUploadCount() {
        // For video the count is 2 whenever either source is local. For example, a local video
        // with a remote cover gives 2, and if both are remote it gives 0.
        int upLoadSrcLen = 0;
        if (isImage()) {
            upLoadSrcLen += !TextUtil.isHttpUrl(img_src) ? 1 : 0;
        }
        if (isAudio()) {
            upLoadSrcLen += !TextUtil.isHttpUrl(audio_src) ? 1 : 0;
        }
        if (isVideo()) {
            upLoadSrcLen += !TextUtil.isHttpUrl(cover_src) || !TextUtil.isHttpUrl(video_src) ? 2 : 0;
        }
        return upLoadSrcLen;
    }

    //所有资源上传完毕，设置上传地址
    public void setUploadedSrc(String src, int uploadPosition) {
        // For video, uploadPosition 0 sets video_src and 1 sets cover_src, and any other position
        // changes nothing. Image and audio ignore the position.
        if (isImage()) {
            img_src = src;
        }
        if (isVideo()) {
            switch (uploadPosition) {
                case 0:
                    video_src = src;
                    break;
                case 1:
                    cover_src = src;
                    break;
            }
        }
        if (isAudio()) {
            audio_src = src;
        }
    }

    /**
     * Builds a file name from the current source through FileNameUtil. For video, index 0 gives a
     * video name and index 1 an image name from the cover. Other indexes and non-media types give
     * "".
     */
    public String getKey(int index) {
        if (isImage()) {
            return FileNameUtil.generateImageFileName(img_src);
        }
        if (isVideo()) {
            switch (index) {
                case 0:
                    return FileNameUtil.generateVideoFileName(video_src);
                case 1:
                    return FileNameUtil.generateImageFileName(cover_src);
            }
        }
        if (isAudio()) {
            return FileNameUtil.generateAudioFileName(audio_src);
        }
        return "";
    }

    /**
     * Lists every source of the type, whether remote or not, in slot order (video then cover), and
     * returns an empty list for other types.
     */
    public List<String> getUploadPath() {
        List<String> pathList = new ArrayList<>();
        if (isImage()) {
            pathList.add(img_src);
        }
        if (isVideo()) {
            pathList.add(video_src);
            pathList.add(cover_src);
        }
        if (isAudio()) {
            pathList.add(audio_src);
        }
        return pathList;
    }

    @Override
    public String toString() {
        // content_id and sort are left out of this text.
        return "ContTemplate{" +
                "type='" + type + '\'' +
                ", text='" + text + '\'' +
                ", img_src='" + img_src + '\'' +
                ", video_src='" + video_src + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", title='" + title + '\'' +
                ", cover_src='" + cover_src + '\'' +
                ", audio_src='" + audio_src + '\'' +
                ", link_title='" + link_title + '\'' +
                ", link_target='" + link_target + '\'' +
                ", format='" + format + '\'' +
                ", length=" + length +
                ", video_size=" + video_size +
                '}';
    }
}
