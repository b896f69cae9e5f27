/*
 * Decides whether the current user's group chat can take another member and, when it cannot, shows
 * one of two dialogs: a hard-cap notice or an upgrade prompt offering friend invites and VIP.
 * Limits come from a StarOnlineParam, either parsed from the JSON stored under "online_param" plus
 * the user id or passed in by the caller. The member count is either given by the caller or
 * counted from the online stars in the repository. Each check tests max_online_num before
 * allow_max_online_num, so at or above the hard cap only the notice appears. Both dialog methods
 * return true, so a true result from a check means a dialog was shown.
 */
package com.ralteto.mobile.hhjz.chooser;

import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.flower.dialog.ShareDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.record.dialog.TipDialog2;
import com.ralteto.mobile.hhjz.ui.role.bean.StarOnlineParam;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

public class StarOnlineLimitHelper {
    /**
     * Host activity that the check methods use to show dialogs; the dialog methods instead take
     * their own activity argument.
     */
    private FragmentActivity activity;

    public StarOnlineLimitHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens a share sheet for the invite link with the primary area hidden, registered under the
     * fragment tag "Invite" in the given activity's fragment manager.
     */
    public void showInviteFriendDialog(FragmentActivity activity, String url) {
        StatisticsHelper.trackEvent(58);
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setPrimaryVisible(false);
        shareDialog.setTitle("邀请新好友注册叨叨");
        shareDialog.setSubTitle("邀请后提醒好友使用手机号注册APP完成邀请哦~");
        shareDialog.setSharingEnabled(true);
        shareDialog.setShareData(shareDialog.buildShareContent(url), url, 0, 0);
        shareDialog.show(activity.getSupportFragmentManager(), "Invite");
    }

    /**
     * 按本地保存的限额参数判断是否已达群成员上限。
     *
     * @param curSize 当前成员数量
     * @return true 表示已达到上限，应阻断添加
     */
    public boolean isOnlineLimitReached(int curSize) {
        // The settings key is per user, so each account reads its own stored limits.
        String onlineParam = SpUtils.getDefault().getString("online_param" + CurrentUser.getUserId());
        LogUtils.logDebug("StarDialogHelper", "json:" + onlineParam);
        StarOnlineParam param = JsonUtils.fromJson(onlineParam, StarOnlineParam.class);
        // When parsing yields no param there is no limit to enforce, so nothing is blocked.
        if (param == null) {
            return false;
        }
        if (curSize >= param.getMax_online_num()) {
            return true;
        }
        // Example: with max 15 and allowed 5, curSize 5 fails the first test but meets the second,
        // so the method returns true; curSize 4 returns false.
        return curSize >= param.getAllow_max_online_num();

    }

    /**
     * Runs the same two tests as isOnlineLimitReached on the stored limits, but shows the matching
     * dialog instead. It returns true only when a dialog was shown, so callers stop the add. The
     * upgrade prompt from this path never offers invites.
     */
    public boolean checkOnlineLimit(String title, int curSize) {
        String onlineParam = SpUtils.getDefault().getString("online_param" + CurrentUser.getUserId());
        StarOnlineParam param = JsonUtils.fromJson(onlineParam, StarOnlineParam.class);

        if (param == null) {
            return false;
        }
        if (curSize >= param.getMax_online_num()) {
            //显示最大群上限弹窗
            return showMaxMemberDialog(activity, param.getMax_online_num());
        }
        if (curSize >= param.getAllow_max_online_num()) {
            //群成员限制需要升级
            return showUpgradeDialog(activity, param, false, title, false);
        }
        return false;
    }

    /**
     * 群成员存在上限，参照角色上下线实时统计查询群成员数，如果达到上限，统一弹出提示并阻断添加
     *
     * @param param StarOnlineParam
     */
    public boolean checkOnlineLimitWithParam(StarOnlineParam param, String title) {
        if (param == null) {
            return false;
        }
        // The count comes from the repository's online stars for this user, as a long compared
        // against the limits.
        long curSize = HelperRegistry.getUStarRepository().countOnLineUserStars(CurrentUser.getUserId());
        if (curSize >= param.getMax_online_num()) {
            //显示最大群上限弹窗
            return showMaxMemberDialog(activity, param.getMax_online_num());
        }
        // Invites are offered only when the param's was_vip flag is false.
        if (curSize >= param.getAllow_max_online_num()) {
            //群成员限制需要升级
            return showUpgradeDialog(activity, param, !param.was_vip, title, false);
        }
        return false;
    }

