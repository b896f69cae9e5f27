/*
 * Keeps the local energy counter in step with how it was used and shows the prompt offered when
 * energy runs out. consumePower adjusts a PowerLeft according to the usage type and then saves it
 * through the registry's controller. showPowerDialogByVip picks one of two dialog builders by VIP
 * status. Each builder makes a TipDialog2 whose title and message come from the event sign. Its
 * entries are an optional family-energy entry, a VIP upgrade entry that opens the VIP service
 * screen, and a closing entry.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.lifecycle.ViewModelProvider;

import com.ralteto.mobile.hhjz.ui.contact.event.PowerEmptyEvent;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyPowerEntrance;
import com.ralteto.mobile.hhjz.ui.family.helper.FamilyIMHelper;
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMainViewModel;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.dialog.TipDialog2;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.Locale;

public class PowerDialogHelper {

    public interface PowerConsumeCallback {
        void onPowerUpdated(PowerLeft powerLeft);
    }

    /**
     * Every branch ends by saving the PowerLeft, so callers get it stored even for unknown types,
     * which are saved unchanged.
     */
    public static void consumePower(PowerLeft powerLeft, int type) {
        int powerLeftCount = powerLeft.getPower_left();
        switch (type) {
            case 2:
                int onceRewardPowerCount = powerLeft.getOnceRewardPowerCount();
                // The reward is added only when it is positive and the current count is not
                // negative. For example, a count of 3 with a reward of 5 becomes 8, while a count
                // of -1 is saved as it is.
                if (onceRewardPowerCount > 0 && powerLeftCount >= 0) {
                    powerLeft.setPower_left(powerLeftCount + onceRewardPowerCount);
                }
                HelperRegistry.getPowerLeftController().savePowerLeft(powerLeft);
                break;
            case 3:
                // Type 3 only clears the first-time flag and leaves the count alone.
                if (powerLeft.getIs_first()) {
                    powerLeft.setIs_first(false);
                }
                HelperRegistry.getPowerLeftController().savePowerLeft(powerLeft);
                break;
            case 1:
            case 4:
            case 5:
                // Types 1, 4 and 5 spend one point but never go below zero: 1 becomes 0, and 0
                // stays 0.
                if (powerLeftCount > 0) {
                    powerLeftCount--;
                    powerLeft.setPower_left(powerLeftCount);
                }
                HelperRegistry.getPowerLeftController().savePowerLeft(powerLeft);
                break;
            default:
                HelperRegistry.getPowerLeftController().savePowerLeft(powerLeft);
                break;
        }
    }


    private static void notifyPowerEmpty(Context context, PowerLeft left, String type, PowerConsumeCallback callback) {
    }


    private static String getNegativeText(String type) {
        // Only the emoticon panel prompt gets a cancel label; every other sign gets an
        // acknowledging one.
        return "emoticon_panel_take".equals(type) ? "取消" : "好哦";

    }

    /**
     * type must not be null, since switching on a null String throws NullPointerException. Signs
     * that are not listed, such as emoticon_panel_empty, fall through to the generic out-of-energy
     * message, and the emoticon panel prompt has an empty message.
     */
    private static String getDialogMessage(String type) {
        switch (type) {
            case "open_gift":
                return "收取礼物需消耗1体力，你可通过以下方式获得更多体力:";
            case "quick_dialog_power":
                return "每使用一次emoji将消耗1点体力值，使用emoji表情可以提高对方回复的概率";
            case "emoticon_panel_take":
                return "";
            default:
                return "今日体力已用完咯";
        }
    }

    /**
     * The same three signs as in getDialogMessage get their own titles; anything else gets a
     * generic title.
     */
    private static String getDialogTitle(String type) {
        switch (type) {
            case "open_gift":
                return "体力不足";
            case "quick_dialog_power":
                return "体力值";
            case "emoticon_panel_take":
                return "获取体力";
            default:
                return "提示";
        }
    }

    private static void showVipPowerDialog(final BaseActivity activity, final PowerLeft left, final String type, final String strategyId, final int from, final PowerConsumeCallback callback) {
        OnlineConfig.reset();
        FamilyMainViewModel viewModel = new ViewModelProvider(activity).get(FamilyMainViewModel.class);
        TipDialog2 dialog = new TipDialog2(activity);
        dialog.setTitleText(getDialogTitle(type));
        dialog.setMessageText(getDialogMessage(type));
        FamilyIMHelper familyIMHelper = new FamilyIMHelper();
        // The family entry appears only when the PowerLeft carries a family entrance marked to
        // show. Tapping it asks for energy from the family and leaves the dialog open.
        FamilyPowerEntrance familyPower = left.familyPower;
        if (familyPower != null && familyPower.getShow()) {
            dialog.addItem(new TipDialog2.TipItem(familyPower.getTitle(), familyPower.getSubTitle(), Color.parseColor("#FFB11D")), (v) -> {
                familyIMHelper.getPowerLeftFromFamily(activity);
            });
        }

        // The VIP line puts left.vipPowerLimit in as the daily energy figure. Tapping it logs a
        // statistics event, opens the VIP service screen with the caller's strategy id and source,
        // and then closes the dialog.
        dialog.addItem(new TipDialog2.TipItem(String.format(Locale.CHINA, "升级成VIP每天变成%d体力！", left.vipPowerLimit), "", Color.parseColor("#FFB11D")), (v) -> {
            StatisticsHelper.trackEvent(401);
            switch (type) {
                case "emoticon_panel_take":

                    break;
                case "emoticon_panel_empty":

                    break;
                case "quick_dialog_empty":

                    break;
                case "quick_dialog_power":

                    break;
            }

            openVipService(activity, strategyId, from);
            dialog.dismiss();
        });
        // The last entry only closes the dialog; its label depends on the sign.
        dialog.addItem(new TipDialog2.TipItem(getNegativeText(type), "", Color.parseColor("#9196a1")), (v) -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Builds the same three kinds of entries as showVipPowerDialog, for users who are not VIP.
     */
    private static void showPowerDialog(final BaseActivity activity, final PowerLeft left, final String type, final String strategyId, final int from, final PowerConsumeCallback callback) {
        OnlineConfig.reset();
        TipDialog2 dialog = new TipDialog2(activity);
        dialog.setTitleText(getDialogTitle(type));
        dialog.setMessageText(getDialogMessage(type));
        FamilyIMHelper familyIMHelper = new FamilyIMHelper();
        FamilyPowerEntrance familyPower = left.familyPower;
        if (familyPower != null && familyPower.getShow()) {
            dialog.addItem(new TipDialog2.TipItem(familyPower.getTitle(), familyPower.getSubTitle(), Color.parseColor("#FFB11D")), (v) -> {
                familyIMHelper.getPowerLeftFromFamily(activity);
            });
        }

        dialog.addItem(new TipDialog2.TipItem(String.format(Locale.CHINA, "升级成VIP每天变成%d体力！", left.vipPowerLimit), "", Color.parseColor("#FFB11D")), (v) -> {
            StatisticsHelper.trackEvent(401);
            switch (type) {
                case "emoticon_panel_take":

                    break;
                case "emoticon_panel_empty":

                    break;
                case "quick_dialog_empty":

                    break;
                case "quick_dialog_power":

                    break;
            }
            openVipService(activity, strategyId, from);
            dialog.dismiss();
        });
        dialog.addItem(new TipDialog2.TipItem(getNegativeText(type), "", Color.parseColor("#9196a1")), (v) -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The event supplies both the PowerLeft and the sign that selects the dialog texts; only VIP
     * status decides which builder runs.
     */
    public static void showPowerDialogByVip(final BaseActivity activity, final PowerEmptyEvent powerEvent, String strategyId, int from, PowerConsumeCallback callback) {
        PowerLeft left = powerEvent.getPowerLeft();
        if (left.isVIP()) {
            showVipPowerDialog(activity, left, powerEvent.getEventSign(), strategyId, from, callback);
        } else {
            showPowerDialog(activity, left, powerEvent.getEventSign(), strategyId, from, callback);
        }
    }

    private static void openVipService(Context context, String strategyId, int from) {

        VIPServiceActivity.Companion.launch(context, from, strategyId, null);
    }
}
