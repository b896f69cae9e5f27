/*
 * Search response bundling the query info, the matching posts as a SquareItemWrapper, and the
 * matching topic tags.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import java.util.List;

public class SquareSearchWrapper {
    public SearchInfoBean search_info;//搜索的信息
    public SquareItemWrapper post_list;//搜索的帖子
    public List<TagListBean> tag_list;//话题TAG信息



    public static class SearchInfoBean {
        public String search_key;//搜索关键字
        public String post_type;//用户选择的帖子类型
        public int sort_type;//帖子排序类型
        public int offset;
        public int page;
        public int size;
    }

    /**
     * Has the same fields as SearchTAgWrapper.TagListBean but is a separate type and has no
     * getSubTitle.
     */
    public static class TagListBean {
        public String image;//图片
        public String content;//话题内容
        public String tag_id;//话题id
        public int join_num;//参与数量
        public int post_num;//帖子数量
        public boolean is_follow;//是否关注该话题
    }


}
