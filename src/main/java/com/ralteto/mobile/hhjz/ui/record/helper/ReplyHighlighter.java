/*
 * Marks which chat logs in a record list can be replied to, and keeps that marking in step with
 * the list adapter. The shared state is `pairs`. reapplyReplies and applyReplyHighlights clear and
 * rebuild it by grouping chat logs per user_star_autokid and choosing, for each group, a target
 * log and possibly a reply log. clearReplyMarks and clearReplyLogs later walk `pairs` to flip
 * those logs' canReply flags and undo adapter loading or hiding, nulling each field they handle.
 * refreshQnReplies works apart from `pairs`, highlighting batches whose earliest log has an
 * unclicked QnReplyV2 reply.
 */
package com.ralteto.mobile.hhjz.ui.record.helper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.common.ReplyHeartAdapter;
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 user_star_autokid 分组配对聊天记录，并维护其 canReply 标记及 RecordAdapter 中的对应状态。
 */
public class ReplyHighlighter {

    /**
     * One entry per user_star_autokid group, in first-appearance order. Entries are added even
     * when no target or reply was found, so their fields may be null.
     */
    private List<ReplyPair> pairs = new ArrayList<>();

    /**
     * Holds a group's chosen target log, the log that answers it, and the reply's
     * user_star_autokid. The clear methods null targetLog and replyLog once handled, so a second
     * clear call skips them.
     */
    private class ReplyPair {
        public ChatLog replyLog;
        public ChatLog targetLog;
        public String userStarId;
    }

    /**
     * Appends each log to the list for its user_star_autokid. Source order is kept inside a group,
     * and first-appearance order across groups when `into` is a LinkedHashMap.
     */
    private void groupByUserStar(List<ChatLog> source, Map<String, List<ChatLog>> into) {
        if (source.size() == 0) return;
        int count = source.size();
        for (int i = 0; i < count; i++) {
            ChatLog item = source.get(i);
            addToGroup(into, item.getUser_star_autokid(), item);
        }
    }

    /**
     * Returns the chat logs located after `index`; with -1 (no Record found) that is every chat
     * log in items.
     */
    private List<ChatLog> collectChatLogsAfter(int index, List<MultiItem> items) {
        List<ChatLog> list = new ArrayList<>();
        int size = items.size();
        for (int i = index + 1; i < size; i++) {
            MultiItem item = items.get(i);
            if (item.isChatLogType()) {
                list.add((ChatLog) item);
            }
        }
        return list;
    }

    /**
     * Rebuilds pairs from the chat logs that follow the last Record in items, one pair per
     * user_star_autokid group, and sets canReply on each group's target.
     */
    private void buildReplyPairs(List<MultiItem> items) {
        int lastRecordIndex = findLastRecordIndex(items);
        List<ChatLog> lastChatLogGroup = collectChatLogsAfter(lastRecordIndex, items);

        Map<String, List<ChatLog>> map = new LinkedHashMap<>();
        groupByUserStar(lastChatLogGroup, map);

        for (Map.Entry<String, List<ChatLog>> entry : map.entrySet()) {
            List<ChatLog> group = entry.getValue();
            if (group == null || group.size() == 0) break;

            ReplyPair pair = new ReplyPair();
            int logSize = group.size();
            // Later matches overwrite earlier ones, so the target is the last log that is none of
            // gift, no-head reply without aside, theater invite or high-version; e.g. in [A, B
            // gift, C] the target is C.
            for (int k = 0; k < logSize; k++) {
                ChatLog log = group.get(k);
                if (!log.isGift() && !log.isNoHeadReplyWithoutAside()
                        && !log.isInviteTheaterType() && !log.isHighVersionChatLog()) {
                    pair.targetLog = log;
                }
            }
            if (pair.targetLog != null) {
                // The reply is the first log in the group with reply_plus_id 0 that shares the
                // target's batch_id, and it may be the target itself. E.g. with A (batch 1,
                // reply_plus_id 0) before C (batch 1, reply_plus_id 5), target C gets replyLog A.
                for (ChatLog log : group) {
                    if (log.getReply_plus_id() == 0 && log.getBatch_id().equals(pair.targetLog.getBatch_id())) {
                        pair.replyLog = log;
                        break;
                    }
                }
            }
            if (pair.replyLog != null) {
                pair.userStarId = pair.replyLog.getUser_star_autokid();
            }
            // Pairs are stored even with a null target or reply, so every later loop over pairs
            // null-checks both.
            pairs.add(pair);

            // targetLog was taken from lastChatLogGroup, so a non-null target is found by indexOf;
            // a null target yields -1 unless the list holds null.
            int targetIndex = lastChatLogGroup.indexOf(pair.targetLog);
            if (targetIndex != -1) {
                lastChatLogGroup.get(targetIndex).setCanReply(true);
            }
        }
    }

