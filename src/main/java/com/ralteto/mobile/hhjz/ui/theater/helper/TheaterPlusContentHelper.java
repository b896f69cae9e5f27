/*
 * Marks which theater chat rows the adapter shows expanded: in each group of chat logs sharing a
 * reply_content_id, the last one is expanded. updatePlusContent clears earlier expansion, filters
 * the item list through filterChatLogs, groups the remaining logs in first-seen order, then
 * expands the adapter position of each group's final log.
 */
package com.ralteto.mobile.hhjz.ui.theater.helper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.contact.adapter.TheaterChatAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天记录分组类
 */
public class TheaterPlusContentHelper {

    /**
     * Keeps only chat logs, dropping gifts, theater invitations and high-version messages;
     * non-chat items are skipped.
     */
    private List<ChatLog> filterChatLogs(List<MultiItem> list) {
        ArrayList<ChatLog> filteredList = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            MultiItem multiItem = list.get(i);
            if (multiItem.isChatLogType()) {
                ChatLog item = (ChatLog) multiItem;
                //过滤掉礼物、剧场邀请及高版本消息
                if (item.isGift() || item.isInviteTheaterType() || item.isHighVersionChatLog()) {
                    continue;
                }
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * 刷新为分组样式
     */
    public void updatePlusContent(List<MultiItem> chatItems, BaseQuickAdapter mAdapter) {
        // An empty list returns early, before the expansion is cleared, so current expansion stays
        // as it is.
        if (chatItems.size() == 0) return;
        TheaterChatAdapter adapter = (TheaterChatAdapter) mAdapter;
        adapter.clearExpanded();
        // 过滤出 ChatLog 类型的数据
        List<ChatLog> list = filterChatLogs(chatItems);
        // LinkedHashMap keeps groups in the order their first log appears; keys are whatever
        // getReply_content_id returns, matched by equals.
        Map<Object, List<ChatLog>> results = new LinkedHashMap<>();

        // 按 reply_content_id 分组聊天数据
        for (ChatLog chatLog : list) {
            if (results.containsKey(chatLog.getReply_content_id())) {
                List<ChatLog> chatLogList = results.get(chatLog.getReply_content_id());
                if (chatLogList != null) {
                    chatLogList.add(chatLog);
                } else {
                    chatLogList = new ArrayList<>();
                }
                results.put(chatLog.getReply_content_id(), chatLogList);
            } else {
                List<ChatLog> chatLogList = new ArrayList<>();
                chatLogList.add(chatLog);
                results.put(chatLog.getReply_content_id(), chatLogList);
            }
        }

        for (Map.Entry entry : results.entrySet()) {
            List<ChatLog> chatLogList = (List<ChatLog>) entry.getValue();
            if (chatLogList == null || chatLogList.size() == 0) {
                break;
            }

            // Logs with ids A, A, B at list positions 2, 3 and 5 expand positions 3 and 5, each
            // shifted by the adapter's header count.
            ChatLog chatLog = chatLogList.get(chatLogList.size() - 1);
            // The position comes from the unfiltered chatItems, not from the filtered list.
            int position = chatItems.indexOf(chatLog);
            if (position != -1) {
                adapter.expandPosition(position + adapter.getHeaderLayoutCount());
            }
        }

    }


}
