/*
 * Creates and shows the record-list fragment's dialogs and passes the user's choices back to the
 * fragment's presenter. The loading, prompt and birthday dialogs are kept in fields so the dismiss
 * methods can close them later. The loading and prompt dialogs are created lazily and reused,
 * while each birthday show replaces the field with a new dialog. Fragment dialogs are shown
 * through the fragment's FragmentManager, and each presenter call goes through createPresenter().
 */
package com.ralteto.mobile.hhjz.ui.record.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.home.dialog.BirthDayDialog;
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordListFragment;
import com.ralteto.mobile.hhjz.ui.role.dialog.ChatDialog;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.List;

/**
 * 记录列表Dialog管理类 - 处理Dialog的创建和展示
 */
public class RecordListDialogs {
    /**
     * Owner of every dialog shown here; supplies the FragmentManager, activity, resources and
     * presenter.
     */
    private RecordListFragment recordListFragment;

    private LoadingDialog loadingDialog;

    private LoadingDialog2 promptDialog;
    private BirthDayDialog birthDayDialog;

    public RecordListDialogs(RecordListFragment fragment) {
        this.recordListFragment = fragment;
    }

    public void dismissBirthDayDialog(){
        // Only the most recently shown birthday dialog is referenced, so earlier ones cannot be
        // dismissed from here.
        if(birthDayDialog!=null){
            birthDayDialog.dismiss();
        }
    }

    public void dismissLoadingDialog(){
        // Dismisses without checking whether it is showing, unlike dismissPromptDialog.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    public void dismissPromptDialog(){
        if(promptDialog!= null && promptDialog.isShowing()){
            promptDialog.dismiss();
        }
    }

    /**
     * 显示生日动画Dialog
     */
    public void showBirthDayDialog(String videoPath) {
        birthDayDialog = new BirthDayDialog();
        Bundle bundle = new Bundle();
        // The video path reaches the dialog only through its arguments bundle, under the key
        // "video_path".
        bundle.putString("video_path", videoPath);
        birthDayDialog.setArguments(bundle);
        birthDayDialog.show(recordListFragment.getFragmentManager(), BirthDayDialog.class.getSimpleName());
    }

    /**
     * 显示清除数据提示
     */
    public void showClearDataTip() {
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("你的账号在另一台设备中清除了数据，本设备将同步清除");
        tipDialog.setPositiveText("我知道了", true);
        tipDialog.setPositiveTextColor(recordListFragment.getResources().getColor(R.color.tip_cancel_button));
        tipDialog.setNegativeText("取消", false);
        tipDialog.show(recordListFragment.getFragmentManager(), TipDialog.class.getName());
        // The confirm and cancel listeners do the same work: each starts a record sync and shows
        // the shared loading dialog.
        tipDialog.setConfirmListener(s -> showLoadingDialog(s));
        tipDialog.setCancelListener(new TipDialog.CancelListener() {
            @Override
            public void onCancelled() {
                recordListFragment.createPresenter().syncRecords();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog();
                }
                loadingDialog.show(recordListFragment.getFragmentManager(),
                        loadingDialog.getClass().getName());
            }
        });
    }

    /**
     * 显示重命名群聊Dialog
     */
    public void showRenameChatDialog(String defaultName) {
        // Logged-out users are sent to login and no dialog is shown.
        if (!CurrentUser.isLoggedIn()) {
            AuthNavigator.getInstance().openLogin(recordListFragment.getActivity());
            return;
        }

        List<UStar> uStars = HelperRegistry.getUStarRepository().listUserStars(CurrentUser.getUserId());
        String tvTitle;
        // With exactly one star, the title is that role's name and confirm renames that star; with
        // zero or several stars, a generic title is shown and confirm renames through
        // updateUserInfo.
        if (uStars.size() == 1) {
            UStar mStar = uStars.get(0);
            tvTitle = HelperRegistry.getRoleHelper().getRoleName(mStar.getRole_id());
        } else {
            tvTitle = "给这个群聊取个名字呗~";
        }

        // A null or empty defaultName falls back to "群聊" as the prefilled text.
        String message = TextUtils.isEmpty(defaultName) ? "群聊" : defaultName;
        ChatDialog renameChatDialog = new ChatDialog();
        renameChatDialog.setTitle(tvTitle);
        renameChatDialog.setMessage(message);
        renameChatDialog.setPositiveButton("确定", true);
        renameChatDialog.setNegativeButton("取消", true);
        renameChatDialog.setConfirmListener(new ChatDialog.ConfirmListener() {
            @Override
            public void onConfirm(String newName) {
                StatisticsHelper.trackEvent(178);
                // uStars is the list read when the dialog opened, so this branch matches the title
                // chosen above.
                if (uStars.size() == 1) {
                    UStar mStar = uStars.get(0);
                    mStar.setStar_nick(newName);
                    // 更新单个角色昵称
                    recordListFragment.createPresenter().updateStarInfo(mStar);
                } else {
                    recordListFragment.createPresenter().updateUserInfo(newName);
                }
            }
        });
        renameChatDialog.show(recordListFragment.getFragmentManager(), "tvRoleName");
    }

    /**
     * 清除本地数据并显示加载Dialog
     */
    private void showLoadingDialog(String s) {
        // Starts a record sync through the presenter and shows the reused loading dialog; the
        // string passed from the tip dialog is not used.
        recordListFragment.createPresenter().syncRecords();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(recordListFragment.getFragmentManager(), loadingDialog.getClass().getName());
    }

    /**
     * 已登录时显示提示Dialog
     */
    public void showPromptDialog() {
        // Does nothing when logged out; otherwise one LoadingDialog2 tied to the activity is
        // created once and shown again on later calls.
        if (!CurrentUser.isLoggedIn()) {
            return;
        }
        if (promptDialog == null) {
            promptDialog = new LoadingDialog2(this.recordListFragment.getActivity());
        }
        promptDialog.show();
    }
}
