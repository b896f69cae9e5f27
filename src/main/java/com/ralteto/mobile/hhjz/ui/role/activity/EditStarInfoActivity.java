/*
 * Drives a form that edits a contact ("star") and then submits it. The form starts from
 * UStarTransParams read from the launching intent. The star object taken from those params is the
 * shared state: role picks from SelectRoleDialog, nickname edits returned as TextPositionEvent
 * over EventBus, and a photo from the camera all write into it, and the labels are redrawn from
 * it. Saving validates the inputs, shows a loading dialog and hands starParams to
 * RoleInfoPresenter. The presenter's result callbacks dismiss the loading dialog, post a
 * UStarTransEvent and close the screen. The header's back button offers to delete the contact
 * instead of leaving silently.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.Notice;
import com.ralteto.mobile.hhjz.bean.StarConfig;
import com.ralteto.mobile.hhjz.event.TextPositionEvent;
import com.ralteto.mobile.hhjz.event.TimeEvent;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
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
import com.ralteto.mobile.hhjz.utils.RoleTextUtil;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter comes from createPresenter, and views come from the ButterKnife binding done in
 * initView; initListener2 writes to tv_title, so it needs those bound views.
 */
public class EditStarInfoActivity extends TakePhotoActivity<RoleInfoPresenter> implements RoleInfoContract.RoleInfoView {

