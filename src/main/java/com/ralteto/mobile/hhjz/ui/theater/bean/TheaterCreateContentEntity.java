/*
 * One block of script content in the editor list: text, image, gif, aside, audio, video, link,
 * interaction or a loading placeholder, with its media fields, upload state and linked actor.
 * getItemType maps contentType to the adapter view type, and the is* helpers compare against that
 * mapping.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import java.io.Serializable;
import java.util.List;

public class TheaterCreateContentEntity implements MultiItemEntity, Serializable {
    private static final long serialVersionUID = -5533561119545216573L;
    public String text;//   （string）:富文本内容
    public String img_src;//  （string）
    public String select_reply;
    public String audio_src;// （string）:资源链接
    public String video_src;
    public String media_file_type;// 视频的类型 清晰度
    public String cover_src;// 视频的封面
    public long video_size;// 视频信息、需要用于上传时候的拼写
    public String contentType;     //  类型 视频（video） 图片（image） 音乐（audio） 文字（text） 文字+链接（text_link）)
    public String title;// 视频的标题
    public int width;
    public int height;
    public @Nullable
    UStar uStar;//关联的演员
    public long length;// 音频的长度秒
    public String link_name;//（string）:
    public String link_src;//（string）:
    public String copyright;
    public String from;
    public String headImg;

    public boolean isCanceled;
    public String theaterTitle;
    public String guideId;
    public boolean isRecord;
    /**
     * Kept separate from the view type, which getItemType derives only from contentType.
     */
    public int type;
    // 上传的状态(2已上传 3未上传)
    public int uploadStatus;
    /**
     * mtime and ctime are raw long timestamps copied from the source data.
     */
    public long mtime;
    public int progress;//上传的进度
    public boolean canCreateNew;//为true标示用户有权力编辑剧本
    public long ctime;
    public int status;//状态
    public String starName;//关联演员的名字


    public String name;
    public List<SelectReplyEntity> select_tpl;//  选项数据
    public int contentId;//剧情编号
    // 获取内容类型
    @Override
    public int getItemType() {
        // A switch on a String throws NullPointerException when contentType is null, so
        // contentType must be set before the item is bound or tested. The mapping is gif 4, image
        // 3, aside 2, text_link 7, audio 6, video 5, interaction 8, loading 9, and anything else
        // 1; for example, "text" gives 1.
        switch (contentType) {
            case "gif":
                return 4;
            case "image":
                return 3;
            case "aside":
                return 2;
            case "text_link":
                return 7;
            case "audio":
                return 6;
            case "video":
                return 5;
            case "interaction":
                return 8;
            case "loading":
                return 9;
            default:
                return 1;
        }
    }

    /**
     * Each is* helper reruns the switch, so each has the same non-null contentType requirement.
     */
    public boolean isAside() {
        return getItemType() == 2;
    }

    public boolean isGif() {
        return getItemType() == 4;
    }

    public boolean isImage() {
        return getItemType() == 3;
    }

    public boolean isVideo() {
        return getItemType() == 5;
    }

    public boolean isLoading() {
        return getItemType() == 9;
    }

    public boolean isVideoExits() {
        // True only when video_src is non-null and TextUtil.isHttpUrl accepts it; any other source
        // counts as absent.
        return video_src != null && TextUtil.isHttpUrl(video_src);
    }
}
