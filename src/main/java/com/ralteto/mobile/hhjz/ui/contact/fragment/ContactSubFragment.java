/*
 * Shows the chat sessions of one contact group in a RecyclerView and keeps that list in step with
 * friend, theater and live-audio changes. The activity-scoped ContactViewModel publishes every
 * session; initData feeds each update into the fragment-scoped ContactSubViewModel, which filters
 * by groupId and posts the result back to replace the sessions list behind the adapter. EventBus
 * handlers edit rows in place or ask for a reload. Row child clicks open a chat, toggle pinning or
 * start a delete or exit flow through the presenter, whose callbacks then remove the row.
 * setupViews must run before initData, because initData uses the view models it creates.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.DeleteFriendEvent;
import com.ralteto.mobile.hhjz.event.GroupEditEvent;
import com.ralteto.mobile.hhjz.event.TheaterEvent;
import com.ralteto.mobile.hhjz.event.TheaterHolder;
import com.ralteto.mobile.hhjz.event.TheaterLogOutWithIdEvent;
import com.ralteto.mobile.hhjz.event.TheaterUpdateEvent;
import com.ralteto.mobile.hhjz.event.UStarResultEvent;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.activity.ContactChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.adapter.ContactListAdapter;
import com.ralteto.mobile.hhjz.ui.contact.bean.CHRWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGame;
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatSession;
import com.ralteto.mobile.hhjz.ui.contact.bean.GroupSubWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.ICHRecommend;
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.contact.contract.ContactListContract;
import com.ralteto.mobile.hhjz.ui.contact.event.QuitRecordEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.StarOrGroupContentClickEvent;
import com.ralteto.mobile.hhjz.ui.contact.presenter.ContactListPresenter;
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatTypeChecker;
import com.ralteto.mobile.hhjz.ui.contact.utils.ContactUnReadMessageHelper;
import com.ralteto.mobile.hhjz.ui.contact.vm.ContactSubViewModel;
import com.ralteto.mobile.hhjz.ui.contact.vm.ContactViewModel;
import com.ralteto.mobile.hhjz.ui.contact.widget.ContactListRootLayout;
import com.ralteto.mobile.hhjz.ui.live.bean.AudioLiveEvent;
import com.ralteto.mobile.hhjz.ui.live.bean.LivingTheaterWrapper;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordMainActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterExchangeCreatorActivity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按分组显示会话列表的 Fragment
 */
public class ContactSubFragment extends MvpBaseFragment<ContactListContract.IPresenter> implements ContactListContract.ContactListView{
    private static final String TAG = ContactSubFragment.class.getSimpleName();
    /**
     * Minimum gap in milliseconds between accepted row child clicks, checked in
     * onItemChildClicked.
     */
    private static final Long CLICK_INTERVAL = 1500L;
    /**
     * Bundle keys written by newInstance and read back in initData.
     */
    public static final String GROUP_ID_EXTRA = "group_id";
    public static final String GROUP_TYPE_EXTRA = "group_type";

    /**
     * Time of the last accepted click. Starting at 0 lets the first click through, because the
     * current time is far larger than the interval.
     */
    private long lastClickTime = 0;
    private ContactListRootLayout rootLayout;

    private ContactListAdapter adapter;
    /**
     * Backing rows for the adapter, which receives this list once in setupViews. It is final, so
     * refreshes change its contents with clear/addAll rather than assigning a new list.
     */
    private final List<IChatSession> sessions = new ArrayList<>();


    /**
     * Shared with the host activity, so its session list and living-theater helpers are the same
     * ones sibling fragments use.
     */
    private ContactViewModel contactViewModel;
    /**
     * Scoped to this fragment. It holds the group filtering, pin toggling and member saving for
     * groupId.
     */
    private ContactSubViewModel subViewModel;
    /**
     * Group whose sessions are listed. Set in initData, and empty when no arguments were supplied.
     */
    private String groupId;
    private int groupType;

    @Override
    public ContactListContract.IPresenter createPresenter() {
        return new ContactListPresenter();
    }

