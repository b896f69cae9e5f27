/*
 * Shows a list of stamps bought with diamonds, the user's diamond balance, a VIP hint and a tip
 * line, all filled from one stamp-goods request. loadStamps refills the shared mails list that the
 * adapter displays and stores the balance in myDiamond. A row click compares that balance with the
 * stamp price and opens either a purchase confirmation or a not-enough-diamonds dialog. A
 * confirmed purchase calls buyStamp, which posts a MailEvent and reloads. A PayStatusEvent from
 * the event bus also triggers a reload. Both requests register their Disposable through
 * addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.MailEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent;
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.mine.adapter.BuyStampAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.Mail;
import com.ralteto.mobile.hhjz.ui.mine.bean.MailWrapper;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买邮票
 */

public class BuyStampFragment extends BaseFragment {
    private TextView diamondView, vipDescView, tipView;
    /**
     * The adapter is built on this exact list, so it is always cleared and refilled in place,
     * never reassigned, or the adapter would stop seeing updates.
     */
    private List<Mail> mails = new ArrayList<>();
    private BuyStampAdapter adapter;
    /**
     * Balance as the server's string; null until the first successful load, then "0" whenever the
     * server sends an empty value.
     */
    private String myDiamond;

    /**
     * Sends the purchase for the stamp's goods_id and ignores the response body. Success is
     * signalled only by onSuccess being called.
     */
    private void buyStamp(Mail mail) {
        RetrofitManager.getInstance().getAuthApi().buyStamp(mail.goods_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        // UI and event work is skipped once the fragment is detached, since the
                        // callback can arrive after the user has left.
                        if (! isDetached()) {
                            //通知其他页面
                            EventBusHelper.post(new MailEvent(mail));
                            ToastUtils.show("购买成功");
                            // Reloads so that the new diamond balance and stock state of the list
                            // are shown.
                            loadStamps();
                            // When this fragment is at most the single back-stack entry, there is
                            // nothing to pop back to, so the whole activity is closed.
                            if (getParentFragmentManager().getBackStackEntryCount() <= 1) {
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onSubscribe (Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Fetches stamps plus balance, VIP text and tip. Failures only show the message and leave the
     * current list and balance untouched.
     */
    private void loadStamps() {
        RetrofitManager.getInstance().getAuthApi().getStampGoods()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<MailWrapper>() {

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(MailWrapper mailWrapper) {
                        LogUtils.logDebug("BuyStampFragment", "getStampList onSuccess");
                        // A null wrapper or a detached fragment leaves everything as it was,
                        // including myDiamond.
                        if (mailWrapper != null && ! isDetached()) {
                            mails.clear();
                            // A null list from the server yields an empty adapter rather than
                            // keeping the old rows.
                            if (mailWrapper.list != null)
                                mails.addAll(mailWrapper.list);
                            adapter.notifyDataSetChanged();
                            myDiamond = TextUtils.isEmpty(mailWrapper.my_diamond) ? "0" : mailWrapper.my_diamond;
                            if (diamondView != null)
                                diamondView.setText(myDiamond);
                            if (vipDescView != null) {
                                setDescWithDiamond(vipDescView, mailWrapper.buy_vip_desc);
                            }
                            if (tipView != null)
                                tipView.setText(mailWrapper.tip);
                            LogUtils.logDebug("BuyStampFragment",
                                    "model.my_diamond:" + mailWrapper.my_diamond);
                        }
                    }

                    @Override
                    public void onSubscribe (Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                });
    }

    /**
     * Pops this fragment when others are beneath it on the back stack; otherwise it closes the
     * activity, matching the rule used after a purchase.
     */
    private void onBackClick(View v) {
        if (getParentFragmentManager().getBackStackEntryCount() > 1) {
            popFragment();
        } else {
            requireActivity().finish();
        }
    }

    private void onDiamondClick(View v) {
        StatisticsHelper.trackEvent(381);
        startFragment(BuyDiamondFragment.newInstance());
    }

    private void onVipClick(View v) {
        StatisticsHelper.trackEvent(380);
        VIPServiceActivity.Companion.launch(activity, 6, "0", null);
    }

    /**
     * Sold-out rows do nothing. The comparison is done numerically, e.g. balance "120" and price
     * "100.5" gives 120.0 >= 100.5 and shows the buy dialog.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Mail data = (Mail) adapter.getData().get(position);
        if (data.isSoldOut()) return;
        try {
            if (Double.parseDouble(myDiamond) >= Double.parseDouble(data.price)) {
                showBuyTips(data);
            } else {
                showNotEnoughTips();
            }
        } catch (Exception e) {
            ToastUtils.show("价格参数错误");
        }
    }

    /**
     * The checked value from the dialog is passed in but the purchase goes ahead with the stamp
     * alone.
     */
    private void onBuyConfirm(Mail data, String checked) {
        buyStamp(data);
    }

    private void onGetDiamondConfirm(String checked) {
        startFragment(BuyDiamondFragment.newInstance());
    }

    public static BuyStampFragment newInstance() {
        Bundle args = new Bundle();
        BuyStampFragment fragment = new BuyStampFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces every "[diamond]" with three spaces and draws the diamond icon over the middle
     * space of the first one. For example, "Get [diamond]VIP" has index 4 and becomes "Get
     * VIP", so the span covers offsets 5 to 6.
     */
    private void setDescWithDiamond(TextView vip_desc, String buy_vip_desc) {
        // Null or empty text clears the view instead of leaving stale text.
        if (TextUtils.isEmpty(buy_vip_desc)){
            vip_desc.setText("");
            return;
        }
        int index = buy_vip_desc.indexOf("[diamond]");
        if (index == -1){
            vip_desc.setText(buy_vip_desc);
            return;
        }
        buy_vip_desc = buy_vip_desc.replace("[diamond]", "   ");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(buy_vip_desc);
        VerticalImageSpan verticalImageSpan1 = new VerticalImageSpan(activity, R.drawable.icon_diamond_little, VerticalImageSpan.ALIGN_CENTER);
        if ((index + 2) < builder.length())
            builder.setSpan(verticalImageSpan1, index + 1, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vip_desc.setText(builder);
    }

    /**
     * The icon span covers the last character appended from the space string, so the diamond
     * appears right before the price text.
     */
    private void showBuyTips(Mail mail) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("你将消耗").append(getString(R.string.space));
        VerticalImageSpan verticalImageSpan1 = new VerticalImageSpan(activity, R.drawable.icon_diamond_little, VerticalImageSpan.ALIGN_CENTER);
        builder.setSpan(verticalImageSpan1, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(mail.price).append("购买这张邮票，确认购买吗？");
        TipDialog dialog = new TipDialog();
        dialog.setTitle("购买确认");
        dialog.setSpannableMessage(builder);
        dialog.setNegativeText("取消", true);
        dialog.setPositiveText("确定", true);
        dialog.setConfirmListener(vipChecked -> {
            onBuyConfirm(mail, vipChecked);
        });
        dialog.show(getChildFragmentManager(), "showBuyTipsDialog");
    }

    /**
     * Two icon spans are placed the same way. Each one covers the final character just appended
     * from a space string, before more text follows.
     */
    private void showNotEnoughTips() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("你的").append(getString(R.string.space));
        VerticalImageSpan verticalImageSpan1 = new VerticalImageSpan(activity, R.drawable.icon_diamond_little, VerticalImageSpan.ALIGN_CENTER);
        VerticalImageSpan verticalImageSpan2 = new VerticalImageSpan(activity, R.drawable.icon_diamond_little, VerticalImageSpan.ALIGN_CENTER);
        builder.setSpan(verticalImageSpan1, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("不足，无法购买此邮票，去赚点").append(getString(R.string.space_two));
        builder.setSpan(verticalImageSpan2, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("吧~");
        // The vertical dialog variant is held through the TipDialog type, so the same setters
        // configure it.
        TipDialog dialog = new TipDialogVertical();
        dialog.setTitle("提示");
        dialog.setSpannableMessage(builder);
        dialog.setNegativeText("取消", true);
        dialog.setPositiveText("获取", true);
        dialog.setConfirmListener(checked -> onGetDiamondConfirm(checked));
        dialog.show(getChildFragmentManager(), "showNotBuyTipsDialog");
    }

    /**
     * Registers for bus events here and unregisters in onDestroy. The adapter created below is
     * used directly by loadStamps's success path, so loading relies on this having run first.
     */
    @Override
    protected void setupViews(View v) {
        EventBusHelper.register(this);
        diamondView = v.findViewById(R.id.tv_diamond_num);
        vipDescView = v.findViewById(R.id.tv_vip_desc);
        tipView = v.findViewById(R.id.tv_tips);
        setBackClickListener(v1 -> onBackClick(v1));
        v.findViewById(R.id.skip_diamond).setOnClickListener(v1 -> onDiamondClick(v1));
        v.findViewById(R.id.skip_vip).setOnClickListener(v1 -> onVipClick(v1));
        RecyclerView recyclerView = v.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DensityUtil.dpToPxApp(13.0F),
                Color.parseColor("#f2f4f7")));
        recyclerView.setAdapter(adapter = new BuyStampAdapter(mails));
        // Only item child clicks are handled, so a purchase starts from a child view inside a row
        // rather than from the row itself.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void payStatusEvent(PayStatusEvent event) {
        LogUtils.logDebug("BuyStampFragment", "PayStatusEvent");
        runDelayed(500L, new Runnable() {

            @Override
            public void run() {
                loadStamps();
            }
        });
    }

    @Override
    protected void initData() {
        loadStamps();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_buy_stamp;
    }

}
