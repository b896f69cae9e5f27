/*
 * Routes taps on a mail list item to the right follow-up for one DDPostMail, using the host
 * BaseFragment for navigation, dialogs and the activity. onMailClick decides by the tapped view id
 * and by the mail's state flags. The label opens either the receive form or the mail's web detail.
 * The body shows a not-yet-available tip or hands off to openExpressUrl, which applies its own
 * state checks before opening the tracking page.
 */
package com.ralteto.mobile.hhjz.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMail;
import com.ralteto.mobile.hhjz.ui.mine.dialog.MailModeDialog;
import com.ralteto.mobile.hhjz.ui.mine.fragment.ReceivedInfoFragment;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 邮件动作处理
 */
public class MailActionHandler {
    private BaseFragment fragment;
    private MailModeDialog mailDialog;
    /**
     * When true, the receive screen is pushed on the parent fragment's stack instead of the host's
     * own; it is set only through the two-argument constructor.
     */
    private boolean fromChildFragment = false;

    public MailActionHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public MailActionHandler(BaseFragment fragment, boolean fromChildFragment) {
        this.fragment = fragment;
        this.fromChildFragment = fromChildFragment;
    }

    public void onMailClick(View view, DDPostMail mail) {
        if (view.getId() == R.id.tv_label) {
            // canTake is tested first, so a mail that is both takeable and e-mail goes to the
            // receive screen.
            if (mail.isCanTake()) {
                StatisticsHelper.trackEvent(377);
                openReceivedInfo(mail);
            } else if (mail.isEMail()) {
                StatisticsHelper.trackEvent(385);
                Bundle bundle = new Bundle();
                bundle.putString(BrowserActivity.URL_KEY, mail.detail);
                NativePageRouter.openPage(fragment.getActivity(), "openWebPage", bundle);
            }
        } else if (view.getId() == R.id.rl_content) {
            // Any mail not waiting to be signed goes to openExpressUrl, which still drops
            // takeable, e-mail, returned and address-less mail, so tapping the body of such a mail
            // does nothing.
            if (mail.isWaitSign()) {
                showNotReadyTip(mail);
            } else {
                openExpressUrl(mail);
            }
        }

    }

    /**
     * 打开领取信息界面
     */
    private void openReceivedInfo(DDPostMail mail) {
        if (fromChildFragment){
            // If the parent is not a SupportFragment, nothing opens and no error is raised.
            if (fragment.getParentFragment() instanceof SupportFragment){
                ((SupportFragment) fragment.getParentFragment()).start(ReceivedInfoFragment.newInstance(1, mail));
            }
        }else {
            fragment.start(ReceivedInfoFragment.newInstance(1, mail));
        }
    }

    /**
     * 未到可收取时间的提示弹窗
     */
    private void showNotReadyTip(DDPostMail mail) {
        // available_time is multiplied by 1000 to give milliseconds for formatDate; the long
        // literal keeps the product in long arithmetic, so large second counts cannot overflow
        // int.
        String message = "还未到寄件人预约寄出的时间哦，"
                + TimeUtils.formatDate(mail.available_time * 1000L, "MM月dd日") + "后再来收取吧";
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage(message);
        tipDialog.setNegativeText("", false);
        tipDialog.setPositiveText("好的", true);
        tipDialog.show(fragment.getChildFragmentManager(), "TipDialog");
    }


    /**
     * 快递页面打开
     */
    public void openExpressUrl(DDPostMail mail) {
        if (mail.isEMail() || mail.isCanTake() || mail.isWaitSign() || mail.isBack() || TextUtils.isEmpty(mail.address_id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(BrowserActivity.URL_KEY, mail.express_url);
        NativePageRouter.openPage(fragment.getActivity(), "openWebPage", bundle);
    }

}