    /**
     * Makes the status bar transparent every time the fragment becomes visible, not only when it
     * is created.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        StatusBarUtils.setStatusBarTransparent(activity);
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_contact;
    }

    @Override
    protected ContactListContract.ContactListView getMvpView() {
        return this;
    }

    @Override
    public void showSearchResult(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    /**
     * A count of zero is reported as a successful removal; any other value is reported as an
     * addition. Both branches reload the group list so the rows match the server.
     */
    @Override
    public void showUnreadCount(int leaveCount) {
        if (leaveCount == 0) {
            ToastUtils.showSuccessToast("删除成功！");
            subViewModel.getContactSubList(groupId);
            LogUtils.logDebug("ContactSubFragment", "删除成功.");
        } else {
            ToastUtils.showSuccessToast("添加成功！");
            subViewModel.getContactSubList(groupId);
            LogUtils.logDebug("ContactSubFragment", "添加成功.");
        }
    }

    /**
     * Callback after presenter.joinTheater. With no guard entries, the theater is stamped with a
     * deletion time in whole seconds (12,345 ms becomes 12), saved to the theater store, and the
     * row at the given position is removed. Otherwise the user is sent to the creator-exchange
     * screen with the guard list serialized as JSON.
     */
    @Override
    public void showGuardTheater(TheaterGuardWrapper response, TheaterEntity theater, int firstVisiblePosition) {
        if (response.list == null || response.list.size() == 0) {
            theater.setDtime(System.currentTimeMillis() / 1000);
            HelperRegistry.getTheaterStore().saveTheater(theater);
            removeSessionItem(firstVisiblePosition);
        } else {
            TheaterExchangeCreatorActivity.Companion.routeActivity(this.activity, theater.getTheater_id(), theater.getGuide_id(), JsonUtils.toJson(response.list));
        }
    }

    /**
     * Replaces all rows and then refreshes the global unread count. loadFromCache is only logged
     * on the way.
     */
    @Override
    public void showSessionList(List<IChatSession> chatSessions, boolean loadFromCache) {
        sessions.clear();
        sessions.addAll(chatSessions);
        adapter.notifyDataSetChanged();
        notifyUnreadChanged(loadFromCache);
        LogUtils.logDebug("refreshContactUnreadMessageCount", "buildChatSessions:" + loadFromCache);
    }

    @Override
    public void finishRefresh() {
    }

    @Override
    public void hideRecommendPanel() {
    }

    @Override
    public void showRecommend(ICHRecommend recommend) {

    }

    @Override
    public void showCHRList(CHRWrapper chrWrapper) {

    }

    @Override
    public void showMiniGameResult(ChatMiniGame gameResult, int firstVisiblePosition) {

    }

    @Override
    public void showFollowStatus(Boolean follow, int firstVisiblePosition) {

    }


    @Override
    public void showTheaterMark(TheaterEntity mTheaterEntity, String msg) {

    }

    @Override
    public void showLoadingState(boolean show) {
    }

    @Override
    public void showEmptyState(boolean empty) {
    }

    /**
     * Starts true, so onResume reloads only after onHiddenChanged(false) has been received. A
     * first-time fragment gets its rows from the LiveData observers in initData instead.
     */
    private boolean hidden = true;
    private boolean resumed = false;

