/*
 * Runs the settings page of a bookkeeping group chat: a five-column member grid, the group name,
 * the member limit, the chat background, a reminder summary, data management and a leave-group
 * action. In initListener2 the presenter is asked to load the notice and to send and load the
 * online status. Its answers come back through the GroupChatView callbacks showMembers,
 * showNotice, showOnlineStatus, showError and the loading hooks. EventBus events from other
 * screens make the activity ask the presenter again, so it registers in initView and unregisters
 * in onDestroy. The member list, the notice and the limit parameter are fields shared by these
 * callbacks and the click handlers, which read whatever the latest callback stored.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.Notice;
import com.ralteto.mobile.hhjz.event.BackEvent2;
import com.ralteto.mobile.hhjz.event.CancelEvent;
import com.ralteto.mobile.hhjz.event.ChatLogBatch2;
import com.ralteto.mobile.hhjz.event.UStarResultEvent;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.ui.contact.event.MemberStatusEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.QuitRecordEvent;
import com.ralteto.mobile.hhjz.chooser.StarOnlineLimitHelper;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.ChatBackgroundActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.DataManagerActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.RecordRemindActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordMainActivity;
import com.ralteto.mobile.hhjz.ui.role.adapter.ChatMemberAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.AddUStar;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar;
import com.ralteto.mobile.hhjz.ui.role.bean.RemoveUStar;
import com.ralteto.mobile.hhjz.ui.role.bean.StarOnlineParam;
import com.ralteto.mobile.hhjz.ui.role.contract.GroupChatContract;
import com.ralteto.mobile.hhjz.ui.role.presenter.GroupChatPresenter;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatActivity extends MvpBaseActivity<GroupChatPresenter> implements GroupChatContract.GroupChatView{
    /**
     * Request code that links the result in onActivityResult to the EditChatNameActivity opened
     * from the group name row.
     */
    private static final int REQUEST_EDIT_CHAT_NAME = 222;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_chat_name)
    TextView tvChatName;
    @BindView(R.id.tv_chat_limit)
    TextView tvChatLimit;
    @BindView(R.id.tv_chat_bg)
    TextView tvChatBg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.cl_data_manager)
    ConstraintLayout clDataManager;
    @BindView(R.id.tv_reminder_time)
    TextView tvReminderTime;
    @BindView(R.id.tv_reminder_repeat)
    TextView tvReminderRepeat;
    @BindView(R.id.tv_account_reminder)
    TextView tvAccountReminder;
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    /**
     * Grid entries in display order: the current user first, then the members from showMembers,
     * then the add and remove action items. filterUStars keeps only the type-0 entries.
     */
    private List<IUStar> members = new ArrayList<>();
    private ChatMemberAdapter memberAdapter;
    /**
     * Null until showNotice runs; onAccountReminderClick will not open the reminder screen while
     * it is null.
     */
    private Notice notice;
    /**
     * Built once on first use and then reused; only its confirm listener is replaced each time it
     * is shown.
     */
    private TipDialog tipDialog;
    /**
     * Latest value passed to showOnlineStatus, possibly null; both the limit row and the add item
     * hand it unchanged to the limit helper.
     */
    private StarOnlineParam starOnlineParam;
    /**
     * Created lazily by whichever of the limit row or the add item is tapped first, then shared by
     * both.
     */
    private StarOnlineLimitHelper limitHelper;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_group_chat;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        EventBusHelper.registerIfNotRegistered(this);
        // Binding must come before initListeners and initRecyclerView, because both dereference
        // the bound views.
        ButterKnife.bind(this);
        initListeners();
        initRecyclerView();
    }

    private void initListeners() {
        // Runs before any member is loaded, so the first title shows a count of 1: zero type-0
        // entries plus one.
        setTitle();
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvSave.setVisibility(View.GONE);
        findViewById(R.id.lyt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvChatBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //修改聊天背景
                StatisticsHelper.trackEvent(209);
                Intent intent = new Intent(GroupChatActivity.this, ChatBackgroundActivity.class);
                intent.putExtra("default_image", CurrentUser.getCurrentUser().getChat_bg_src());
                intent.putExtra("enter_type", new EnterType(EnterType.PAGE_FROM_CHAT));
                startActivity(intent);
            }
        });
        tvChatName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //修改群名称
                StatisticsHelper.trackEvent(208);
                Intent intent = new Intent(GroupChatActivity.this, EditChatNameActivity.class);
                intent.putExtra("chat_name", CurrentUser.getCurrentUser().getChat_group_name());
                intent.putExtra("from_record", true);
                // Started for a result so that onActivityResult can pass the new name on to the
                // presenter.
                startActivityForResult(intent, REQUEST_EDIT_CHAT_NAME);
            }
        });
        tvChatLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (limitHelper == null) {
                    limitHelper = new StarOnlineLimitHelper(GroupChatActivity.this);
                }
                // The param may still be null here if showOnlineStatus has not run yet; it is
                // passed as it is.
                limitHelper.enforceOnlineLimit(starOnlineParam, "提升群规模上限");
            }
        });
        clDataManager.setOnClickListener(view -> {
            onDataManagerClick(view);
        });
        tvAccountReminder.setOnClickListener(view -> {
            onAccountReminderClick(view);
        });
        tv_logout.setOnClickListener(view -> {
            onLogoutClick(view);
        });
    }

    private void initRecyclerView() {
        // Five cells per row. For example, seven members plus the user and the two action items
        // make ten cells, which fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dp2px(22.0F), DensityUtils.dp2px(23.0F), getResources().getColor(R.color.transparent)));
        memberAdapter = new ChatMemberAdapter(members);
        recyclerView.setAdapter(memberAdapter);
        recyclerView.setItemAnimator(null);
        // With nested scrolling off, the grid scrolls together with the surrounding
        // NestedScrollView instead of on its own. Fill viewport stretches that scroll view's
        // content to at least the screen height.
        recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setFillViewport(true);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes members directly, so the list must stay in step with what
                // the adapter shows; every change to members is followed by a notify call.
                IUStar iuStar = members.get(position);
                int type = iuStar.getType();
                // member items (types 0 and 3) are not clickable
                if (type == 0 || type == 3) {
                    return;
                }

                if (type == 1) {
                    if (limitHelper == null) {
                        limitHelper = new StarOnlineLimitHelper(GroupChatActivity.this);
                    }
                    // A true result stops here, so the add-contacts screen opens only when the
                    // limit helper lets it through.
                    if (limitHelper.checkOnlineLimitWithParam(starOnlineParam, "提升群规模上限")) {
                        return;
                    }
                    Intent intent = new Intent(GroupChatActivity.this, AddMyContactsNewActivity.class);
                    intent.putExtra("enter_type", new EnterType(EnterType.PAGE_FROM_CHAT));
                    startActivity(intent);
                } else {
                    //点击删除
                    StatisticsHelper.trackEvent(207);
                    // Every type other than 0, 1 and 3 reaches this branch. It opens the delete
                    // screen with only the type-0 entries from filterUStars, so the action items
                    // are never passed on.
                    Intent intent = new Intent(GroupChatActivity.this, DeleteMemberActivity.class);
                    intent.putExtra("ustar_list", (Serializable) filterUStars(members));
                    startActivity(intent);
                }
            }
        });
    }

    private void onDataManagerClick(View view) {
        DataManagerActivity.start(this);
    }

    private void onAccountReminderClick(View view) {
        StatisticsHelper.trackEvent(55);
        // Login is checked before the notice, so a logged-out user is sent to login even when a
        // notice is already loaded.
        if (!CurrentUser.isLoggedIn()){
            AuthNavigator.getInstance().openLogin(this);
            return;
        }
        if (notice == null) {
            ToastUtils.showToast("数据获取失败,请稍后重试");
            return;
        }
        Intent intent = new Intent(this, RecordRemindActivity.class);
        intent.putExtra("notice", notice);
        startActivity(intent);
    }

    private void onLogoutClick (View view){
        showLogoutDialog();
    }

    @Override
    protected void initListener2() {
        // The three requests go out in this order; their results arrive later through the view
        // callbacks.
        presenter.loadNotice();
        presenter.sendOnlineStatus();
        presenter.loadOnlineStatus();
    }

    @Override
    public GroupChatPresenter createPresenter() {
        return new GroupChatPresenter();
    }

    /**
     * This subscriber and the next two have no threadMode, so EventBus runs them on the posting
     * thread. Each ignores the event's content and only asks the presenter to send the online
     * status again.
     */
    @Subscribe
    public void addFriendEvent(UStarTransEvent starTransEvent){
        presenter.sendOnlineStatus();
    }

    @Subscribe
    public void deleteMembersEvent(ChatLogBatch2 chatLogBatch2){
        presenter.sendOnlineStatus();
    }

    @Subscribe
    public void exChangeRoleEvent(UStarResultEvent event){
        presenter.sendOnlineStatus();
    }

    @Override
    public void showMembers(List<UStar> uStars) {
        // A null list leaves the grid, title and name unchanged.
        if (uStars == null) {
            return;
        }
        // Rebuild order: two members give [current user, m1, m2, add item, remove item], five
        // entries in all.
        members.clear();
        members.addAll(uStars);
        members.add(0, CurrentUser.getCurrentUser());
        members.add(new AddUStar());
        members.add(new RemoveUStar());
        // The full refresh comes before removeActionItem, which then sends its own single-item
        // removal notice.
        memberAdapter.notifyDataSetChanged();
        setTitle();
        refreshChatName();
        // When no type-0 entry is left, the remove item is dropped, so only the user and the add
        // item stay.
        removeActionItem();
        // Posted last, once the grid, title and name reflect the new member list.
        EventBusHelper.postEvent(new CancelEvent());
    }

    @Override
    public void showNotice(Notice notice) {
        this.notice = notice;
        refreshReminderView();
    }

    /**
     * A membership status change reloads the notice, which refreshes the reminder row through
     * showNotice.
     */
    @Subscribe
    public void vipServiceStatusEvent(MemberStatusEvent statusEvent){
        presenter.loadNotice();
    }


    private void refreshReminderView() {
        // An is_close value of 1 hides both the time and the repeat text; any other value shows
        // them.
        if (notice.is_close == 1) {
            tvReminderRepeat.setVisibility(View.INVISIBLE);
            tvReminderTime.setVisibility(View.INVISIBLE);
        } else {
            tvReminderRepeat.setVisibility(View.VISIBLE);
            tvReminderTime.setVisibility(View.VISIBLE);
            tvReminderTime.setText(notice.getNotice_time());
            String repeat_dayofweek = notice.getRepeat_dayofweek();
            // With a null day string the time is still set, but the repeat text keeps its previous
            // value.
            if (repeat_dayofweek == null) {
                return;
            }
            // Each day digit from 1 to 7 is matched by a substring test, so order and separators
            // do not matter. A string with none of them, such as "" or "0", gets the no-repeat
            // label.
            if (!(repeat_dayofweek.contains("1") || repeat_dayofweek.contains("2")
                    || repeat_dayofweek.contains("3") || repeat_dayofweek.contains("4")
                    || repeat_dayofweek.contains("5") || repeat_dayofweek.contains("6")
                    || repeat_dayofweek.contains("7"))) {
                tvReminderRepeat.setText("不重复");
            } else if (repeat_dayofweek.contains("1") && repeat_dayofweek.contains("2")
                    && repeat_dayofweek.contains("3") && repeat_dayofweek.contains("4")
                    && repeat_dayofweek.contains("5") && repeat_dayofweek.contains("6")
                    && repeat_dayofweek.contains("7")) {
                // All seven digits present, for example "1,2,3,4,5,6,7", gives the every-day
                // label.
                tvReminderRepeat.setText("每天");
            } else if (repeat_dayofweek.contains("1") && repeat_dayofweek.contains("2")
                    && repeat_dayofweek.contains("3") && repeat_dayofweek.contains("4")
                    && repeat_dayofweek.contains("5") && !repeat_dayofweek.contains("6")
                    && !repeat_dayofweek.contains("7")) {
                // Exactly the digits 1 to 5, with neither 6 nor 7, for example "54321", gives the
                // workday label.
                tvReminderRepeat.setText("工作日");
            } else {
                // Any other mix lists the days in Monday-to-Sunday order whatever the input order.
                // For example, "531" yields "周一 周三 周五 " with a trailing space.
                StringBuilder stringBuilder = new StringBuilder();
                if (repeat_dayofweek.contains("1")){
                    stringBuilder.append("周一").append(" ");
                }
                if (repeat_dayofweek.contains("2")){
                    stringBuilder.append("周二").append(" ");
                }
                if (repeat_dayofweek.contains("3")){
                    stringBuilder.append("周三").append(" ");
                }
                if (repeat_dayofweek.contains("4")){
                    stringBuilder.append("周四").append(" ");
                }
                if (repeat_dayofweek.contains("5")){
                    stringBuilder.append("周五").append(" ");
                }
                if (repeat_dayofweek.contains("6")){
                    stringBuilder.append("周六").append(" ");
                }
                if (repeat_dayofweek.contains("7")){
                    stringBuilder.append("周日").append(" ");
                }
                tvReminderRepeat.setText(stringBuilder.toString());
            }
        }
    }

    private void refreshChatName() {
        String chat_group_name = CurrentUser.getCurrentUser().getChat_group_name();
        // An empty or null stored name falls back to the default group label.
        if (TextUtils.isEmpty(chat_group_name)) {
            chat_group_name = "群聊";
        }
        tvChatName.setText(chat_group_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes are ignored.
        if (requestCode == REQUEST_EDIT_CHAT_NAME && resultCode == RESULT_OK) {
            // Only the name extra is read; a result with no extras at all skips the presenter
            // call.
            if (data.getExtras() != null) {
                String name = data.getStringExtra("intent_name");
                presenter.sendMessage(name);
            }
        }
    }

    /**
     * On this screen the loading hook means leaving the group has finished. It shows the success
     * toast, asks ActivityStack to finish RecordMainActivity instances, and then closes this page.
     */
    @Override
    public void showLoading() {
        ToastUtils.showSuccess("已退出记账群");
        ActivityStack.getInstance().finishActivitiesOf(RecordMainActivity.class);
        finish();
    }

    /**
     * The hide hook only re-reads the group name from CurrentUser, so the row shows whatever name
     * CurrentUser holds at that moment.
     */
    @Override
    public void hideLoading() {
        refreshChatName();
    }


    @Override
    public void showError(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed activity stops receiving
        // events.
        EventBusHelper.unregister(this);
    }

    /**
     * Used for the title count, the delete list and removeActionItem. It keeps only the type-0
     * entries, casting each to UStar, and returns a new list, which is empty for null or empty
     * input.
     */
    public List<UStar> filterUStars(List<IUStar> iuStars) {
        List<UStar> uStars = new ArrayList<>();
        if (iuStars == null || iuStars.size() == 0) {
            return uStars;
        }
        for (IUStar iuStar : iuStars) {
            if (iuStar.getType() == 0) {
                uStars.add((UStar) iuStar);
            }
        }
        return uStars;
    }

    private void removeActionItem() {
        // Scans from the end, removes only the first type-2 entry it meets and then stops.
        if (filterUStars(members).size() == 0) {
            for (int i = members.size() - 1; i >= 0; i--) {
                if (members.get(i).getType() == 2) {
                    members.remove(i);
                    memberAdapter.notifyItemRemoved(i);
                    return;
                }
            }
        }
    }

    private void showLogoutDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage("确定要退出记账群吗？");
            tipDialog.setPositiveText("确定", true);
            tipDialog.setNegativeText("取消", true);
        }
        // The listener is set on every call, so confirming always acts through this activity's
        // presenter.
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String tag) {
                // Confirming asks the presenter to refresh the group and then posts
                // QuitRecordEvent; the negative button adds nothing beyond closing.
                presenter.refreshGroup();
                EventBusHelper.postEvent(new QuitRecordEvent());
            }
        });
        tipDialog.show(getSupportFragmentManager(), "logoutRecord");
    }

    /**
     * The only subscriber here forced onto the main thread; it reloads the notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRecordNoticeEvent(BackEvent2 backEvent2) {
        presenter.loadNotice();
    }

    private void setTitle(){
        StringBuilder stringBuilder = new StringBuilder();
        // The count is the type-0 entries plus one, so three members give "聊天信息(4)".
        stringBuilder.append("(").append(filterUStars(members).size()+1).append(")");
        tvTitle.setText(String.format("%s%s","聊天信息",stringBuilder.toString()));
    }

    @Override
    public void showOnlineStatus(StarOnlineParam onlineParam) {
        // Stored before the null check, so a null result also clears the earlier parameter that
        // the limit helper receives.
        starOnlineParam = onlineParam;
        if (onlineParam == null){
            return;
        }
        // The allowed maximum is shown with the people suffix; for example, 50 becomes "50人".
        tvChatLimit.setText(String.format("%d人", starOnlineParam.getAllow_max_online_num()));
    }
}