    @BindView(R.id.rl_role)
    RelativeLayout rlRole;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_called)
    TextView tvCalled;
    @BindView(R.id.et_call)
    TextView etCall;
    @BindView(R.id.et_called)
    TextView etCalled;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_role_desc)
    TextView tv_role_desc;
    @BindView(R.id.set_chat_bg)
    View set_chat_bg;
    @BindView(R.id.tv_delete_member)
    TextView tv_delete_member;
    @BindView(R.id.plus_content)
    View plus_content;

    /**
     * Fetched in initListener2 and used to map a role id to its name, avatar URL and sex.
     */
    private RoleHelper roleManager;
    private SelectRoleDialog roleDialog;
    /**
     * Stays null until the presenter calls onIntelligenceLoaded, and is passed to the role dialog
     * as it stands, null included.
     */
    private List<RoleIntelligenceWrapper.RoleIntelligence> roleIntelligences;
    private Unbinder unbinder;
    /**
     * Stays null when the intent lacks a usable "add_ustar_param" extra; initListener2 then
     * returns before any listener is attached.
     */
    private UStarTransParams starParams;
    private LoadingDialog2 loadingDialog;
    /**
     * Taken from starParams in readIntentParams; every edit on this screen is written into this
     * object before prepareAndAddStar submits starParams.
     */
    private UStar star;
    private EnterType enterType;

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: contact nickname, my
     * nickname, no '*' in either, then a role unless this is the default star. For example, call
     * "A*b" with called "me" reaches the special-character toast.
     */
    private void saveStarInfo(View view) {
        String call = etCall.getText().toString();
        String called = etCalled.getText().toString();
        if (TextUtils.isEmpty(call)) {
            // The hint is the role- or sex-specific nickname label set by refreshStarInfo or
            // refreshStarViews, so the prompt names the field as shown.
            ToastUtils.show("请输入" + etCall.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(called)) {
            ToastUtils.show("请输入我的昵称");
            return;
        }
        if (call.contains("*") || called.contains("*")) {
            ToastUtils.show("暂不支持特殊字符哦");
            return;
        }
        if (!starParams.isDefaultStar()) {
            String rl = tvRole.getText().toString().trim();
            // A role_id of 0 counts as no role chosen, as does an empty role label.
            if (star.getRole_id() == 0 || TextUtils.isEmpty(rl)) {
                ToastUtils.show("请设置一个角色哦");
                return;
            }
        }
        KeyboardUtils.hideKeyboard(this);
        // The loading dialog is dismissed by onStarLoaded, onTransferResult, showMessage or
        // showError, whichever the presenter calls.
        loadingDialog.show();
        presenter.prepareAndAddStar(this, starParams);
    }

    /**
     * Listener for SelectRoleDialog; the chosen index becomes role_id. In role mode it also
     * becomes the value and picks the role's avatar, except for ids 7 and 8. In create mode the
     * avatar is always replaced, so a create-mode pick of 7 still gets the role avatar. Sex is
     * then derived from the role, and views are redrawn with role-based labels.
     */
    private void applyRole(int index) {
        star.setRole_id(index);
        if (starParams.isRole()) {
            star.setValue(index);
            // roles 7 and 8 keep their current avatar
            if (star.getRole_id() != 7 && star.getRole_id() != 8) {
                star.setHeadimg(roleManager.getRoleAvatarUrl(index));
            }
        }
        if (starParams.isStarCreate()) {
            star.setHeadimg(roleManager.getRoleAvatarUrl(index));
        }

        //判断男女
        star.setSex(roleManager.getRoleSex(index));
        refreshStarViews();
    }


    private void onDeleteConfirmed(TipDialog dialog, String text) {
        dialog.dismiss();
        // The TimeEvent carries the star id so a subscriber elsewhere can act on this contact; the
        // screen closes right after.
        EventBusHelper.postEvent(new TimeEvent(starParams.getStarId()));
        finish();
    }

    /**
     * Does nothing if the extra is missing or is not a UStarTransParams, which leaves starParams,
     * star and enterType null.
     */
    private void readIntentParams() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("add_ustar_param")) {
            Serializable serializable = intent.getSerializableExtra("add_ustar_param");
            if (serializable instanceof UStarTransParams) {
                starParams = (UStarTransParams) serializable;
                star = starParams.getStar();
                enterType = starParams.getEnterType();
            }

        }
    }

    private void showRoleDialog() {
        // Without a network connection a tip is shown and no dialog opens.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showTip("请检查网络连接");
            return;
        }
        // The dialog is created once and reused, but every option below is set again on each open
        // so it reflects the star's current role and sex.
        if (roleDialog == null) {
            roleDialog = new SelectRoleDialog();
        }
        roleDialog.setExcludeOwned(starParams.isRole());
        roleDialog.setRoleType(starParams.getStarId());
        // The star's sex is passed as the dialog's index.
        roleDialog.setIndex(star.getSex());
        roleDialog.setInitialRoleId(star.getRole_id());
        roleDialog.setStarOnly(enterType.isFromRecord());
        roleDialog.setRoles(roleIntelligences);
        roleDialog.setListener(this::applyRole);
        roleDialog.show(getSupportFragmentManager(), SelectRoleDialog.class.getName());
    }

    private void showDeleteDialog() {
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("删除好友");
        // The message embeds the star's name; the dialog closes itself after either button through
        // the true flags.
        tipDialog.setMessage("你确定要删除" + star.getStar_name() + "吗？T^T\u00a0");
        tipDialog.setPositiveText("确定", true);

        tipDialog.setNegativeText("取消", true);
        tipDialog.setConfirmListener(text -> {
            onDeleteConfirmed(tipDialog, text);
        });
        tipDialog.show(getSupportFragmentManager(), "delete_member_dialog");
    }

    private void initListener() {
        // The avatar opens the camera with cropping; the result arrives in onImagesSelected.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraWithCrop(buildCropConfig());
            }
        });
        rlRole.setOnClickListener((this::onRoleClick));
        etCall.setOnClickListener(this::onCallNickClick);
        etCalled.setOnClickListener(this::onCalledNickClick);
        // Finds the same view as the tv_back field, which initView relabels "取消"; tapping it asks
        // about deleting the contact.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        tv_save.setOnClickListener(this::saveStarInfo);
    }

    /**
     * Used after a role pick: every label is derived from role_id, unlike the sex-based labels
     * refreshStarInfo uses outside create mode.
     */
    private void refreshStarViews() {
        rlRole.setVisibility(starParams.isDefaultStar() ? View.GONE : View.VISIBLE);
        int roleId = star.getRole_id();
        tv_role_desc.setText(RoleTextUtil.getInstance().getRelationLabel(roleId));
        tvRole.setText(roleManager.getRoleName(roleId));
        tvCall.setText(RoleTextUtil.getInstance().getNameLabel(roleId));
        tvCalled.setText(RoleTextUtil.getInstance().getCallMeText(roleId));
        etCall.setHint(RoleTextUtil.getInstance().getNicknameLabel(roleId));

        // Nickname fields are refilled from star, so changes typed into the views are shown only
        // if they were stored in star first.
        etCall.setText(star.getStar_nick());
        etCalled.setText(star.getSelf_nick());
        // Loaded into a SimpleTarget so the drawable is set by hand; a failed load uses the role
        // placeholder as its error resource.
        ImageLoaderManager.withContext(this).loadUrl(star.getHeadImg()).circleCrop().setErrorResId(R.drawable.role_place_holder).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                ivAvatar.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Initial fill of the form. In create mode labels follow role_id; otherwise they follow the
     * star's sex, while the role name still comes from role_id.
     */
    private void refreshStarInfo() {
        rlRole.setVisibility(starParams.isDefaultStar() ? View.GONE : View.VISIBLE);
        int roleId = star.getRole_id();
        int sex = star.getSex();

        // 新建好友
        if (starParams.isStarCreate()) {
            tv_role_desc.setText(RoleTextUtil.getInstance().getRelationLabel(roleId));
            tvRole.setText(roleManager.getRoleName(roleId));
            tvCall.setText(RoleTextUtil.getInstance().getNameLabel(roleId));
            tvCalled.setText(RoleTextUtil.getInstance().getCallMeText(roleId));
            etCall.setHint(RoleTextUtil.getInstance().getNicknameLabel(roleId));
            etCall.setText(star.getStar_nick());
            etCalled.setText(star.getSelf_nick());
        } else {
            tv_role_desc.setText(RoleTextUtil.getInstance().getRelationBySex(sex));
            tvRole.setText(roleManager.getRoleName(roleId));
            tvCall.setText(RoleTextUtil.getInstance().getNameBySex(sex));
            tvCalled.setText(RoleTextUtil.getInstance().getCallMeTextBySex(sex));
            etCall.setHint(RoleTextUtil.getInstance().getNicknameBySex(sex));
            etCall.setText(star.getStar_nick());
            etCalled.setText(star.getSelf_nick());
        }
        ImageLoaderManager.withContext(this).loadUrl(star.getHeadImg()).circleCrop().setErrorResId(R.drawable.role_place_holder).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                ivAvatar.setImageDrawable(drawable);
            }
        });
    }

    private void onRoleClick(View view) {
        // Opens the role dialog after a 200 ms delay instead of at once.
        postDelayed(200L, new Runnable() {
            @Override
            public void run() {
                showRoleDialog();
            }
        });
    }

    private void onCallNickClick(View view) {
        Intent intent = new Intent(this, EditChatMemberNickActivity.class);
        intent.putExtra("role_nick", star.getStar_nick());
        intent.putExtra("role_sex", star.getSex());
        // Nick type 0 edits the contact's nickname and type 1 edits mine, matching the position
        // checked in updateChatMemberNickEvent.
        intent.putExtra("role_nick_type", 0);
        startActivity(intent);
    }

    private void onCalledNickClick(View view) {
        Intent intent = new Intent(this, EditChatMemberNickActivity.class);
        intent.putExtra("role_nick", star.getSelf_nick());
        intent.putExtra("role_sex", star.getSex());
        intent.putExtra("role_nick_type", 1);
        startActivity(intent);
    }

    @Override
    public void onImagesSelected(List<String> list) {
        // Only the first chosen image is used; an empty or null list leaves the avatar unchanged.
        if (list == null || list.isEmpty()) {
            return;
        }
        String avatar = list.get(0);
        // Shown circle-cropped with disk caching off; star keeps the local path as its head image.
        ImageLoaderManager.withContext(this).asBitmap().setUrl(avatar).setDiskCacheStrategy(DiskCacheStrategy.NONE).setErrorResId(R.drawable.default_avatar).setTransformation(new GlideCircleTransform(this)).into(ivAvatar);
        star.setHeadimg(avatar);
    }


    @Override
    public void onIntelligenceLoaded(List<RoleIntelligenceWrapper.RoleIntelligence> intelligences) {
        if (roleIntelligences == null) {
            roleIntelligences = new ArrayList<>();
        }
        roleIntelligences.clear();
        roleIntelligences.addAll(intelligences);
    }

    @Override
    public void onVipStatus(VipOpenServiceStatus data) {
        RoleInfoViewHelper.applyVipStatus(this, data);
    }

    @Override
    public void onStarConfig(StarConfig data) {
        RoleInfoViewHelper.applyStarConfig(this, data);
    }

    @Override
    public void onStarLoaded(UStarWrapper wrapper) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The toast reads as an invitation when entered from a record and as a new friend
        // otherwise.
        ToastUtils.show(enterType.isFromRecord() ? "邀请成功" : "添加好友成功", true);
        // A null wrapper still closes the screen, but no UStarTransEvent is posted.
        if (wrapper != null) {
            EventBusHelper.postEvent(new UStarTransEvent(new DataResult(wrapper.chat_group_name, wrapper.lists), starParams, wrapper.uStar));
        }
        finish();
    }


    @Override
    public void onBack() {
        // The back action asks about deletion instead of leaving directly.
        showDeleteDialog();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String error) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showMessage(error);
    }

    @Override
    protected void onDestroy() {
        // Bindings are cleared and the EventBus subscription removed, so no later event writes
        // into dead views.
        super.onDestroy();
        unbinder.unbind();
        EventBusHelper.unregister(this);
    }

    @Override
    public RoleInfoPresenter createPresenter() {
        return new RoleInfoPresenter();
    }

    @Subscribe
    public void updateChatMemberNickEvent(TextPositionEvent event) {
        // Position 0 updates the contact's nickname; any other value updates mine. Both star and
        // the visible field change together.
        if (event.position == 0) {
            star.setStar_nick(event.text);
            etCall.setText(event.text);
        } else {
            star.setSelf_nick(event.text);
            etCalled.setText(event.text);
        }
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_star_info;
    }

    @Override
    protected void initListener2() {
        // Does nothing more if no params were read, so a bad intent leaves an inert form.
        this.roleManager = HelperRegistry.getRoleHelper();
        readIntentParams();
        if (starParams == null) {
            return;
        }

        // Role data is requested only for non-default stars, the only case where the role row is
        // visible.
        if (!starParams.isDefaultStar()) {
            presenter.loadRoleIntelligence(starParams.getStarId(), starParams.isDaoDao(), enterType.isFromRecord());
        }
        // The contact nickname is reset to the star's name on every run, overwriting any nickname
        // carried in.
        star.setStar_nick(star.getStar_name());
        tv_title.setText(star.getStar_name());
        refreshStarInfo();
        initListener();
    }

    @Override
    public void showRefreshing(boolean refresh) {

    }

    @Override
    public void onTransferDone() {

    }

    @Override
    public void onTransferResult(UStar uStar, DataResult dataResult, boolean isInviting) {
        // Same ending as onStarLoaded, except the DataResult arrives ready-made and the event is
        // always posted.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.show(enterType.isFromRecord() ? "邀请成功" : "添加好友成功", true);
        EventBusHelper.postEvent(new UStarTransEvent(dataResult, starParams, uStar));
        finish();
    }

    @Override
    public void onNoticeLoaded(Notice notice) {

    }

    @Override
    public void setLoading(boolean loading) {
        RoleInfoViewHelper.applyFlag(this, loading);
    }

    @Override
    protected void initView() {
        // Registers for EventBus before binding views, then restyles the shared header: back
        // becomes a plain "取消" text and save gets its own colour. The chat background and delete
        // rows are hidden.
        EventBusHelper.register(this);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog2(this);
        tv_back.setText("取消");
        tv_back.setCompoundDrawables(null, null, null, null);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_save.setText("保存");
        tv_save.setTextColor(Color.parseColor("#ff6b54"));
        set_chat_bg.setVisibility(View.GONE);
        tv_delete_member.setVisibility(View.GONE);
    }
}
