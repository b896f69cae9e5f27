/*
 * Keeps a single ReplyState across calls. processChatLogs splits the chat logs into runs of equal
 * batch id, walking from the end, and markQnReply may highlight one log per run. resetAndHighlight
 * clears the adapter state, finds the last Interaction that needs a chat log, picks the target
 * among the later chat logs, starts loading on it, and applies the like handling for the batch's
 * reply log. clearHighlight and clearLastReply undo target and reply-log state; resetAndSelect
 * runs the selection on a list it is given.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils;

import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.ui.contact.adapter.ContactChatAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks which chat log can currently be replied to and keeps the adapter's
 * highlight and reply state in step with it.
 */
public class ChatReplyHelper {
    /**
     * 状态快照，封装一组回复状态
     */
    static class ReplyState {
        ChatLog targetLog;  // 当前可回复的消息
        ChatLog replyLog;   // 同一批次中 reply_plus_id 为 0 的消息
        String starId;      // 用户明星ID
    }

    private ReplyState replyState = new ReplyState();

    /**
     * Example: batch ids [a, a, b, b, b] at indices 0–4. Walking down from 4, b4, b3 and b2 are
     * collected until a1 differs, giving group [b4, b3, b2]; then [a1, a0]. Each group is
     * therefore newest first.
     */
    public void processChatLogs(List<MultiItem> items, ContactChatAdapter adapter) {
        int count = items.size();
        if (count == 0) {
            return;
        }
        // 只保留 ChatLog
        List<ChatLog> temp = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (items.get(i) instanceof ChatLog) {
                temp.add((ChatLog) items.get(i));
            }
        }
        int size = temp.size();
        if (size == 0) {
            return;
        }
        // 清除上次高亮
        adapter.clearHighlighted();
        List<ChatLog> tempReplyLogs = new ArrayList<>();
        // A single log forms a group of one, so the check and the highlight both apply to it.
        if (size == 1) {
            tempReplyLogs.add(temp.get(size - 1));
            markQnReply(items, tempReplyLogs, adapter);
            tempReplyLogs.clear();
            return;
        }
        // 逆序按 Batch Id 分组处理
        for (int i = size - 1; i >= 0; i--) {
            // 不要忽略 i=0 的情形
            if (i > 0) {
                ChatLog curChatLog = temp.get(i);
                ChatLog preChatLog = temp.get(i - 1);
                tempReplyLogs.add(curChatLog);
                // A group ends where the batch id differs from the preceding log's.
                if (!curChatLog.getBatch_id().equals(preChatLog.getBatch_id())) {
                    markQnReply(items, tempReplyLogs, adapter);
                    tempReplyLogs.clear();
                }
            } else {
                // i = 0
                tempReplyLogs.add(temp.get(0));
                markQnReply(items, tempReplyLogs, adapter);
                tempReplyLogs.clear();
            }
        }
    }

    /**
     * 若该组最后一条消息有未点击的 Qn 回复，高亮该组的首条消息
     */
    private void markQnReply(List<MultiItem> items, List<ChatLog> replyLogs, ContactChatAdapter adapter) {
        int itemsSize = items.size();
        int replyLogsSize = replyLogs.size();
        if (itemsSize == 0 || replyLogsSize == 0) {
            return;
        }
        ChatLog lastReplyLog;
        ChatLog lastReplyPlusIdEqZeroLog;
        if (replyLogs.size() == 1) {
            lastReplyLog = replyLogs.get(0);
            lastReplyPlusIdEqZeroLog = lastReplyLog;
        } else {
            lastReplyLog = replyLogs.get(replyLogsSize - 1);
            lastReplyPlusIdEqZeroLog = replyLogs.get(0);
        }
        if (lastReplyLog.hasQnReplyV2() && !lastReplyLog.hasQnReplyClickV2()) {
            int index = items.indexOf(lastReplyPlusIdEqZeroLog);
            if (index >= 0 && index < itemsSize) {
                adapter.highlightItem(index);
            }
        }
    }

    /**
     * 选出最后一条可回复的消息作为目标，并记录同批次中 reply_plus_id 为 0 的消息
     */
    private void selectReplyTarget(List<ChatLog> tempReplyLogs, ContactChatAdapter adapter) {
        if (null == tempReplyLogs || tempReplyLogs.size() == 0) {
            return;
        }

        for (ChatLog chatLog: tempReplyLogs
             ) {
            if (!chatLog.isNoHeadReplyWithoutAside() && !chatLog.isGift() && !chatLog.isMemorizeWordCheckIn() && !chatLog.isInviteTheaterType() && !chatLog.isHighVersionChatLog()
            && !chatLog.isSmallNote() && !chatLog.isGoodNight()) {
                replyState.targetLog = chatLog;
            }
        }

        if (replyState.targetLog != null) {
            Iterator<ChatLog> iterator = tempReplyLogs.iterator();
            while (iterator.hasNext()) {
                ChatLog chatLog = iterator.next();
                if (chatLog.getReply_plus_id() == 0 && chatLog.getBatch_id().equals(replyState.targetLog.getBatch_id())) {
                    replyState.replyLog = chatLog;
                    replyState.starId = chatLog.getUser_star_autokid();
                    break;
                }
            }
        }
        // With no target, position is -1 and nothing is marked.
        int position = tempReplyLogs.indexOf(replyState.targetLog);
        if (position == -1) {
            return;
        }
        final ChatLog chatLog = tempReplyLogs.get(position);
        chatLog.setCanReply(Boolean.TRUE);
        adapter.addReplyLog(chatLog);
    }

    /**
     * 获取最后一个需要 ChatLog 的 Interaction 的位置，没有则返回 -1
     */
    private int findLastInteraction(List<MultiItem> items) {
        // Scans from the end, so the latest matching Interaction wins; -1 means there is none.
        int position = -1;
        int size = items.size();
        for (int i = size-1; i >= 0; i--) {
            if (items.get(i) instanceof Interaction && ((Interaction) items.get(i)).needChatLog()) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 收集 position 之后的所有 ChatLog
     */
    private List<ChatLog> collectLogsAfter(int position, List<MultiItem> items) {
        List<ChatLog> preReplyTargetLogs;
        preReplyTargetLogs = new ArrayList<>();
        int size = items.size();
        // A position of -1 makes the scan start at 0, covering the whole list.
        for (int i = position+1; i<size; i++) {
            if (items.get(i).isChatLogType()) {
                preReplyTargetLogs.add((ChatLog) items.get(i));
            }
        }
        return preReplyTargetLogs;
    }

    /**
     * 在最后一个 Interaction 之后的消息中选择回复目标
     */
    private void highlightNextLog(List<MultiItem> items, ContactChatAdapter adapter) {
        int position = findLastInteraction(items);
        List<ChatLog> temp = collectLogsAfter(position,items);
        selectReplyTarget(temp,adapter);
    }

    /**
     * 清空 adapter 中记录的回复消息
     */
    public void resetAdapter(ContactChatAdapter adapter) {
        adapter.clearReplyLogs();
    }

    /**
     * 切换当前目标消息的可回复状态并清除目标
     */
    public void clearHighlight(List<MultiItem> items, ContactChatAdapter adapter) {
        // The flag is flipped rather than set to false. If the target is no longer in items, the
        // method returns early and targetLog stays set.
        int size = items.size();
        if (size == 0) {
            return;
        }
        if (replyState.targetLog != null) {
            int position = items.indexOf(replyState.targetLog);
            if (position == -1) {
                return;
            }
            final ChatLog chatLog = (ChatLog) items.get(position);
            chatLog.setCanReply(!chatLog.getCanReply());
            adapter.removeLoading(position);
            replyState.targetLog = null;
        }

    }

    /**
     * 重置回复状态，并重新选择回复目标
     */
    public void resetAndHighlight(List<MultiItem> items, ContactChatAdapter adapter) {
        // clearHighlight runs first, while the old target is still known, so its flag and loading
        // state can be undone before the state is cleared.
        int size = items.size();
        if (size == 0) {
            return;
        }
        clearHighlight(items,adapter);
        replyState.replyLog = null;
        replyState.targetLog = null;
        adapter.clearLoading();
        adapter.clearHidden();
        adapter.clearReplyLogs();
        highlightNextLog(items,adapter);
        if (replyState == null) {
            return;
        }
        ChatLog target = replyState.targetLog;
        // 找到目标ChatLog
        int position = items.indexOf(target);
        if (position != -1) {
            // 更新CanReply状态
            target.setCanReply(!target.getCanReply());
            adapter.startLoading(position);
        }
        toggleLikeState(items,adapter);
    }

    /**
     * When no reply log was found in the batch, the ChatLogHelper supplies the batch's first log.
     * If that log is liked, its row is hidden and the heart on the target row is selected, and
     * each log's flag is flipped.
     */
    private void toggleLikeState(List<MultiItem> items, ContactChatAdapter adapter) {
        ChatLog replyLog = replyState.replyLog;
        ChatLog targetLog = replyState.targetLog;
        if (targetLog == null) {
            return;
        }
        if (replyLog == null) {
            replyLog = HelperRegistry.getChatLogHelper().getFirstChatLogByBatch(targetLog);
        }
        if (replyLog != null && replyLog.isLike()) {
            // 处理replyLog需要隐藏
            int replyPos = items.indexOf(replyLog);
            if (replyPos != -1) {
                ChatLog chatLog = (ChatLog) items.get(replyPos);
                chatLog.setCanReply(!chatLog.getCanReply());
                adapter.hideItem(replyPos);
            }
            int targetPos = items.indexOf(targetLog);
            if (targetPos != -1) {
                ChatLog chatLog = (ChatLog) items.get(targetPos);
                chatLog.setCanReply(!chatLog.getCanReply());
                adapter.selectHeart(targetPos);
            }
        }
    }

    /**
     * 清除上次隐藏的回复片段
     */
    public void clearLastReply(List<MultiItem> items, ContactChatAdapter adapter) {
        // Unhides the row that toggleLikeState hid and flips its flag back. It returns early,
        // keeping replyLog, if that log has left items.
        int size = items.size();
        if (size == 0) {
            return;
        }
        ChatLog replyLog = replyState.replyLog;
        if (replyLog != null) {
            int position = items.indexOf(replyLog);
            if (position == -1) {
                return;
            }
            final ChatLog chatLog = (ChatLog) items.get(position);
            chatLog.setCanReply(!chatLog.getCanReply());
            adapter.unhideItem(position);
            replyState.replyLog = null;
        }
    }

    /**
     * 重置状态后，选择恢复回复目标
     */
    public void resetAndSelect(List<ChatLog> tempReplyLogs, ContactChatAdapter adapter) {
        // Unlike resetAndHighlight, this does not undo the old target's flag, start loading or run
        // the like handling.
        replyState.replyLog = null;
        replyState.targetLog = null;
        adapter.clearLoading();
        adapter.clearHidden();
        adapter.clearReplyLogs();
        selectReplyTarget(tempReplyLogs,adapter);

    }

}
