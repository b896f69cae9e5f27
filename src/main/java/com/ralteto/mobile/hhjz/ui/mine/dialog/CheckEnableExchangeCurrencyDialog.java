/*
 * Tells the user that the base currency cannot change while records in other currencies exist, and
 * offers a way to reach support. The currency name must be set before initViews, which formats the
 * message once. Positive opens the online-configured QQ group link when QQ is installed and
 * otherwise the about page; negative just closes.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.mine.activity.AboutUsActivity;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class CheckEnableExchangeCurrencyDialog extends BaseDialogFragment {

    private TextView messageView;
    private TextView positiveView;
    private TextView negativeView;
    /**
     * Defaults to empty, so the message still formats if setCurrencyName is never called.
     */
    private String currencyName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_check_enable_exchange_currency;
    }



    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getHorizontalPadding() {
        return DensityUtils.dp2px(50.0F);
    }

    /**
     * Starts an activity with the parsed URL as intent data, and returns false instead of crashing
     * when startActivity throws, for example when no installed app can handle the URL.
     */
    public boolean launchUrl(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }


    @Override
    public void initViews(View view) {
        messageView = view.findViewById(R.id.tv_message);
        positiveView = view.findViewById(R.id.tv_positive);
        negativeView = view.findViewById(R.id.tv_negative);
        messageView.setText(String.format("%s%s%s", "你当前的记账记录含有非", currencyName, "的记录,无法修改本位币"));
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    String qqSrc = OnlineConfig.getInstance().getQqGroupSrc();
                    // With no configured link the dialog stays open and nothing is launched.
                    if (TextUtils.isEmpty(qqSrc)) {
                        return;
                    }
                    launchUrl(qqSrc);
                    dismiss();
                } else {
                    AboutUsActivity.start(getActivity());
                }
                dismiss();
            }
        });

        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
