/*
 * Opens the target of a reply chat entry. The item is cast to ChatLog, and its JSON value is
 * parsed into a reply image or reply article bean depending on the item type. That bean then
 * navigates from the stored context. Items of any other type are ignored.
 */
package com.ralteto.mobile.hhjz.ui.record.controller;

import android.content.Context;

import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.ReplyArticle;
import com.ralteto.mobile.hhjz.bean.ReplyImage;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;

public class ReplyItemController implements LifecycleController {
    private Context context;

    public ReplyItemController(Context context) {
        this.context = context;
    }

    @Override
    public void detach() {

    }

    public void openItem(MultiItem multiItem) {
        // The cast throws ClassCastException for any MultiItem that is not a ChatLog.
        ChatLog chatLog = (ChatLog) multiItem;
        // 2: 图片回复, 4: 文章回复
        if (chatLog.getItemType() == MultiItem.REPLY_IMAGE) {
            ReplyImage replyImage = JsonUtils.fromJson(chatLog.value, ReplyImage.class);
            replyImage.goToNextPage(context);
        } else if (chatLog.getItemType() == MultiItem.REPLY_ARTICLE) {
            ReplyArticle replyArticle = JsonUtils.fromJson(chatLog.value, ReplyArticle.class);
            replyArticle.goToNextPage(context);
        }
    }
}
