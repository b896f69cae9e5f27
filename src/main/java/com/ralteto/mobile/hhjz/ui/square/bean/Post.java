/*
 * Serializable post model. Its numeric type drives both the isArticle/isVideo/isPic helpers and
 * the multi-item view type.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Post implements Serializable, MultiItemEntity {
    public int id;
    public int type;//0-图片，1-文章，2-视频
    /**
     * Starts at 100 unless it is set otherwise.
     */
    public int zanCount = 100;//赞数量
    public String title;//帖子标题
    public CreateInfo createInfo;//创建者信息
    public List<String> pics;//图片url
    public List<String> labels;//标签
    public List<SquareCommend> comments;

    public boolean isArticle() {
        return type == 1;
    }

    public boolean isVideo() {
        return type == 2;
    }

    public boolean isPic() {
        return type == 0;
    }

    /**
     * The raw type doubles as the view type, so the adapters need layouts for 0, 1 and 2.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public static class CreateInfo implements Serializable {
        public String headImg;
        public String nick;
    }
}