    /**
     * Scanning backwards, the first Record met is the last one; returns -1 when items holds no
     * Record.
     */
    private int findLastRecordIndex(List<MultiItem> items) {
        int index = -1;
        int size = items.size();
        for (int i = size - 1; i >= 0; i--) {
            MultiItem item = items.get(i);
            if (item instanceof Record) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Walks pairs from last to first and reacts to likes on pairs that have a target. A liked
     * reply is flipped and hidden, and its target is flipped and given a selected heart. A pair
     * without a reply asks ChatLogHelper for the first log of the target's batch; if that log is
     * liked, the target is flipped and hearted. A reply that exists but is not liked changes
     * nothing.
     */
    private void refreshLikedReplies(List<MultiItem> items, BaseQuickAdapter adapter) {
        int count = pairs.size();
        for (int i = count - 1; i >= 0; i--) {
            ReplyPair pair = pairs.get(i);
            ChatLog replyLog = pair.replyLog;
            ChatLog requestLog = pair.targetLog;

            if (requestLog != null) {
                if (replyLog != null && replyLog.isLike()) {
                    int index = items.indexOf(replyLog);
                    if (index != -1) {
                        ChatLog log = (ChatLog) items.get(index);
                        // Flags here are flipped, not set, so the outcome depends on their current
                        // value; a target just set true by reapplyReplies ends up false.
                        log.setCanReply(!log.getCanReply());
                        if (adapter instanceof RecordAdapter) {
                            ((RecordAdapter) adapter).hideItem(index);
                        }
                    }

                    index = items.indexOf(requestLog);
                    if (index != -1) {
                        ChatLog log = (ChatLog) items.get(index);
                        log.setCanReply(!log.getCanReply());
                        if (adapter instanceof RecordAdapter) {
                            ((RecordAdapter) adapter).selectHeart(index);
                        }
                    }
                } else if (replyLog == null) {
                    // With no reply among the pair, the like status is read from the batch's first
                    // log as ChatLogHelper returns it.
                    ChatLog reply = HelperRegistry.getChatLogHelper().getFirstChatLogByBatch(requestLog);
                    if ((reply != null) && reply.isLike()) {
                        int index = items.indexOf(requestLog);
                        if (index != -1) {
                            ChatLog log = (ChatLog) items.get(index);
                            log.setCanReply(!log.getCanReply());
                            if (adapter instanceof RecordAdapter) {
                                ((RecordAdapter) adapter).selectHeart(index);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The group holds one batch's consecutive logs, gathered from the end of the list backwards.
     * Index 0 is therefore the latest log and the last element the earliest. The earliest log
     * decides whether to highlight, and the latest is the row that gets highlighted.
     */
    private void showQnReplyAt(List<MultiItem> data, List<ChatLog> group, RecordAdapter adapter) {
        int dataSize = data.size();
        int groupSize = group.size();
        if (dataSize == 0 || groupSize == 0) return;

        ChatLog requestLog;
        ChatLog ownerLog;
        if (group.size() == 1) {
            requestLog = ownerLog = group.get(0);
        } else {
            requestLog = group.get(groupSize - 1);
            ownerLog = group.get(0);
        }

        // 没有回复的时候的情况
        if (!requestLog.hasQnReplyV2()) return;
        // 已点击过的情况
        if (requestLog.hasQnReplyClickV2()) return;

        int index = data.indexOf(ownerLog);
        if (index >= 0 && index < dataSize) adapter.highlightItem(index);
    }

    /**
     * For an existing key, put stores the same list again, so only new keys change the map; a null
     * gid becomes its own key in a LinkedHashMap.
     */
    private void addToGroup(Map<String, List<ChatLog>> map, String gid, ChatLog item) {
        List<ChatLog> group = map.get(gid);
        if (group == null) group = new ArrayList<>();
        group.add(item);
        map.put(gid, group);
    }

    /**
     * Only clears the adapter's reply logs; items is not read.
     */
    public void resetHearts(List<MultiItem> items, ReplyHeartAdapter adapter) {
        adapter.clearReplyLogs();
    }

    /** 翻转各目标记录的 canReply 标记并移除其加载状态 */
    public void clearReplyMarks(List<MultiItem> data, BaseQuickAdapter adapter) {
        // Empty data returns before pairs are touched, so their targets stay set for a later call.
        int dataSize = data.size();
        if (dataSize == 0) return;

        int count = pairs.size();
        for (int i = count - 1; i >= 0; i--) {
            ReplyPair pair = pairs.get(i);
            // Pairs are walked backwards. Each handled pair's targetLog becomes null, so a repeat
            // call does nothing for it. The flag is flipped, so it returns to false only if it was
            // true.
            int index = data.indexOf(pair.targetLog);
            if (index != -1) {
                ChatLog log = (ChatLog) data.get(index);
                log.setCanReply(!log.getCanReply());
                if (adapter instanceof RecordAdapter) {
                    ((RecordAdapter) adapter).removeLoading(index);
                }
                pair.targetLog = null;
            }
        }
    }

    /**
     * Highlights the latest log of each run of consecutive ChatLogs sharing a batch_id, when the
     * run's earliest log has a QnReplyV2 reply not yet clicked. Earlier highlights are cleared
     * first.
     */
    public void refreshQnReplies(List<MultiItem> data, RecordAdapter adapter) {
        int size = data.size();
        if (size == 0) return;

        List<ChatLog> source = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            MultiItem item = data.get(i);
            if (item instanceof ChatLog) {
                source.add((ChatLog) item);
            }
        }

        int length = source.size();
        if (length == 0) return;
        adapter.clearHighlighted();

        // A lone log is handled apart because the loop compares each log with an earlier
        // neighbour.
        List<ChatLog> group = new ArrayList<>();
        if (length == 1) {
            group.add(source.get(0));
            showQnReplyAt(data, group, adapter);
            group.clear();
            return;
        }
        // Walking from the end, the group grows until the next earlier log has another batch_id,
        // then is flushed. E.g. batches [X, Y, Y]: i=2 and i=1 collect both Y logs, and the Y/X
        // change flushes them (request index 1, owner index 2); then i=0 flushes [X].
        for (int i = length - 1; i >= 0; i--) {
            if (i > 0) {
                ChatLog item = source.get(i);
                ChatLog after = source.get(i - 1);
                group.add(item);
                // equals is called on item's batch id, so a null batch_id there throws
                // NullPointerException.
                if (!item.getBatch_id().equals(after.getBatch_id())) {
                    showQnReplyAt(data, group, adapter);
                    group.clear();
                }
            } else {
                group.add(source.get(0));
                showQnReplyAt(data, group, adapter);
                group.clear();
            }
        }
    }

    /** 重建 pairs，标记目标记录并处理已 like 的回复 */
    public void reapplyReplies(List<MultiItem> data, BaseQuickAdapter adapter) {
        int size = data.size();
        if (size == 0) return;

        // Must run before pairs.clear(), because it uses the previous pairs to flip old targets
        // back and drop their loading state.
        clearReplyMarks(data, adapter);
        pairs.clear();

        // Only a RecordAdapter gets its loading and hidden state reset and the per-position calls;
        // other adapters see only the canReply changes.
        boolean isRecord = adapter instanceof RecordAdapter;
        if (isRecord) {
            ReplyHeartAdapter ra = (RecordAdapter) adapter;
            ra.clearLoading();
            ra.clearHidden();
        }

        // buildReplyPairs already sets canReply on targets; the loop below sets it again against
        // data and adds the loading state.
        buildReplyPairs(data);

        int pairSize = pairs.size();
        for (int i = 0; i < pairSize; i++) {
            ReplyPair pair = pairs.get(i);
            if (pair != null) {
                ChatLog targetLog = pair.targetLog;
                // Sets canReply on each target found in data and starts loading at its position.
                int targetIndex = data.indexOf(targetLog);
                if (targetIndex != -1) {
                    targetLog.setCanReply(true);
                    if (isRecord) {
                        ((RecordAdapter) adapter).startLoading(targetIndex);
                    }
                }
            }
        }

        // Runs last so that likes act on targets already set to true and loading.
        refreshLikedReplies(data, adapter);
    }

    /** 翻转各回复记录的 canReply 标记并取消其隐藏 */
    public void clearReplyLogs(List<MultiItem> data, BaseQuickAdapter adapter) {
        // Empty data leaves pairs untouched. Each handled pair's replyLog is nulled, so a second
        // call skips it.
        int size = data.size();
        if (size == 0) return;
        int count = pairs.size();
        for (int i = count - 1; i >= 0; i--) {
            ReplyPair pair = pairs.get(i);
            int index = data.indexOf(pair.replyLog);
            if (index != -1) {
                ChatLog log = (ChatLog) data.get(index);
                log.setCanReply(!log.getCanReply());
                if (adapter instanceof RecordAdapter) {
                    ((RecordAdapter) adapter).unhideItem(index);
                }
                pair.replyLog = null;
            }
        }
    }

    /** 按 user_star_autokid 分组重建 pairs，并把可回复的记录交给 adapter */
    public List<ChatLog> applyReplyHighlights(List<ChatLog> chatLogList, ReplyHeartAdapter adapter) {
        // Unlike buildReplyPairs, this groups the whole list with no Record boundary and takes
        // each group's first log as replyLog without batch matching. It returns the same list,
        // mutated in place.
        pairs.clear();
        // Adapter state is reset only for a RecordAdapter, while addReplyLog below is called for
        // every adapter type.
        if (adapter instanceof RecordAdapter) {
            adapter.clearLoading();
            adapter.clearHidden();
            adapter.clearReplyLogs();
        }
        Map<String, List<ChatLog>> map = new LinkedHashMap<>();
        int size = chatLogList.size();
        for (int i = 0; i < size; i++) {
            ChatLog item = chatLogList.get(i);
            addToGroup(map, item.getUser_star_autokid(), item);
        }
        for (Map.Entry<String, List<ChatLog>> entry : map.entrySet()) {
            List<ChatLog> group = entry.getValue();
            if (group == null || group.size() == 0) break;

            ReplyPair pair = new ReplyPair();
            pair.replyLog = group.get(0);
            pair.userStarId = group.get(0).getUser_star_autokid();
            // Same target rule as buildReplyPairs: the last log that is none of gift, no-head
            // reply without aside, theater invite or high-version.
            for (int k = 0; k < group.size(); k++) {
                ChatLog log = group.get(k);
                if (!log.isGift() && !log.isNoHeadReplyWithoutAside() && !log.isInviteTheaterType() && !log.isHighVersionChatLog()) {
                    pair.targetLog = log;
                }
            }
            pairs.add(pair);

            int index = chatLogList.indexOf(pair.targetLog);
            if (index != -1) {
                ChatLog chatLog = chatLogList.get(index);
                chatLog.setCanReply(true);
                adapter.addReplyLog(chatLog);
            }
        }
        return chatLogList;
    }
}
