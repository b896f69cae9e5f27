/*
 * Topic-search result: a flag saying whether to jump into a topic, plus the list of matching tags.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;

import java.util.List;

public class SearchTAgWrapper {
    public boolean whether_enter_tag;//是否触发话题的跳转
    public List<TagListBean> tag_list;

    public boolean enterTopic() {
        return whether_enter_tag;
    }

    /**
     * Exact, case-sensitive match of content against each tag's content. A null content, or a null
     * or empty tag list, returns false.
     */
    public boolean hasSameTag(String content) {
        if (content == null)
            return false;
        if (tag_list != null && tag_list.size() > 0) {
            for (TagListBean tagListBean : tag_list) {
                if (content.equals(tagListBean.content))
                    return true;
            }
        }
        return false;
    }

    public static class TagListBean {
        public String image;
        public String content;
        public String tag_id;
        public int join_num;
        public int post_num;
        public boolean is_follow;

        /**
         * Joins the formatted post count and the formatted join count between fixed literal
         * pieces; each count uses the given default when formatCountOrDefault applies it.
         */
        public String getSubTitle() {
            return "" + CountFormatter.formatCountOrDefault(post_num, "") + "" + CountFormatter.formatCountOrDefault(join_num, "");
        }
    }
}
