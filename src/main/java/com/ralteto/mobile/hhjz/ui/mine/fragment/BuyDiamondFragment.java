/*
 * A fragment for buying diamonds: it shows the user's balance, the number of top-ups still
 * awaiting confirmation and a list of purchase actions, all from one server call. A buy tap
 * follows the item's link if it has one. Otherwise, depending on the item type, it opens a
 * payment-method dialog, the VIP screen or the shop. A chosen payment method creates a server
 * order, then opens an Alipay H5 page or the WeChat SDK. A loading dialog covers the order
 * request. EventBus events reload the data, and one of them also cancels a pending payment.
 * Request subscriptions go through addDisposable, except the cancel call.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.event.SearchEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.common.AliH5PayActivity;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.contact.dialog.ToastHelper;
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent;
import com.ralteto.mobile.hhjz.ui.flower.activity.FlowerMoneyActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.mine.adapter.BuyDiamondAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.BuyDiamond;
import com.ralteto.mobile.hhjz.ui.mine.bean.BuyDiamondWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.PayUrl;
import com.ralteto.mobile.hhjz.ui.mine.bean.PayWayEntry;
import com.ralteto.mobile.hhjz.ui.mine.bean.VirtualGoods;
import com.ralteto.mobile.hhjz.ui.mine.bean.WxPayParams;
import com.ralteto.mobile.hhjz.ui.mine.dialog.PayWayDialog;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.WxUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.jetbrains.annotations.NotNull;

public class BuyDiamondFragment extends BaseFragment {
    private BuyDiamondAdapter adapter;
    /**
     * One list shared with the adapter: loadDiamondInfo clears and refills this same instance, so
     * notifyDataSetChanged is enough.
     */
    private List<BuyDiamond> diamonds = new ArrayList<>();
    /**
     * Holds the item chosen when the payment dialog opened; replaced on each showPayWayDialog and
     * cleared in onDestroy.
     */
    private BuyDiamondPayListener payListener;
    private PayWayDialog payWayDialog;
    private LoadingDialog loadingDialog;
    private TextView diamondView;
    private TextView waitConfirmView;
    private CardView cardView;
    private TextView protocolView;


    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_buy_diamond;
    }

    /**
     * Relies on loadingDialog created in setupViews; the showing check keeps a second copy with
     * the same tag from being shown.
     */
    @Override
    public void showProgress() {
        super.showProgress();
        if (!loadingDialog.isDialogShowing()) {
            loadingDialog.show(getChildFragmentManager(), "loading");
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        if (loadingDialog.isDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        loadDiamondInfo();
    }

    @Override
    protected void setupViews(View rootView) {

        // Registering only if not yet registered keeps a rebuilt view from subscribing twice;
        // onDestroy undoes this.
        EventBusHelper.registerIfNotRegistered(this);
        setTitle("获取钻石");
        setTitleColor(Color.parseColor("#ffffff"));
        setSaveText("收支记录");
        setSaveTextSize(15);
        setSaveTextColor(Color.parseColor("#ffffff"));
        setBackIcon(R.drawable.white_back);

        setBackClickListener(this::onBackClick);
        // The right-hand title button, labelled as income and expense records, opens the diamond
        // detail fragment.
        setSaveClickListener(this::onDetailClick);

        loadingDialog = new LoadingDialog();

        cardView = rootView.findViewById(R.id.cardView);
        protocolView = rootView.findViewById(R.id.tv_protocol);
        diamondView = rootView.findViewById(R.id.tv_diamond);
        waitConfirmView = rootView.findViewById(R.id.tv_wait_confirm);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // A 0.5 dp divider between rows.
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DensityUtil.dpToPxApp(.5f), Color.parseColor("#eff0f6")));
        adapter = new BuyDiamondAdapter(diamonds);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        setupProtocolText();

    }

    private void onBackClick(View view) {
        popFragment();
    }

    private void onDetailClick(View view) {
        startFragment(DiamondDetailFragment.newInstance());
    }

    /**
     * A non-empty link always wins over the item type. An item that is none of the three types
     * does nothing on buy. The subtitle tap only shows tips for shopping items.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BuyDiamond diamond = (BuyDiamond) adapter.getData().get(position);
        if (view.getId() == R.id.tv_buy) {
            if (!TextUtils.isEmpty(diamond.link)) {
                IntentHelper.handleScheme(getActivity(), diamond.link);
            } else {
                if(diamond.isBuyDiamond()){
                    StatisticsHelper.trackEvent(382);
                    showPayWayDialog(diamond);
                }else if (diamond.isBuyVip()){
                    StatisticsHelper.trackEvent(383);
                    VIPServiceActivity.Companion.launch(activity,5,"0",null);
                }else if (diamond.isShopping()){
                    StatisticsHelper.trackEvent(384);
                    startActivity(new Intent(activity,FlowerMoneyActivity.class));
                }
            }
        } else if (view.getId() == R.id.tv_sub_title) {
            if(diamond.isShopping()){
                //福利说明
                showShoppingTips(diamond);
            }
        }
    }

    /**
     * Arguments are an empty bundle; the fragment takes no parameters.
     */
    public static BuyDiamondFragment newInstance() {
        final Bundle args = new Bundle();
        final BuyDiamondFragment fragment = new BuyDiamondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (payListener != null) {
            payListener = null;
        }
    }

    /**
     * The event keyword is used as the identifier for cancelDiamondPayment. The data reload starts
     * at the same time as the cancel request and does not wait for it. A failed cancel shows
     * nothing to the user.
     */
    @Subscribe
    public void orderStatusEvent(SearchEvent searchEvent) {
        loadDiamondInfo();
        LogUtils.logDebug("BuyDiamondFragment", "orderStatusEvent:"+searchEvent.keyword);
        RetrofitManager.getInstance().getAuthApi()
                .cancelDiamondPayment(searchEvent.keyword)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<String>() {
                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    protected void onSuccess(String value) {
                        LogUtils.logDebug("BuyDiamondFragment", "onSuccess");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Reloads the balance and list 500 ms after a payment status event rather than at once.
     */
    @Subscribe
    public void payStatusEvent(PayStatusEvent event) {
        LogUtils.logDebug("BuyDiamondFragment", "PayStatusEvent");
        runDelayed(500, new Runnable() {
            @Override
            public void run() {
                loadDiamondInfo();
            }
        });
    }

    //支付回调
    private class BuyDiamondPayListener implements PayWayDialog.OnPayWaySelectedListener {
        private final BuyDiamond diamond;

        public BuyDiamondPayListener(BuyDiamond diamond) {
            this.diamond = diamond;
        }

        @Override
        public void onPayWaySelected(@NotNull PayWayEntry pwf) {
            int id = pwf.getId();
            if (id == 0) {
                showProgress();
                BuyDiamondFragment.this.requestAliPay(diamond.getPriceId());
            } else if (id == 1) {
                //微信支付
                if (!WxUtil.getInstance(activity).isAppInstalled()) {
                    ToastHelper.showOrUpdateToast("你还没下载微信哦", false);
                    return;
                }
                showProgress();
                BuyDiamondFragment.this.requestWxPay(diamond.getPriceId());
            }
        }
    }

    /**
     * Every call builds a new listener and a new dialog for the tapped item.
     */
    private void showPayWayDialog(BuyDiamond diamond) {
        if (payListener != null) {
            payListener = null;
        }
        payListener = new BuyDiamondPayListener(diamond);

        payWayDialog = new PayWayDialog(payListener);
        payWayDialog.show(getChildFragmentManager(), "showBuyDiamondDialog");
    }

    /**
     * On success the callback fills the balance, the pending text and the list. An empty or null
     * balance shows as 0. A wait_confirm of 0 shows just 我的钻石, and 2 shows 我的钻石(2笔充值待确认). The card
     * holding the list is hidden when there are no actions.
     */
    private void loadDiamondInfo() {
        RetrofitManager.getInstance().getAuthApi().getDiamondInfo()
                .compose(RxSchedulers.ioToMain()).subscribe(new HttpResultCallback<BuyDiamondWrapper>() {

            @Override
            protected void onFailure(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            protected void onSuccess(BuyDiamondWrapper model) {
                // A detached fragment, or a null model, leaves the views untouched.
                if (isDetached()) {
                    return;
                }
                if (model==null) return;
                if (diamondView != null) {
                    diamondView.setText(TextUtils.isEmpty(model.my_diamond) ? "0" : model.my_diamond);
                }
                if (waitConfirmView != null) {
                    waitConfirmView.setText(String.format("我的钻石%s", model.wait_confirm == 0 ? "" : String.format("(%d笔充值待确认)", model.wait_confirm)));
                }
                diamonds.clear();
                if (model.actions != null) {
                    diamonds.addAll(model.actions);
                }
                adapter.notifyDataSetChanged();
                cardView.setVisibility(diamonds.size() == 0 ? View.GONE : View.VISIBLE);
                LogUtils.logDebug("BuyDiamondFragment", "model.my_diamond:" + model.my_diamond);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }


    /**
     * Creates the order for the price id. On failure or a null model the loading dialog is hidden
     * and a toast is shown. On success the payment URL and order number go to AliH5PayActivity.
     */
    private void requestAliPay(int priceId) {

        RetrofitManager.getInstance().getAuthApi().createDiamondPayment(priceId)
                .compose(RxSchedulers.ioToMain()).subscribe(new HttpResultCallback<PayUrl>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                addDisposable(d);
                            }

                            @Override
                            protected void onFailure(String msg) {
                                ToastUtils.show(msg);
                                hideProgress();
                            }

                            @Override
                            protected void onSuccess(PayUrl model) {
                                if (isDetached()) {
                                    return;
                                }
                                if (model == null) {
                                    ToastUtils.show("数据异常，请稍后重试");
                                    hideProgress();
                                    return;
                                }

                                hideProgress();
                                Intent intent = new Intent(activity, AliH5PayActivity.class);
                                intent.putExtra("intent_url", model.getUrl());
                                intent.putExtra("intent_order", model.getOrderNo());
                                startActivity(intent);
                            }
                        }

                );
    }

    /**
     * Creates a WeChat order, passing wxpay with the price id, then hands the returned parameters
     * to WxUtil.pay. Failure and null handling are the same as in the Alipay path.
     */
    private void requestWxPay(int priceId) {
        RetrofitManager.getInstance().getAuthApi().createDiamondWxPayment("wxpay", priceId).compose(RxSchedulers.ioToMain()).subscribe(new HttpResultCallback<WxPayParams>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.show(msg);
                hideProgress();
            }

            @Override
            protected void onSuccess(WxPayParams model) {
                if (isDetached()) {
                    return;
                }
                if (model == null) {
                    ToastUtils.show("数据异常，请稍后重试");
                    hideProgress();
                    return;
                }

                hideProgress();
                //wx-调用微信支付
                WxUtil.getInstance(activity)
                        .pay(model);
            }
        });
    }


    //福利说明
    private void showShoppingTips(BuyDiamond diamond){
        if(!diamond.isShopping()){
            return;
        }

        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage(diamond.detail);
        tipDialog.setPositiveText("好的",true);
        tipDialog.setNegativeText("",false);
        tipDialog.setConfirmListener(view -> tipDialog.dismiss());
        tipDialog.show(getChildFragmentManager(),"showShoppingTips");
    }

    /**
     * Builds the text 充值前请阅读《name》, with the name as an underlined clickable span that opens the
     * agreement link in BrowserActivity. Online config controls whether the view is shown, but the
     * text is built either way.
     */
    private void setupProtocolText() {
        final VirtualGoods vgAgreement = OnlineConfig.getInstance().getVirtualGoodsAgreement();
        if (vgAgreement.isOpen()) {
            protocolView.setVisibility(View.VISIBLE);
        } else {
            protocolView.setVisibility(View.GONE);
        }
        final String agreementPrefix = "充值前请阅读《";
        final String agreementName = vgAgreement.getText();
        final String agreementSuffix = "》";
        SpanBuilder sb = new SpanBuilder();
        sb.append(agreementPrefix);
        sb.appendSpan(agreementName, new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                final Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra(BrowserActivity.URL_KEY, vgAgreement.getLink());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(final TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#bcc1cc"));
            }
        });
        sb.append(agreementSuffix);

        // ClickableSpan gets no taps unless the TextView has LinkMovementMethod.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置点击后的颜色为透明，否则会一直出现高亮
        protocolView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        protocolView.setText(sb);
        sb.clearSpans();
    }
}
