/*
 * One hot-search entry with content, hit count and icon. Its jump_mode picks between general
 * search and a topic page.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

public class SquareHotSearch {
    public String content;//热搜内容
    public int hit;//搜索量
    public String icon;//icon
    public String jump_mode;//跳转模式：search_index、tag_index

    //是否触发 通用搜索的跳转
    public boolean isSearch(){
        return "search_index".equals(jump_mode);
    }
    //是否触发话题的跳转
    public boolean isTopicSkip(){
        return "tag_index".equals(jump_mode);
    }


    public SquareHotSearch(String content, String icon) {
        this.content = content;
        this.icon = icon;
    }

    /**
     * Shortens content to at most 7 chars plus an ellipsis: a 10-char entry gives its first 7
     * followed by three dots. A null content gives an empty string.
     */
    public String getScaleContent() {
        StringBuilder builder=new StringBuilder();
        if(content!=null){
           if(content.length()>7){
               builder.append(content.substring(0,7));
               builder.append("...");
           }else{
               builder.append(content);
           }
        }
        return builder.toString();
    }
}
