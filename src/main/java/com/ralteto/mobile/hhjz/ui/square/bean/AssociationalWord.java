/*
 * One search suggestion; its jump_mode decides whether a tap opens general search or a topic page.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

public class AssociationalWord {
    public String order;
    public String content;//联想词内容
    public String jump_mode;//跳转模式：search_index、tag_index

    public AssociationalWord(String keyword) {
        this.content = keyword;
    }

    //是否触发 通用搜索的跳转
    public boolean skipToSearchPage() {
        // The constant comes first, so a null jump_mode yields false instead of throwing.
        return "search_index".equals(jump_mode);
    }

    //是否触发话题的跳转
    public boolean skipToTagPage() {
        return "tag_index".equals(jump_mode);
    }
}
