/*
 * Lets the user fill in a star being added (avatar, personality, role and the two nicknames), then
 * checks the form and asks the presenter to add it. initView binds the views, registers for events
 * and creates the loading dialog. initListener2 then reads the UStarTransParams extra, requests
 * role intelligence, sets the title and wires the click listeners. Every edit, whether from a
 * click, a dialog, a picked image or an event-bus message, changes the shared star fields and then
 * redraws setStarInfoView from enterParams. A save result arrives in onStarLoaded or
 * onTransferResult, which post a UStarTransEvent and then either close the search pages or show a
 * success dialog.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.Notice;
import com.ralteto.mobile.hhjz.bean.StarConfig;
import com.ralteto.mobile.hhjz.event.TextPositionEvent;
import com.ralteto.mobile.hhjz.event.TimeEvent;
import com.ralteto.mobile.hhjz.event.TransParamsHolder;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.contract.RoleInfoContract;
import com.ralteto.mobile.hhjz.ui.login.contract.RoleInfoViewHelper;
import com.ralteto.mobile.hhjz.ui.login.dialog.SelectRoleDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.login.presenter.RoleInfoPresenter;
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarWrapper;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.SetStarInfoView;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加角色，在这里设置详细信息
 */
public class EditStarInfoNewActivity extends TakePhotoActivity<RoleInfoPresenter> implements
        RoleInfoContract.RoleInfoView {

    /**
     * Form widget that displays enterParams and reports avatar, role and nickname clicks. Each
     * handler that changes star calls setInitParams(enterParams) on it afterwards to redraw it.
     */
    @BindView(R.id.view_set_star_info)
    SetStarInfoView setStarInfoView;

    /**
     * Created on the first showRoleDialog call and reused afterwards; it is reconfigured from the
     * current star before each show.
     */
    private SelectRoleDialog roleDialog;

    /**
     * The record being edited, taken from enterParams. Click handlers, dialog callbacks and event
     * subscribers change its fields in place.
     */
    private UStar star;

    /**
     * Read from the "add_ustar_param" extra. When it is null, initListener2 shows a toast and
     * stops before attaching any listener.
     */
    private UStarTransParams enterParams;

    /**
     * Set in initListener2 and used by onRoleSelected to derive the sex from the chosen role id.
     */
    private RoleHelper roleHelper;

    /**
     * Decides which statistics event a save sends, whether the role dialog is star-only, and
     * whether a successful add closes pages at once or shows a dialog first.
     */
    private EnterType enterType;

    /**
     * Shown by onSaveClick. onStarLoaded, onTransferResult, showError and showMessage each dismiss
     * it.
     */
    private LoadingDialog2 loadingDialog;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(2131300925)
    TextView tv_save;
    @BindView(2131300346)
    TextView tv_back;

    /**
     * Returned by ButterKnife.bind in initView and released in onDestroy.
     */
    private Unbinder tvUnbinder;

    /**
     * Stays null until the first onIntelligenceLoaded call; it is handed to the role dialog on
     * each show.
     */
    private List<RoleIntelligenceWrapper.RoleIntelligence> roleIntelligences;

    /**
     * Confirm listener of the success dialog. It finishes every open search and add page on the
     * activity stack, then finishes this one.
     */
    private void closeSearchPages(String value) {
        ActivityStack.getInstance().finishActivitiesOf(SearchTagActivity.class);
        ActivityStack.getInstance().finishActivitiesOf(AddFriendNewActivity.class);
        ActivityStack.getInstance().finishActivitiesOf(AddMyContactsNewActivity.class);
        finish();
    }

    /**
     * Leaves enterParams, star and enterType all null when the extra is missing or has another
     * type. The instanceof check prevents a ClassCastException on a wrong type.
     */
    private void parseIntentParams() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("add_ustar_param")) {
            Serializable serializableExtra = intent.getSerializableExtra(
                    "add_ustar_param");
            if (serializableExtra instanceof UStarTransParams) {
                enterParams = (UStarTransParams) serializableExtra;
                star = enterParams.getStar();
                enterType = enterParams.getEnterType();
            }
        }
    }

    /**
     * Builds the role chooser only when parameters exist and the network is up. The chosen role id
     * comes back through onRoleSelected.
     */
    private void showRoleDialog() {
        if (enterParams == null) {
            ToastUtils.show("参数错误");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showWarning("请检查网络连接");
            return;
        }
        if (roleDialog == null) {
            roleDialog = new SelectRoleDialog();
        }
        // Seeds the dialog from the star's current sex and role id, so reopening it starts from
        // the last choice.
        roleDialog.setRoleType(enterParams.getStarId());
        roleDialog.setExcludeOwned(enterParams.isRole());
        roleDialog.setIndex(star.getSex());
        roleDialog.setInitialRoleId(star.getRole_id());
        roleDialog.setStarOnly(enterType.isFromRecord());
        roleDialog.setRoles(roleIntelligences);
        roleDialog.setListener(roleId -> onRoleSelected(roleId));
        roleDialog.show(getSupportFragmentManager(), SelectRoleDialog.class.getName());
    }

    /**
     * Pre-fills the form only for entries from a contact friend or an in-record chat; other
     * entries keep the view's own initial state.
     */
    private void refreshStarInfo() {
        if (enterParams.isContactFriend() || enterParams.isInRecordChat()) {
            setStarInfoView.setInitParams(enterParams);
        }
    }

    /**
     * Used both by the back button and by onBack. If star is null, the name in the message is left
     * empty; confirming goes to onDeleteConfirmed.
     */
    private void showDeleteDialog() {
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("删除好友");
        tipDialog.setMessage("你确定要删除" + (star == null ? "" : star.getStar_character())
                + "吗？T^T\u00a0");
        tipDialog.setPositiveText("确定", true);
        tipDialog.setNegativeText("取消", true);
        tipDialog.setConfirmListener(value -> onDeleteConfirmed(tipDialog, value));
        tipDialog.show(getSupportFragmentManager(), "delete_member_dialog");
    }

    /**
     * A nick longer than 10 characters keeps its first 10 and gains "...". For example, 14
     * characters become 10 plus "...".
     */
    private void showConnectSuccessDialog(UStar uStar) {
        String starNick = uStar.getStar_nick();
        if (starNick != null && starNick.length() > 10) {
            starNick = starNick.substring(0, 10) + "...";
        }
        TipDialog tipDialog = new TipDialog();
        // Not cancelable, so the only way out is the positive button, which runs closeSearchPages.
        tipDialog.setCancelable(false);
        tipDialog.setTitle("提示");
        tipDialog.setMessage("\"" + starNick + "\"已连接成功，现在可以开始聊天了");
        tipDialog.setPositiveText("好的", true);
        tipDialog.setNegativeText("", false);
        tipDialog.setConfirmListener(value -> closeSearchPages(value));
        tipDialog.show(getSupportFragmentManager(), TipDialog.class.getName());
    }

    /**
     * Both nickname clicks open EditChatMemberNickActivity. role_nick_type 0 carries star_nick and
     * 1 carries self_nick, the same split that updateChatMemberNickEvent applies to
     * event.position.
     */
    private void initListener() {
        setStarInfoView.setOnSetStarInfoViewClickListener(
                new SetStarInfoView.OnSetStarInfoViewClickListener() {

                    @Override
                    public void onAvatarClick() {
                        openCameraWithCrop(buildCropConfig());
                    }

                    @Override
                    public void onRoleClick() {
                        // The role chooser stays blocked until a personality key and name are set;
                        // addCharacterNewEvent fills both.
                        if (TextUtils.isEmpty(star.getKey()) || TextUtils.isEmpty(star.getStar_character())) {
                            ToastUtils.show("请先选择性格哦");
                            return;
                        }
                        showRoleDialog();
                    }

                    @Override
                    public void onCallClick() {
                        Intent intent = new Intent(EditStarInfoNewActivity.this,
                                EditChatMemberNickActivity.class);
                        intent.putExtra("role_nick", star.getStar_nick());
                        intent.putExtra("role_sex", star.getSex());
                        intent.putExtra("role_nick_type", 0);
                        startActivity(intent);
                    }

                    @Override
                    public void onCalledClick() {
                        Intent intent = new Intent(EditStarInfoNewActivity.this,
                                EditChatMemberNickActivity.class);
                        intent.putExtra("role_nick", star.getSelf_nick());
                        intent.putExtra("role_sex", star.getSex());
                        intent.putExtra("role_nick_type", 1);
                        startActivity(intent);
                    }

                    @Override
                    public void onInputValidChanged(Boolean valid) {
                    }
                });

        tv_back.setOnClickListener(this::onBackClick);

        tv_save.setOnClickListener(this::onSaveClick);
    }

    /**
     * The title shows the personality name. It stays unchanged when star is null.
     */
    private void setTitle() {
        if (star != null) {
            tv_title.setText(star.getStar_character());
        }
    }

    private void onBackClick(View v) {
        showDeleteDialog();
    }

    /**
     * Runs the checks in a fixed order, and the first one that fails shows its toast and returns:
     * avatar, personality, star nickname, role, self nickname, then special characters. Only when
     * all pass does it hide the keyboard, track the event, show the loading dialog and call the
     * presenter.
     */
    private void onSaveClick(View v) {
        String headImg = star.getHeadImg();
        String starCharacter = star.getStar_character();
        String starNick = star.getStar_nick();
        String selfNick = star.getSelf_nick();
        int roleId = star.getRole_id();

        if (TextUtils.isEmpty(headImg)) {
            ToastUtils.show("请设置头像");
            return;
        }
        if (TextUtils.isEmpty(starCharacter)
                || TextUtils.isEmpty(star.getKey())
                || TextUtils.isEmpty(String.valueOf(star.getValue()))) {
            ToastUtils.show("请选择性格");
            return;
        }
        if (TextUtils.isEmpty(starNick)) {
            ToastUtils.show("请填写我叫TA什么");
            return;
        }
        // A role id of 0 means no role has been chosen. Default stars are exempt, so for example a
        // default star with role 0 moves on to the self-nickname check.
        if (roleId == 0 && !enterParams.isDefaultStar()) {
            ToastUtils.show("请选择TA是我的");
            return;
        }
        if (TextUtils.isEmpty(selfNick)) {
            ToastUtils.show("请填写TA叫我什么");
            return;
        }
        // A '*' in either nickname blocks saving; for example, a self nickname "a*b" is rejected
        // even when star_nick is clean.
        if (starNick.contains("*") || selfNick.contains("*")) {
            ToastUtils.show("暂不支持特殊字符哦");
            return;
        }

        KeyboardUtils.hideSoftInput(this);

        // Only contact and record entries send a statistics event; any other entry type sends
        // none.
        if (enterType.isFromContact()) {
            // 从好友列表添加
            StatisticsHelper.trackEvent(294);
        } else if (enterType.isFromRecord()) {
            // 从记录页添加
            StatisticsHelper.trackEvent(301);
        }

        loadingDialog.show();
        presenter.prepareAndAddStar(this, enterParams);
    }

    /**
     * The role id is always stored. For role-type entries it also becomes the value, and the sex
     * is then taken from the role.
     */
    private void onRoleSelected(int roleId) {
        star.setRole_id(roleId);

        if (enterParams.isRole()) {
            star.setValue(roleId);
        }

        // 选择角色时同步设置性别
        star.setSex(roleHelper.getRoleSex(roleId));
        setStarInfoView.setInitParams(enterParams);
    }

    /**
     * Closes without saving, after posting a TimeEvent that carries the star id.
     */
    private void onDeleteConfirmed(TipDialog dialog, String value) {
        dialog.dismiss();
        TimeEvent deleteEvent = new TimeEvent(enterParams.getStarId());
        EventBusHelper.postEvent(deleteEvent);
        finish();
    }

    /**
     * The UStarTransEvent is posted only when a wrapper arrived. Record entries then toast and
     * close the same pages as closeSearchPages; other entries get the success dialog, built from
     * an empty UStar when the wrapper is null.
     */
    @Override
    public void onStarLoaded(UStarWrapper wrapper) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (wrapper != null) {
            UStarTransEvent event = new UStarTransEvent(
                    new DataResult(wrapper.chat_group_name, wrapper.lists),
                    enterParams,
                    wrapper.uStar);
            EventBusHelper.postEvent(event);
        }

        // 从记录页进入时直接关闭相关页面
        if (enterType.isFromRecord()) {
            ToastUtils.show("添加成功", true);
            ActivityStack.getInstance().finishActivitiesOf(SearchTagActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(AddFriendNewActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(AddMyContactsNewActivity.class);
            finish();
        } else {
            //展示添加成功弹窗
            showConnectSuccessDialog(wrapper == null ? new UStar() : wrapper.uStar);
        }
    }

    /**
     * Unlike onStarLoaded, this does not branch on entry type. It always shows the success dialog
     * first and then posts the event with the given result.
     */
    @Override
    public void onTransferResult(UStar uStar, DataResult result, boolean showTooltips) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        //展示添加成功弹窗
        showConnectSuccessDialog(uStar);

        UStarTransEvent event = new UStarTransEvent(result, enterParams, uStar);
        EventBusHelper.postEvent(event);
    }

    @Override
    public void onBack() {
        showDeleteDialog();
    }

    @Override
    public void showRefreshing(boolean refreshing) {
    }

    @Override
    public void showError(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showError(msg);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showError(msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * If the parameters are missing, this returns before initListener runs, so no listener is
     * attached. Role intelligence arrives later in onIntelligenceLoaded, so the role dialog may
     * open before that list exists.
     */
    @Override
    protected void initListener2() {
        parseIntentParams();
        if (enterParams == null) {
            ToastUtils.show("传参有误");
            return;
        }
        roleHelper = HelperRegistry.getRoleHelper();
        presenter.loadRoleIntelligence(
                enterParams.getStarId(),
                enterParams.isDaoDao(),
                enterType.isFromRecord());
        setTitle();
        refreshStarInfo();
        initListener();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_edit_role_info_new;
    }

    /**
     * Binds the fields that initListener2 later uses, so this must run first. The back and save
     * buttons are restyled as plain text with no drawables.
     */
    @Override
    protected void initView() {
        EventBusHelper.registerIfNotRegistered(this);
        tvUnbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog2(this);
        tv_back.setText("取消");
        tv_back.setCompoundDrawables(null, null, null, null);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_save.setText("保存");
        tv_save.setTextColor(Color.parseColor("#ff6b54"));
    }

    /**
     * Only the first returned path becomes the avatar; a null or empty list leaves star unchanged.
     */
    @Override
    public void onImagesSelected(List<String> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        star.setHeadimg(images.get(0));
        setStarInfoView.setInitParams(enterParams);
    }

    /**
     * Undoes the view binding and the event-bus registration made in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tvUnbinder.unbind();
        EventBusHelper.unregister(this);
    }

    @Override
    public RoleInfoPresenter createPresenter() {
        return new RoleInfoPresenter();
    }

    @Override
    public void setLoading(boolean loading) {
        RoleInfoViewHelper.applyFlag(this, loading);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public void onStarConfig(StarConfig config) {
        RoleInfoViewHelper.applyStarConfig(this, config);
    }

    @Override
    public void onNoticeLoaded(Notice notice) {
    }

    @Override
    public void onVipStatus(VipOpenServiceStatus status) {
        RoleInfoViewHelper.applyVipStatus(this, status);
    }

    @Override
    public void onTransferDone() {

    }

    /**
     * Copies the personality fields from the chosen parameters into star; the role id is copied
     * only for a default star. It then reloads role intelligence with the same arguments as
     * initListener2, so the role list follows the new personality.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCharacterNewEvent(TransParamsHolder event) {
        if (event == null || event.params == null) {
            return;
        }
        UStar starInfo = event.params.getStar();
        star.setKey(starInfo.getKey());
        star.setValue(starInfo.getValue());
        star.setStar_character(starInfo.getStar_character());
        star.setSex(starInfo.getSex());
        star.setStar_name(starInfo.getStar_name());
        if (enterParams.isDefaultStar()) {
            // 默认小人同步更新角色
            star.setRole_id(starInfo.getRole_id());
        }
        setStarInfoView.setInitParams(enterParams);
        presenter.loadRoleIntelligence(
                enterParams.getStarId(),
                enterParams.isDaoDao(),
                enterType.isFromRecord());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChatMemberNickEvent(TextPositionEvent event) {
        if (event.position == 0) {
            star.setStar_nick(event.text);
        } else {
            star.setSelf_nick(event.text);
        }
        setStarInfoView.setInitParams(enterParams);
    }

    /**
     * Creates the list on the first call, then clears and refills it on every call. A null
     * argument makes addAll throw a NullPointerException.
     */
    @Override
    public void onIntelligenceLoaded(List<RoleIntelligenceWrapper.RoleIntelligence> intelligence) {
        if (roleIntelligences == null) {
            roleIntelligences = new ArrayList<>();
        }
        roleIntelligences.clear();
        roleIntelligences.addAll(intelligence);
    }
}
