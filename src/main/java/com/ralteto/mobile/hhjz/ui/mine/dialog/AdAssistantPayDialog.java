/*
 * Offers a three-column grid of priced plans and turns the chosen plan into a payment page. The
 * caller first passes a wrapper through setWrapper or setWrapperWithEndTime, which fills the
 * entities list, the renewal flag and the initial selection; initViews then builds the grid and
 * pay button from that state. Tapping a plan moves the single default_choice mark and the
 * selection. Tapping pay requests a payment URL for that plan, and success closes the dialog and
 * opens the URL in H5AliPayActivity.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.H5AliPayActivity;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.mine.adapter.AdAssistantPayAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.PayUrl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdAssistantPayDialog extends BaseDialogFragment {

    /**
     * Handed to the adapter in initEntityList and only ever cleared and refilled, never replaced,
     * so the grid and the click handlers read the same items.
     */
    private List<AdAssistantPayEntity> entities = new ArrayList<>();
    private Button payButton;
    /**
     * Index into entities of the plan to pay for; starts at 0 and is bounds-checked before the pay
     * request uses it.
     */
    private int selectedIndex;
    private boolean isRenewal;
    /**
     * Expiry time in seconds; initViews multiplies it by 1000 before formatting it as a date.
     */
    private long endTime;

    /**
     * Passes the payment URL and the renewal flag to the payment activity, and does nothing if the
     * fragment is no longer attached to an activity.
     */
    private void openPayUrl(PayUrl url) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), H5AliPayActivity.class);
            intent.putExtra("intent_url", url.getUrl());
            intent.putExtra("intent_is_renewal", isRenewal);
            startActivity(intent);
        }
    }

    /**
     * A failure only toasts the server message and leaves the dialog open so the user can retry; a
     * success closes the dialog before launching the payment screen.
     */
    private void requestPayUrl(int price_conf_id) {
        RetrofitManager.getInstance().getAuthApi().createAdCloseServicePayment(price_conf_id, "").compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<PayUrl>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(PayUrl entity) {
                        dismiss();
                        openPayUrl(entity);
                    }
                });
    }

    private void initEntityList(View view) {
        RecyclerView rvEntity = view.findViewById(R.id.rv_entity);
        rvEntity.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        AdAssistantPayAdapter adapter = new AdAssistantPayAdapter(entities);
        rvEntity.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Leaves exactly one entry marked, so the adapter highlights only the tapped plan;
                // for example, tapping position 2 of 3 sets the marks to 0, 0, 1.
                for (int i = 0; i < entities.size(); i++) {
                    if (i == position) {
                        entities.get(i).default_choice = 1;
                    } else {
                        entities.get(i).default_choice = 0;
                    }
                }
                adapter.notifyDataSetChanged();
                selectedIndex = position;
                payButton.setText("立即支付 " + entities.get(position).discounts_price + "元");
            }
        });
    }

    public void setWrapper(AdAssistantPayWrapper wrapper) {
        // Uses an end time of 0; the end-time text is visible only when the wrapper marks a
        // renewal.
        setWrapperWithEndTime(wrapper, 0);
    }

    /**
     * Must run before the dialog shows, because initViews reads entities, selectedIndex and
     * isRenewal once. A null wrapper changes nothing, a null item list empties the grid, and
     * status 1 means renewal. The first entry with default_choice 1 becomes the selection; if no
     * entry has it, selectedIndex keeps its earlier value.
     */
    public void setWrapperWithEndTime(AdAssistantPayWrapper wrapper, long endTime) {
        if (wrapper == null) {
            return;
        }
        isRenewal = wrapper.status == 1;
        this.endTime = endTime;
        List<AdAssistantPayEntity> list = wrapper.item == null ? new ArrayList<>() : wrapper.item;
        entities.clear();
        entities.addAll(list);
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).default_choice == 1) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ad_assistant_pay;
    }

    @Override
    public void initViews(View view) {
        initEntityList(view);
        payButton = view.findViewById(R.id.btn_pay);
        TextView tvEndTime = view.findViewById(R.id.tv_end_time);
        // The expiry line and the tip image exclude each other: renewals show the expiry, and new
        // purchases show the tip.
        tvEndTime.setVisibility(isRenewal ? View.VISIBLE : View.INVISIBLE);
        tvEndTime.setText(TimeUtils.formatDate(endTime * 1000, "yyyy年MM月dd日") + "到期");
        TextView titleTextView = view.findViewById(io.rong.imkit.R.id.tv_title);
        titleTextView.setText(isRenewal ? "续费个性化开屏" : "开通个性化开屏");
        ImageView ivTip = view.findViewById(R.id.iv_tip);
        ivTip.setVisibility(isRenewal ? View.INVISIBLE : View.VISIBLE);

        // With an empty list the button keeps the text from its layout, since there is no price to
        // show.
        if (entities.size() > 0) {
            AdAssistantPayEntity entity = entities.get(selectedIndex);
            payButton.setText("立即支付 " + entity.discounts_price + "元");
        }
        // throttleFirst drops any further tap within 500 ms of an accepted one, so a quick double
        // tap sends only one payment request.
        RxView.clicks(payButton).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Covers the empty list: with no entries, selectedIndex 0 is not below
                        // size 0, so nothing is requested.
                        if (selectedIndex < 0 || selectedIndex >= entities.size()) {
                            return;
                        }
                        AdAssistantPayEntity entity = entities.get(selectedIndex);
                        if (entity != null) {
                            requestPayUrl(entity.price_conf_id);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