    /**
     * Unlike the check methods this returns nothing, and it shows a dialog whenever param is
     * non-null, even below both limits.
     */
    public void enforceOnlineLimit(StarOnlineParam param, String title) {
        if (param == null) {
            return;
        }
        long curSize = HelperRegistry.getUStarRepository().countOnLineUserStars(CurrentUser.getUserId());
        if (curSize >= param.getMax_online_num()) {
            //显示最大群上限弹窗
            showMaxMemberDialog(activity, param.getMax_online_num());
            return;
        }
        if (curSize >= param.getAllow_max_online_num()) {
            //群成员限制需要升级
            showUpgradeDialog(activity, param, !param.was_vip, title, false);
            return;
        }
        // Below both limits, isInMax picks between the hard-cap notice and an upgrade prompt that
        // always offers invites.
        if (param.isInMax()) {
            //显示最大群上限弹窗
            showMaxMemberDialog(activity, param.getMax_online_num());
        } else {
            //群成员限制需要升级
            showUpgradeDialog(activity, param, true, title, false);
        }
    }

    /**
     * 显示群上限弹窗
     *
     * @param canInvite 是否显示邀请用户
     * @param title     弹窗标题
     * @return true 表示已显示弹窗
     */
    public boolean showUpgradeDialog(FragmentActivity activity, StarOnlineParam param, boolean canInvite, String title, boolean showUpgradeToMax) {
        // The message is HTML with coloured spans and states allow_max_online_num as the current
        // limit.
        String msg = "<html><font color='#9196a1'>当前群聊成员人数上限：</font><font color='#ff614c'>" + param.getAllow_max_online_num() + "</font><font color='#9196a1'>人,无法增加新的成员了,可通过以下方式增加群成员上限：</font></html>";
        TipDialog2 tipDialog = new TipDialog2(activity);
        tipDialog.setTitleText(title);
        tipDialog.setMessageText(msg);
        // The invite button is added only when canInvite is true; it opens the share sheet with
        // the param's invite url and closes this dialog.
        if (canInvite) {
            tipDialog.addButtonWithSubtitle("邀请好友", Color.parseColor("#ffb11d"), "每邀请1人上限+1，最多15人", new TipDialog2.ItemClickListener() {
                @Override
                public void onClick(int which) {
                    StatisticsHelper.trackEvent(404);
                    showInviteFriendDialog(activity, param.getInvite_url());
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.addButton("开通VIP升级成15人群", Color.parseColor("#ffb11d"), new TipDialog2.ItemClickListener() {
            @Override
            public void onClick(int which) {
                StatisticsHelper.trackEvent(403);
                // In teen mode the tap only shows a toast and returns before dismiss, so the
                // dialog stays open.
                if (CurrentUser.getCurrentUser().is_teen_mode()) {
                    ToastUtils.showToast("青少年模式不支持升级VIP");
                    return;
                }
                Intent intent = new Intent(activity, VIPServiceActivity.class);
                activity.startActivity(intent);
                tipDialog.dismiss();
            }
        });
        tipDialog.addButton("取消", Color.parseColor("#262a33"), new TipDialog2.ItemClickListener() {
            @Override
            public void onClick(int which) {
                tipDialog.dismiss();
            }
        });
        // Returns true once the dialog is shown, which the check methods pass on as "blocked".
        tipDialog.show();

        return true;
    }

    /**
     * 显示最大群上限弹窗
     *
     * @param maxNum 最大群成员数
     * @return true 表示已显示弹窗
     */
    public boolean showMaxMemberDialog(FragmentActivity activity, int maxNum) {
        // The message is HTML that embeds maxNum as the hard cap.
        String msg = "<html><font color='#9196a1'>当前群聊成员已达群规模上限</font><font color='#ff614c'>" + maxNum + "</font><font color='#9196a1'>人啦，更多成员开放开发中~</font></html>";
        TipDialogVertical tipDialog = new TipDialogVertical();
        tipDialog.setTitle("已达群规模上限");
        tipDialog.setMessage(msg);
        // Only the positive button gets text, and its confirm listener just dismisses the dialog.
        tipDialog.setNegativeText("", false);
        tipDialog.setPositiveText("好的", true);
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String params) {
                tipDialog.dismiss();
            }
        });
        // Shown under the tag "InMaxChat" in the given activity's fragment manager; returns true
        // like showUpgradeDialog.
        tipDialog.show(activity.getSupportFragmentManager(), "InMaxChat");
        return true;
    }
}
