package com.ralteto.mobile.hhjz.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * @Desc: 多条目基类
 */
public interface MultiItem extends MultiItemEntity, Serializable {
    /**
     * Implementations are also Serializable, so every field they hold must be serializable too.
     */
    long getTime();

    String getUUID();
    boolean isChatLogType();
    boolean isLoading();


    //动效各种类型==========================
    int REPLY_DEFAULT = 0; //默认 SystemDefaultViewHolder
    int REPLY_TEXT    = 1; // 文字类型  ComposeLeftVH    ComposeRightVH
    int REPLY_IMAGE = 2;// 图片类型  ComposeLeftVH    ComposeRightVH
    int REPLY_VOICE = 3;// 音频类型  ComposeLeftVH    ComposeRightVH
    int REPLY_ARTICLE = 4;// 长图文类型  ComposeLeftVH    ComposeRightVH
    int REPLY_TEXT_LIGHT = 5;// 轻回复文字类型  ComposeLeftVH    ComposeRightVH
    int RECORD_TEXT = 6;// 记录文字类型  去掉这个，合并到REPLY_TEXT
    int RECORD_TIME = 7;// 记录时间类型  RecordTimeViewHolder
    int REPLY_GIF = 8;// GIF类型  ComposeLeftVH    ComposeRightVH
    int REPLY_GIF_LOADING = 9;// 失败的GIF加载  ComposeLeftVH    ComposeRightVH
    int REPLY_RED_PACKET = 10;// 红包  ComposeLeftVH    ComposeRightVH
    int REPLY_TEXT_LINK = 11;// 轻回复-文字/链接  ComposeLeftVH
    int SYSTEM_DOWNTIME = 12;// 系统时间 time TimeViewHolder
    int SYSTEM_BACK = 13;// 1.系统bgm按钮的背景  SystemBgmViewHolder  2.系统-放轻松的背景 SystemBackViewHolder
    int RECORD_INTERACTION = 14;// 动态消息类  暂时不用
    int REPLY_LONG_CLICK_TIPS = 15;// 时钟切换 以及对于消息长按提示  暂时不用
    int REPLY_ASIDE = 16;// 旁白  AsideViewHolder
    int REPLY_GIFT = 17;// 礼物
    int REPLY_VIDEO = 18;// 视频
    int REPLY_ADD_IN_CHAT_TIPS = 19;// 对虚拟键储户群作出的图文类提示
    int REPLY_MEMORIZE_WORD_CHECK_IN = 20; //打卡 记得带笔打卡
    int REPLY_INVITE_THEATER_GROUP = 21; //邀请加入剧场的提示
    int REPLY_MEMORIZE_WORD_PURE = 22; //新的形式 已打卡 成人无提示
   int REPLY_SMALL_MOTE = 23;// 小莫提示
    int REPLY_GOOD_NIGHT = 24;// 晚安




    /**
     * Type values continue from 24. A new type needs the next unused number, since a duplicate
     * would make two kinds of item share one view type.
     */
    int REPLY_FIRST_VOTE_TIPS = 25;// 首次进入剧场 提示点击小人以及红包的图片消息
    int REPLY_LINK_ASIDE = 26;// 首次进入剧场 小莫引导后的气泡文本消息

}
