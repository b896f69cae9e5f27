/*
 * Fetches red packets for the logged-in user from the auth API and stores each one as a ChatLog
 * row. It then broadcasts the stored rows on the event bus. fetchRedPackets makes the network call
 * and, for type "new", first records a per-user flag in the "global" preferences.
 * saveRedPacketsToChatLog copies the packet fields into ChatLog entities and inserts them
 * asynchronously. The event is posted only after the insert succeeds.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.event.ChatLogListHolder;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketWrapper;

import java.util.ArrayList;
import java.util.List;

public class RedPacketPresenter {


    private void saveRedPacketsToChatLog(RedPacketWrapper wrapper) {
        LogUtils.logDebug("HomePresenter", "size:" + 0);
        // A null wrapper, a null list or an empty list inserts nothing and posts no event.
        if (wrapper != null && wrapper.lists != null && wrapper.lists.size() != 0) {
            LogUtils.logDebug("HomePresenter", "size:" + wrapper.lists.size());
            List<ChatLog> chatLogs = new ArrayList<>();
            for (RedPacket packet : wrapper.lists) {
                ChatLog chatLog = new ChatLog();
                chatLog.setChat_uuid(packet.getChat_uuid());
                chatLog.setBatch_id(packet.getBatch_id());
                chatLog.setUuid(packet.uuid);
                // record_id is fixed to "0". mtime is the current time in seconds, while ctime is
                // narrowed to an int from the packet.
                chatLog.setRecord_id("0");
                chatLog.setCtime(packet.getCtime().intValue());
                chatLog.setMtime(System.currentTimeMillis() / 1000);
                chatLog.setDtime(packet.getDtime());
                chatLog.setCreate_time(packet.getCreate_time());
                chatLog.setUser_id(packet.getUserId());
                chatLog.setRole_id(packet.getRole_id());
                chatLog.setUser_star_autokid(packet.getUser_star_autokid());
                chatLog.setType(packet.getType());
                chatLog.setReply_plus_id(packet.getReply_plus_id());
                chatLog.setReply_content_id(packet.getReply_content_id());
                chatLog.setReply_star_id(packet.getStar_id());
                chatLog.setTarget_type(packet.getTarget_type());
                chatLog.setValue(packet.getValue());
                chatLog.setShow_page(packet.getShow_page());
                chatLog.setRead_at(packet.getRead_at());
                chatLog.setNext_choose(packet.getNext_choose());
                chatLog.setTheater_id(packet.getTheater_id());
                chatLog.setChapter_id(packet.getChapter_id());
                chatLog.setAllow_black(packet.isAllow_black());
                chatLog.setAllow_guide(packet.isAllow_guide());
                // This second setReply_star_id call overwrites the getStar_id value set earlier,
                // so the stored reply star id comes from getReply_star_id.
                chatLog.setReply_star_id(packet.getReply_star_id());
                chatLog.setIs_exclusive(packet.isIs_exclusive());
                chatLogs.add(chatLog);
            }
            // The insert runs through the shared schedulers. A failure is only logged, so nothing
            // is retried.
            HelperRegistry.getChatLogHelper().insertChatLogsAsync(chatLogs)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver<Boolean>() {
                        @Override
                        protected void onFailure(String msg) {
                            LogUtils.logError("HomePresenter", "saveToChatLog packet error:" + msg);
                        }

                        @Override
                        protected void onSuccess(Boolean aBoolean) {
                            // The event carries its own copy of the inserted rows rather than the
                            // list built above.
                            ArrayList<ChatLog> finalList = new ArrayList<>(chatLogs);
                            EventBusHelper.postEvent(new ChatLogListHolder(finalList));
                        }
                    });
        }
    }


    public void fetchRedPackets(final String type) {
        // Without a logged-in user no request is made.
        if (!CurrentUser.isLoggedIn()) {
            return;
        }
        RetrofitManager.getInstance()
                .getAuthApi()
                .getRedPackets(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RedPacketWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("HomePresenter", "getRedPackets error:" + msg);
                    }
                    @Override
                    protected void onSuccess(RedPacketWrapper t) {
                        if ("new".equals(type)) {
                            // The key includes the user id; for example, user 42 gives
                            // "record_page_click42". It is set on any successful "new" response,
                            // even one with no packets.
                            SpUtils.getByName("global").putBoolean("record_page_click" + CurrentUser.getUserId(), true);
                        }
                        saveRedPacketsToChatLog(t);

                    }
                });
    }
}
