/*
 * Shows one order's details, filled in up to twice: first from an order passed in the starting
 * intent, then again when the presenter answers loadOrderDetail through showOrderDetail. Both
 * paths go through bindOrder, which sets the image, title, status row and go arrow, then hands
 * money and date fields to bindAuditInfo or bindSettledInfo depending on status_show. The order
 * last bound is kept in the order field, which the click on the order area reads to open the
 * order's target page. That page opens either directly or after the presenter checks authorization
 * and calls showAuth. The order number can be copied to the clipboard by long press or by the copy
 * icon.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrderWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;
import com.ralteto.mobile.hhjz.ui.flower.contract.OrderDetailContract;
import com.ralteto.mobile.hhjz.ui.flower.presenter.OrderDetailPresenter;
import com.ralteto.mobile.hhjz.ui.flower.utils.TaobaoTradeUtils;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;

public class OrderDetailActivity extends MvpBaseActivity<OrderDetailContract.IPresenter> implements OrderDetailContract.OrderDetailView {

    /**
     * Key for an int order id. When present it overrides the id taken from the EXTRA_ORDER order.
     */
    public static String EXTRA_ORDER_ID = "order_id";
    /**
     * Key for a serializable Order, read with getSerializableExtra and drawn at once before the
     * detail request returns.
     */
    public static String EXTRA_ORDER = "order";

    private ImageView iconView;
    private TextView titleText, shopNameText;
    private TextView orderNumberText, submitTimeText, confirmTimeText, orderMoneyText, moneyDesc1Text, moneyDesc2Text;
    private View goView;

    private View orderNumberView, settleTimeView, actualCommissionView, preCommissionView, orderAmountView;
    private TextView preCommissionText, settleTimeText, actualCommissionText;

    /**
     * Order read by the click handler on the order area. It is set from the intent, then replaced
     * by showOrderDetail only when the reply has a non-null param.
     */
    private OrderWrapper.Order order;

    /**
     * Id sent to loadOrderDetail; it stays 0 when neither extra supplies one.
     */
    private int orderId;

    private View secondLineView;
    private ImageView stateIcon;
    private TextView stateText;

    @Override
    public OrderDetailContract.IPresenter createPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    protected void initListener2() {
        // The passed order is bound before the request so the screen has content while it loads.
        // bindOrder ignores a null order or one with no param.
        if (getIntent().hasExtra(EXTRA_ORDER)) {
            order = (OrderWrapper.Order) getIntent().getSerializableExtra(EXTRA_ORDER);
            if (order != null && order.param != null) {
                orderId = order.param.order_id;
            }
            bindOrder(order);
        }
        // Checked after the order extra so an explicit id wins over order.param.order_id.
        if (getIntent().hasExtra(EXTRA_ORDER_ID)) {
            orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
        }
        presenter.loadOrderDetail(orderId);
    }

    @Override
    public void showAuth(TbAuth auth, String url) {
        // An authorized result opens the order url directly. Otherwise the auth's
        // authorization_url is opened instead, and the order url is not opened here.
        if (auth.isAuth()) {
            TaobaoTradeUtils.openUrlSafely(this, url, null,null,null, null);
        } else {
            TaobaoTradeUtils.openUrl(this, auth.authorization_url, null,null,null, null);
        }
    }

    @Override
    protected void initView() {
        secondLineView = findViewById(R.id.view_second_line);
        stateIcon = findViewById(R.id.img_order_state);
        stateText = findViewById(R.id.tv_order_state);

        iconView = findViewById(R.id.img_order_icon);
        titleText = findViewById(io.rong.imkit.R.id.tv_title);
        goView = findViewById(R.id.img_go);

        shopNameText = findViewById(R.id.tv_shop_name);
        orderNumberText = findViewById(R.id.tv_order_number);

        submitTimeText = findViewById(R.id.tv_submit_time);
        confirmTimeText = findViewById(R.id.tv_confirm_time);
        orderMoneyText = findViewById(R.id.tv_order_money);
        moneyDesc1Text = findViewById(R.id.tv_order_money_desc1);
        moneyDesc2Text = findViewById(R.id.tv_order_money_desc2);
        preCommissionText = findViewById(R.id.tv_pre_commission);
        settleTimeText = findViewById(R.id.tv_settle_time);
        actualCommissionText = findViewById(R.id.tv_actual_commission);
        settleTimeView = findViewById(R.id.view_settle_time);
        orderAmountView = findViewById(R.id.view_order_amount);
        actualCommissionView = findViewById(R.id.view_actual_commission);
        preCommissionView = findViewById(R.id.view_pre_commission);
        orderNumberView = findViewById(R.id.ll_order_number);

        orderNumberText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("order_number", orderNumberText.getText().toString());
                if (cmb != null) {
                    cmb.setPrimaryClip(clip);
                }
                ToastUtils.show("复制成功", true);
                // Returning false leaves the long press unconsumed, so other long-press handling
                // on the view can still run.
                return false;
            }
        });

        findViewById(R.id.iv_copy_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("order_number", orderNumberText.getText().toString());
                if (cmb != null) {
                    cmb.setPrimaryClip(clip);
                }
                ToastUtils.show("复制成功", true);
            }
        });

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.order_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless order, action and param are all set and the target is not
                // "blank". Then su "jd" opens the target in X5JingDongWebActivity. su "tb" opens
                // it at once if TaobaoTradeUtils.isRecordEnabled is true; otherwise it asks the
                // presenter to authorize first, passing whether a package is installed, and
                // showAuth handles the reply. Any other su does nothing.
                if (order != null && order.action != null && order.param != null) {
                    if (!"blank".equals(order.action.ddjz_target)){
                        if ("jd".equals(order.param.su)){
                            Intent intent = new Intent(OrderDetailActivity.this, X5JingDongWebActivity.class);
                            intent.putExtra(BrowserActivity.URL_KEY, order.action.ddjz_target);
                            startActivity(intent);
                        }else if ("tb".equals(order.param.su)){
                            if (TaobaoTradeUtils.isRecordEnabled()){
                                TaobaoTradeUtils.openUrlSafely(OrderDetailActivity.this, order.action.ddjz_target, null,null,null, null);
                            }else {
                                presenter.authorizeTb(AppUtil.isPackageInstalled(QnApplication.getInstance(),"com.taobao.taobao"), order.action.ddjz_target);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showOrderDetail(OrderWrapper.Order order) {
        // A reply without param is dropped, keeping the current order and views, including any
        // bound from the intent.
        if (order == null || order.param == null) {
            return;
        }
        this.order = order;
        bindOrder(order);
    }

    private void bindOrder(OrderWrapper.Order order) {
        if (order == null || order.param == null) {
            return;
        }
        // The icon url goes through ImageUrlUtils.resolveUrl, with goods_default shown while
        // loading and on error.
        ImageLoaderManager.withContext(this).loadUrl(ImageUrlUtils.resolveUrl(order.param.icon)).setPlaceholderResId(R.drawable.goods_default).setErrorResId
                (R.drawable.goods_default).into(iconView);
        titleText.setText(order.param.title);

        // status_show 1 selects the per-status settlement details; any other value, including 0,
        // uses the fixed settled layout.
        if (order.param.status_show == 1) {
            bindAuditInfo(order);
        } else {
            bindSettledInfo(order);
        }
        int state = order.param.status;
        // AUDIT and CONFIRM share the two-step line and the pending label, and SUCCESS alone gets
        // the three-step line. FAIL, REFUND and NO_REWARD share the fail icon with different
        // labels. A status matching none leaves these three views as they were.
        if (state == OrderWrapper.AUDIT) {
            secondLineView.setBackgroundResource(R.drawable.order_line_two);
            stateIcon.setImageResource(R.drawable.order_detail_audit);
            stateText.setText("待结算");
        } else if (state == OrderWrapper.CONFIRM) {
            secondLineView.setBackgroundResource(R.drawable.order_line_two);
            stateIcon.setImageResource(R.drawable.order_detail_audit);
            stateText.setText("待结算");
        } else if (state == OrderWrapper.SUCCESS) {
            secondLineView.setBackgroundResource(R.drawable.order_line_three);
            stateIcon.setImageResource(R.drawable.order_audit_success);
            stateText.setText("已结算");
        } else if (state == OrderWrapper.FAIL) {
            secondLineView.setBackgroundResource(R.drawable.order_line_two);
            stateIcon.setImageResource(R.drawable.order_detail_fail);
            stateText.setText("无效订单");
        } else if (state == OrderWrapper.REFUND) {
            secondLineView.setBackgroundResource(R.drawable.order_line_two);
            stateIcon.setImageResource(R.drawable.order_detail_fail);
            stateText.setText("已退款");
        } else if (state == OrderWrapper.NO_REWARD) {
            secondLineView.setBackgroundResource(R.drawable.order_line_two);
            stateIcon.setImageResource(R.drawable.order_detail_fail);
            stateText.setText("无奖励订单");
        }
        if (order.param.showOrderAmount()) {
            orderAmountView.setVisibility(View.VISIBLE);
        } else {
            orderAmountView.setVisibility(View.GONE);
        }
        // The arrow is hidden only for a "blank" target. A null action keeps it visible, although
        // the click handler then does nothing.
        if (order.action != null && "blank".equals(order.action.ddjz_target)){
            goView.setVisibility(View.GONE);
        }else {
            goView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按订单状态显示结算信息
     */
    private void bindAuditInfo(OrderWrapper.Order order) {
        if (order.param == null) {
            return;
        }
        int state = order.param.status;
        //结算状态
        moneyDesc1Text.setText("结算状态");
        // Here views are only made visible, except preCommissionView hidden for FAIL, and nothing
        // in this class sets them back. A later bind with another status therefore keeps views
        // shown or hidden by an earlier one.
        settleTimeView.setVisibility(View.VISIBLE);
        if (state == OrderWrapper.AUDIT) {
            moneyDesc2Text.setText("请确认收货");
            settleTimeText.setText(order.param.verify_date);
        } else if (state == OrderWrapper.SUCCESS) {
            moneyDesc2Text.setText("已结算");
            settleTimeView.setVisibility(View.VISIBLE);
            actualCommissionView.setVisibility(View.VISIBLE);
            settleTimeText.setText(order.param.verify_date);
        } else if (state == OrderWrapper.FAIL) {
            moneyDesc2Text.setText("无效订单");
            preCommissionView.setVisibility(View.GONE);
            actualCommissionView.setVisibility(View.VISIBLE);
            settleTimeText.setText(order.param.verify_date);
        } else if (state == OrderWrapper.REFUND) {
            moneyDesc2Text.setText("已退款");
            settleTimeView.setVisibility(View.VISIBLE);
            actualCommissionView.setVisibility(View.VISIBLE);
            settleTimeText.setText(order.param.verify_date);
        } else if (state == OrderWrapper.CONFIRM) {
            moneyDesc2Text.setText("等待商家结算奖励");
            settleTimeView.setVisibility(View.VISIBLE);
            settleTimeText.setText(order.param.verify_date);
        } else if (state == OrderWrapper.NO_REWARD) {
            moneyDesc2Text.setText("无奖励订单");
            settleTimeView.setVisibility(View.VISIBLE);
            actualCommissionView.setVisibility(View.VISIBLE);
            settleTimeText.setText(order.param.verify_date);
        }
        shopNameText.setText(order.param.getSu());
        orderNumberText.setText(order.param.su_order_id);
        submitTimeText.setText(order.param.submit_date);
        // An empty amount leaves the earlier text. Otherwise the raw string gets the 元 suffix, so
        // "12.5" shows as 12.5元.
        if (!TextUtils.isEmpty(order.param.amount)) {
            orderMoneyText.setText(String.format("%s元", order.param.amount));
        }
        // NO_REWARD replaces any pre_commission value with the no-reward label.
        if (state == OrderWrapper.NO_REWARD) {
            preCommissionText.setText("无奖励订单");
        } else if (!TextUtils.isEmpty(order.param.pre_commission)) {
            preCommissionText.setText(String.format("%s元", order.param.pre_commission));
        }
        if (!TextUtils.isEmpty(order.param.actual_commission)) {
            actualCommissionText.setText(String.format("%s元", order.param.actual_commission));
        }
    }

    /**
     * 结算状态
     */
    private void bindSettledInfo(OrderWrapper.Order order) {
        // Shop name, status text and its color are fixed here whatever the order holds.
        moneyDesc1Text.setText("结算状态");
        moneyDesc2Text.setText("已结算");
        moneyDesc2Text.setTextColor(getResources().getColor(R.color.order_money_color));
        shopNameText.setText("嘀嘀");
        if (order.param != null) {
            confirmTimeText.setText(order.param.balance_date);
            submitTimeText.setText(order.param.submit_date);
            if (!TextUtils.isEmpty(order.param.amount)) {
                // Unlike bindAuditInfo, the amount is parsed as a double and formatted through
                // NumberUtils first, so a non-numeric amount throws NumberFormatException here.
                orderMoneyText.setText(String.format("%s元", NumberUtils.format(Double.valueOf(order.param.amount))));
            }
            if (!TextUtils.isEmpty(order.param.pre_commission)) {
                preCommissionText.setText(String.format("%s元", order.param.pre_commission));
            }// 预计结算佣金:
            settleTimeText.setText(order.param.verify_date);
            if (!TextUtils.isEmpty(order.param.actual_commission)) {
                actualCommissionText.setText(String.format("%s元", order.param.actual_commission));
            }
        }
        // These run even when param is null, so the number row is hidden and the settle and
        // commission rows shown even with empty fields.
        orderNumberView.setVisibility(View.GONE);
        settleTimeView.setVisibility(View.VISIBLE);
        actualCommissionView.setVisibility(View.VISIBLE);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_order_detail;
    }
}