    /**
     * Undoes the EventBus registration made in setupViews, so handlers stop touching this view's
     * adapter once the view is gone.
     */
    @Override
    public void onDestroyView() {
        hideProgress();
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * Reloads the group list when the fragment is shown while already resumed. Hiding it only
     * records the flag.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        Log.d("ContactSubFragment", "onHiddenChanged--isHidden:" + this.hidden);
        if (isResumedAndVisible()) {
            subViewModel.getContactSubList(groupId);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Reloads only when the fragment is also not hidden, so resuming a hidden fragment does no
     * work.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (isResumedAndVisible()) {
            Log.d("ContactSubFragment", "onResume");
            subViewModel.getContactSubList(groupId);
        }
    }

    /**
     * Both lifecycle flags must hold before a reload is worth doing.
     */
    private boolean isResumedAndVisible() {
        return resumed && !hidden;
    }

    /**
     * A theater chat was added somewhere, so the group membership may have changed and is fetched
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addTheaterChatEvent(TheaterHolder holder) {
        Log.d("ContactSubFragment", "addTheaterChatEvent");
        subViewModel.getContactSubList(groupId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendEvent(UStarTransEvent holder) {
        Log.d("ContactSubFragment", "addFriendEvent");
        subViewModel.getContactSubList(groupId);
    }


    /**
     * Has no threadMode, so it runs on the posting thread, as do the other handlers below that
     * declare none.
     */
    @Subscribe
    public void contactGroupContentChangedEvent(GroupEditEvent event) {
        LogUtils.logDebug("ContactSubFragment", groupId + "--contactGroupContentChangedEvent:" + event.getContent());
        subViewModel.getContactSubList(groupId);
    }

    /**
     * Clears the unread badge of every row whose id matches; it does not stop at the first match.
     * Events posted with fromAllPage false, which includes the ones this fragment posts on its own
     * clicks, are ignored.
     */
    @Subscribe
    public void starOrGroupContentClickEvent(StarOrGroupContentClickEvent event) {
        if (!event.getFromAllPage()) {
            return;
        }
        for (int i = 0; i < sessions.size(); i++) {
            IChatSession contactChatSession = sessions.get(i);
            if (contactChatSession instanceof ChatSession) {
                ChatSession chatSession = (ChatSession) contactChatSession;
                if (chatSession.getId().equals(event.getId())) {
                    chatSession.setSessionMsgCount(0L);
                    adapter.setData(i, chatSession);
                }
            }
        }
    }

    /**
     * Acts on the first row whose id equals the star's autokid, then returns. On success the row
     * is removed, and the rows after it are rebound so their positions stay correct. For example,
     * removing index 2 from 5 rows leaves 4, and 2 rows from index 2 are rebound. On failure the
     * row's avatar, title, role id and role tag are refreshed from the star instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRoleInfoEvent(UStarResultEvent event) {
        for (int i = 0; i < sessions.size(); i++) {
            IChatSession contactChatSession = sessions.get(i);
            if (contactChatSession instanceof ChatSession) {
                ChatSession chatSession = (ChatSession) contactChatSession;
                if (chatSession.getId().equals(event.star.getAutokid())) {
                    if (event.success) {
                        sessions.remove(sessions.get(i));
                        adapter.notifyItemRemoved(i);
                        adapter.notifyItemRangeChanged(i, sessions.size() - i);
                    } else {
                        chatSession.setAvatar(event.star.getHeadImg());
                        chatSession.setSessionTitle(event.star.getName());
                        chatSession.setRoleId(event.star.getRole_id());
                        chatSession.setTagName(HelperRegistry.getRoleHelper().getRoleName(event.star.getRole_id()));
                        sessions.set(i, chatSession);
                        adapter.notifyItemChanged(i);
                    }
                    return;
                }
            }
        }
    }


    /**
     * Only confirmed deletions count. The first row matching the star's autokid is removed and the
     * whole list is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFriendEvent(DeleteFriendEvent event) {
        if (!event.isDeleted()) {
            return;
        }
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i) instanceof ChatSession) {
                ChatSession chatSession = (ChatSession) sessions.get(i);
                if (chatSession.getId().equals(event.getStar().getAutokid())) {
                    sessions.remove(chatSession);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Removes the first row whose id is the theater id carried by the update event. Following rows
     * are rebound as in updateRoleInfoEvent.
     */
    @Subscribe
    public void theaterLogoutEvent(TheaterUpdateEvent event) {
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i) instanceof ChatSession) {
                ChatSession chatSession = (ChatSession) sessions.get(i);
                if (chatSession.getId().equals(event.getTheater().getTheater_id())) {
                    sessions.remove(sessions.get(i));
                    adapter.notifyItemRemoved(i);
                    adapter.notifyItemRangeChanged(i, sessions.size() - i);
                    return;
                }
            }
        }
    }

    /**
     * Events without a theater are dropped. Otherwise only the first matching row gets the new
     * cover and name.
     */
    @Subscribe
    public void theaterUpdateInfoEvent(TheaterEvent event) {
        if (event.theater == null) return;
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i) instanceof ChatSession) {
                ChatSession chatSession = (ChatSession) sessions.get(i);
                if (chatSession.getId().equals(event.theater.getTheater_id())) {
                    chatSession.setAvatar(event.theater.getCover_img());
                    chatSession.setSessionTitle(event.theater.getTheater_name());
                    sessions.set(i, chatSession);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Acts only when fromAllPage is set. removeSessionItem posts this event with false, so the
     * fragment does not react to its own exits.
     */
    @Subscribe
    public void theaterLogOutWithIdEvent(TheaterLogOutWithIdEvent event) {
        if (!event.getFromAllPage()) return;
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i) instanceof ChatSession) {
                ChatSession chatSession = (ChatSession) sessions.get(i);
                if (chatSession.getId().equals(event.getId())) {
                    sessions.remove(sessions.get(i));
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * A theater id that is empty or "0" is ignored. A start wraps the single live theater in a
     * list for the shared view model to mark. A finish asks it to clear the mark. Both work
     * directly on this fragment's rows and adapter.
     */
    @Subscribe
    public void audioLiveEvent(AudioLiveEvent event) {
        boolean  available = !event.getTheaterId().isEmpty() && !event.getTheaterId().equals("0");
        if (!available) return;
        if (event.isStart()) {
            List<LivingTheaterWrapper.Theater> theaterList = new ArrayList<>();
            theaterList.add(new LivingTheaterWrapper.Theater(event.getLiveId(), event.getTheaterIdInt()));
            contactViewModel.addLivingTheater(theaterList, sessions, adapter);
        } else if (event.isFinish()) {
            contactViewModel.removeLivingTheater(event.getTheaterId(), sessions, adapter);
        }
    }

    @Override
    public void showLivingTheater(LivingTheaterWrapper response) {

    }

    @Override
    public void onListRefreshed() {

    }



    /**
     * Registers for events first, then builds the view models and the adapter that initData and
     * the event handlers rely on.
     */
    @Override
    protected void setupViews(View view) {
        EventBusHelper.registerIfNotRegistered(this);

        // Obtained from the activity so the same instance is shared. The sub view model is keyed
        // to this fragment.
        contactViewModel = new ViewModelProvider(requireActivity()).get(ContactViewModel.class);
        subViewModel = new ViewModelProvider(this).get(ContactSubViewModel.class);

        rootLayout = view.findViewById(R.id.rl_root);
        RecyclerView recyclerView = view.findViewById(R.id.rv_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new ContactListAdapter(sessions);
        recyclerView.setAdapter(adapter);

        // Shown by the adapter whenever the filtered group has no sessions.
        View emptyView = View.inflate(requireContext(), R.layout.empty_guest_list, null);
        adapter.setEmptyView(emptyView);

        setupItemChildClickListener();
    }

    private void setupItemChildClickListener() {
        adapter.setOnItemChildClickListener((adapter, view, i) -> {
            onItemChildClicked(adapter, view, i);
        });
    }

    /**
     * The debounce runs before the bounds and type checks, so an accepted tap on an invalid row
     * still starts a new interval. A rejected tap does not move lastClickTime. Taps at 10000 and
     * 11000 keep 10000 (a gap of 1000 is under 1500), so a tap at 11600 is accepted.
     */
    private void onItemChildClicked(BaseQuickAdapter adapter, View view, int i) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            LogUtils.logWarn(TAG, "click so fast: " + (now - lastClickTime));
            return;
        }
        lastClickTime = now;

        if (i < 0 || i >= sessions.size()) return;

        IChatSession item = sessions.get(i);
        LogUtils.logDebug("ContactListFragment", "chatSession:" + item.toString());
        // Only chat-group rows react to child clicks. Other item types are ignored.
        if (item.getItemType() == IChatSession.SESSION_TYPE_CHAT_GROUP) {
            handleItemChildClick(view, item, i);
        }
    }

    /**
     * The content area tracks the tap, marks messages read, opens the chat and posts a click event
     * with fromAllPage false. The pin button asks the view model to invert the pin state, 1 when
     * unpinned and 0 when pinned, then closes the swipe menu. The delete button starts the
     * type-specific delete flow.
     */
    private void handleItemChildClick(@NonNull View view, @NonNull IChatSession contactChatSession, int position) {
        if (!(contactChatSession instanceof ChatSession)) {
            return;
        }
        ChatSession chatType = (ChatSession) contactChatSession;
        int chatTypeVal = chatType.getChatType();
        if (view.getId() == R.id.content) {
            StatisticsHelper.trackEvent(219);
            // This local shadows the field. The pin branch below uses the field, which holds the
            // fragment's group id rather than the session id.
            String groupId = chatType.getId();
            markMessagesRead(groupId, chatTypeVal);
            openChat(groupId, chatTypeVal, chatType.getDdMailIds(), chatType);
            EventBusHelper.postEvent(new StarOrGroupContentClickEvent(chatType.getId(), false));
        } else if (view.getId() == R.id.tv_top) {
            subViewModel.setStarOrTheaterTop(groupId, String.valueOf(chatType.getValue()), chatType.getType(), !chatType.isTopped() ? 1 : 0);
            rootLayout.closeMenu();
        } else if (view.getId() == R.id.tv_del) {
            showDeleteSessionDialog(chatType, position);
        }
    }

    /**
     * Skips positions outside the list, and positions that, after the adapter's header rows, would
     * reach into footer rows or past the end. Star rows only show a deleted toast. Any other
     * chat-group row posts TheaterLogOutWithIdEvent with fromAllPage false so other pages can drop
     * it, and shows a quit toast.
     */
    private void removeSessionItem(int position) {
        if (position < 0 || position >= sessions.size()) return;
        if (adapter.getHeaderLayoutCount() + position >= adapter.getItemCount() - adapter.getFooterLayoutCount()) return;
        adapter.notifyDataSetChanged();
        IChatSession session = sessions.remove(position);
        refreshUnreadCount();
        if (session.getItemType() == IChatSession.SESSION_TYPE_CHAT_GROUP && session instanceof ChatSession) {
            int chatType = ((ChatSession) session).getChatType();
            if (ChatTypeChecker.INSTANCE.isStarType(chatType)) {

                ToastUtils.showToast("删除成功");
            } else {
                TheaterLogOutWithIdEvent e = new TheaterLogOutWithIdEvent(((ChatSession) session).getId(), false);
                EventBusHelper.postEvent(e);
                ToastUtils.showToast("退出成功");
            }
        }
    }


    /**
     * Star chats look up the friend star in the background and open ContactChatActivity with the
     * star and its mail ids; a null star or a failure does nothing. Theater chats open the group
     * chat only when no live audio is running. Record chats open the record screen.
     */
    private void openChat(String groupId, int chatType, List<String> ddMailIds, ChatSession chatSession) {
        final boolean starType = ChatTypeChecker.INSTANCE.isStarType(chatType);
        boolean theaterType = ChatTypeChecker.INSTANCE.isTheaterType(chatType);
        boolean recordType = ChatTypeChecker.INSTANCE.isRecordType(chatType);
        if (starType) {
            HelperRegistry.getUStarRepository()
                    .observeFriendStar(groupId, CurrentUser.getUserId())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ResultObserver<UStar>() {

                        @Override
                        protected void onSuccess(UStar star) {
                            if (star == null) {
                                return;
                            }
                            Intent intent = new Intent(activity, ContactChatActivity.class);
                            intent.putExtra("current_chat_contact", star);
                            intent.putExtra("current_dd_mail_ids", (Serializable) ddMailIds);
                            startActivity(intent);
                        }

                        @Override
                        protected void onFailure(String msg) {
                        }
                    });
        } else if (theaterType) {
            boolean audioLive = chatSession.isLiving();
            if (!audioLive) {
                TheaterGroupChatActivity.Companion.routeActivityWithTheaterId(this.activity, groupId, true);
            }
        } else if (recordType) {
            RecordMainActivity.start(activity, false);
        }
    }

    /**
     * Star chats load their chat logs by autokid and hand any non-empty list to the presenter to
     * mark read. Record chats just make the presenter refresh contacts. Theater chats need no step
     * here.
     */
    private void markMessagesRead(String groupId, int chatType) {
        final boolean starType = ChatTypeChecker.INSTANCE.isStarType(chatType);
        boolean recordType = ChatTypeChecker.INSTANCE.isRecordType(chatType);

        if (starType) {
            HelperRegistry.getChatLogHelper()
                    .loadChatLogsByAutokid(groupId)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ResultObserver<List<ChatLog>>() {

                        @Override
                        protected void onSuccess(List<ChatLog> unreadList) {
                            if (unreadList == null || unreadList.isEmpty()) {
                                return;
                            }
                            presenter.markChatsRead(unreadList);
                            LogUtils.logDebug("refreshContactUnreadMessageCount", "readAllNewMessage star");
                        }

                        @Override
                        protected void onFailure(String msg) {
                        }
                    });
        } else if (recordType) {
            presenter.refreshContacts();
            LogUtils.logDebug("refreshContactUnreadMessageCount", "readAllNewMessage record");
        }
    }

    /**
     * Passes true, which only affects the log line in notifyUnreadChanged.
     */
    private void refreshUnreadCount() {
        notifyUnreadChanged(true);
    }

    /**
     * The flag is only logged. The shared unread helper recounts in every case.
     */
    private void notifyUnreadChanged(boolean loadFromCache) {
        LogUtils.logDebug("refreshContactUnreadMessageCount", "loadApiService:" + loadFromCache);
        ContactUnReadMessageHelper.INSTANCE.refresh();
    }

    /**
     * Each chat type needs a different confirmation. Stars are looked up before the friend dialog,
     * theaters are looked up before the exit rules are applied, and record groups go straight to
     * their dialog.
     */
    private void showDeleteSessionDialog(ChatSession chatType, int position) {
        int chatTypeVal = chatType.getChatType();
        final boolean starType = ChatTypeChecker.INSTANCE.isStarType(chatTypeVal);
        boolean theaterType = ChatTypeChecker.INSTANCE.isTheaterType(chatTypeVal);
        boolean recordType = ChatTypeChecker.INSTANCE.isRecordType(chatTypeVal);
        if (starType) {
            HelperRegistry.getUStarRepository()
                    .observeFriendStar(chatType.getId(), CurrentUser.getUserId())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ResultObserver<UStar>() {

                        @Override
                        protected void onSuccess(UStar star) {
                            showDeleteFriendDialog(star, position);
                        }

                        @Override
                        protected void onFailure(String msg) {
                        }
                    });
        } else if (theaterType) {
            HelperRegistry.getTheaterStore()
                    .observeTheater(chatType.getId(), CurrentUser.getUserId())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ResultObserver<TheaterEntity>() {

                        @Override
                        protected void onSuccess(TheaterEntity theaterEntity) {
                            handleTheaterExit(theaterEntity, position);
                        }

                        @Override
                        protected void onFailure(String msg) {
                        }
                    });
        } else if (recordType) {
            showLogoutRecordDialog();
        }
    }

    /**
     * Creators skip the dialog and call joinTheater at once. Guards get a warning that they lose
     * guard rights, and everyone else gets a plain exit prompt. Each path ends in
     * presenter.joinTheater with the same position.
     */
    private void handleTheaterExit(@NonNull TheaterEntity contact, int position) {
        Boolean isTheaterCreator = contact.isTheaterCreator();
        Boolean isTheaterKnight = contact.isTheaterKnight();
        if (isTheaterCreator) {
            presenter.joinTheater(contact, position);
        } else if (isTheaterKnight) {
            showLogoutGuardDialog(contact, position);
        } else {
            showLogoutGroupDialog(contact, position);
        }
    }

    private void showLogoutGuardDialog(TheaterEntity contact, int position) {
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("退出群聊");
        tipDialog.setMessage("退出群聊后将失去这个小剧场群的守护者权限,确定退出吗？");
        tipDialog.setPositiveText("确定", true);
        tipDialog.setNegativeText("取消", true);
        tipDialog.show(activity.getSupportFragmentManager(), "logoutChatGroup");
        tipDialog.setConfirmListener(s -> confirmLeaveTheaterGroup(contact, position, s));
    }

    /**
     * This dialog dismisses itself explicitly in deleteFriendConfirmed before the request is sent.
     */
    private void showDeleteFriendDialog(@NonNull UStar contact, int position) {
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("删除好友");
        tipDialog.setMessage("你确定要删除" + contact.getStar_nick() + "吗？T^T ");
        tipDialog.setPositiveText("确定", true);
        tipDialog.setNegativeText("取消", true);
        tipDialog.setConfirmListener(s -> deleteFriendConfirmed(tipDialog, contact, position, s));
        tipDialog.show(activity.getSupportFragmentManager(), "delete_member_dialog");
    }

    private void showLogoutGroupDialog(TheaterEntity contact, int position) {
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("确定退出群聊吗？");
        tipDialog.setPositiveText("确定", true);
        tipDialog.setNegativeText("取消", true);
        tipDialog.show(activity.getSupportFragmentManager(), "logoutChatGroup");
        tipDialog.setConfirmListener(s -> confirmLeaveChatGroup(contact, position, s));
    }

    /**
     * Shown through the child fragment manager, while the other dialogs use the activity's
     * manager.
     */
    private void showLogoutRecordDialog() {
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("确定要退出记账群吗？");
        tipDialog.setPositiveText("确定", true);
        tipDialog.setNegativeText("取消", true);
        tipDialog.setConfirmListener(s -> confirmLogoutRecord(s));
        tipDialog.show(getChildFragmentManager(), "logoutRecord");
    }

    /**
     * Reloads the first contact page and broadcasts that the record group was left.
     */
    private void confirmLogoutRecord(String s) {
        presenter.loadContactPage(0);
        QuitRecordEvent e = new QuitRecordEvent();
        EventBusHelper.postEvent(e);
    }

    private void confirmLeaveTheaterGroup(TheaterEntity contact, int position, String s) {
        presenter.joinTheater(contact, position);
    }

    private void confirmLeaveChatGroup(TheaterEntity contact, int position, String s) {
        presenter.joinTheater(contact, position);
    }

    /**
     * Edits a clone so the star held by the dialog keeps its old values. The clone gets is_friend
     * 0, on_line 0 and is_top 2 before the presenter submits it. The result comes back through
     * showStarFollowResult with the same position.
     */
    private void deleteFriendConfirmed(TipDialog tipDialog, UStar contact, int position, String s) {
        tipDialog.dismiss();
        UStar newStar = contact.clone();
        newStar.setIs_friend(0);
        newStar.setOn_line(0);
        newStar.setIs_top(2);
        presenter.toggleStarFollow(newStar, position);
    }

    /**
     * Broadcasts the deletion to other pages before removing the row here.
     */
    @Override
    public void showStarFollowResult(UStar result, DataResult resultData, int position) {
        DeleteFriendEvent event = new DeleteFriendEvent(result, resultData, false);
        EventBusHelper.postEvent(event);
        removeSessionItem(position);
    }


    /**
     * Accepts any IChatSession subtype list and copies its elements into the adapter's list.
     */
    private void setSessions(List<? extends IChatSession> sessions) {
        this.sessions.clear();
        this.sessions.addAll(sessions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches on the session value rather than its id, and flips the pin flag of the first match
     * only. The comparator sort then moves pinned rows before the full redraw.
     */
    private void updateSessionTop(String sessionId) {
        for (IChatSession entity : sessions) {
            ChatSession chatSession = (ChatSession) entity;
            if (sessionId.equals(String.valueOf(chatSession.getValue()))) {
                chatSession.setTop(!chatSession.isTopped() ? 1 : 0);
                Collections.sort(sessions, IChatSession.Companion.getComparator());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Collects value/type pairs for every row except the one at position and sends them as the
     * group's remaining members. A position outside the list keeps all rows.
     */
    private void saveSessionsExcept(int position) {
        List<GroupSubWrapper.GroupSubIn> splitSessions = new ArrayList<>();
        for (int i = 0; i < sessions.size(); i++) {
            ChatSession session = (ChatSession) sessions.get(i);
            if (i == position) {
                continue;
            }
            GroupSubWrapper.GroupSubIn groupSubIn = new GroupSubWrapper.GroupSubIn(session.getValue(), session.getType());
            splitSessions.add(groupSubIn);
        }

        subViewModel.deleteContact(groupId, splitSessions);
    }


    /**
     * Missing arguments give an empty group id and type 0. Each change to the shared session list
     * is handed to the sub view model and re-filtered for this group. The filtered result replaces
     * the rows, and a pin result updates the matching row.
     */
    @Override
    protected void initData() {

        this.groupId = this.getArguments() != null ? this.getArguments().getString(GROUP_ID_EXTRA) : "";
        this.groupType = this.getArguments() != null ? this.getArguments().getInt(GROUP_TYPE_EXTRA) : 0;

        contactViewModel.getSessionsLiveData().observe(this, new Observer<List<IChatSession>>() {
            @Override
            public void onChanged(List<IChatSession> chatSessions) {
                subViewModel.setChatSessions(chatSessions);
                subViewModel.getContactSubList(groupId);
            }
        });

        subViewModel.getContactSubListResult().observe(this, sessions -> {
            setSessions(sessions);
        });

        subViewModel.getSetTopResult().observe(this, sessionId -> {
            updateSessionTop(sessionId);
        });
    }

    @Override
    public void showTabBadge(int unreadTotal) {

    }

    /**
     * Stores the group id and type as arguments so initData can read them again after the fragment
     * is recreated.
     */
    public static ContactSubFragment newInstance(String groupId, int groupType) {
        Bundle args = new Bundle();
        args.putString(GROUP_ID_EXTRA, groupId);
        args.putInt(GROUP_TYPE_EXTRA, groupType);
        ContactSubFragment fragment = new ContactSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
