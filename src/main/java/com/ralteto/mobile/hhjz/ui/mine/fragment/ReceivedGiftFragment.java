/*
 * Drives a form where the user picks a gift star, fills in the receiver's name, phone, area and
 * street address plus a sender name, and then pays for the gift to be mailed. initData loads a
 * confirmation text from online config, the province list and the last saved address, while
 * setupViews binds the views, click handlers and a live validity check. Saving validates the
 * fields and asks for confirmation; submitGiftOrder builds a GiftOrderParams and opens
 * PayWayDialog. PayWayListener then calls postGiftOrder, which calls requestPayOrder, which stores
 * orderId and launches Alipay H5 or WeChat payment. The payment result comes back over EventBus as
 * PayStatusEvent, and a failure or a SearchEvent cancels the payment by that orderId.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.MailHolder;
import com.ralteto.mobile.hhjz.event.SearchEvent;
import com.ralteto.mobile.hhjz.helper.AreaHelper;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent;
import com.ralteto.mobile.hhjz.ui.common.AliH5PayActivity;
import com.ralteto.mobile.hhjz.ui.contact.dialog.ToastHelper;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyLetterActivity;
import com.ralteto.mobile.hhjz.ui.mine.bean.FutureLetterPay;
import com.ralteto.mobile.hhjz.ui.mine.bean.GiftStarWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.IStar;
import com.ralteto.mobile.hhjz.ui.mine.bean.MyAddressInfoWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.PayWayEntry;
import com.ralteto.mobile.hhjz.ui.mine.bean.PostGiftOrder;
import com.ralteto.mobile.hhjz.ui.mine.bean.ProvinceEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.WxPayParams;
import com.ralteto.mobile.hhjz.ui.mine.dialog.GiftUStarDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.PayWayDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectReceiverAddressDialog;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.utils.WxUtil;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.jetbrains.annotations.NotNull;

/**
 * 我的收件信息保存
 */
public class ReceivedGiftFragment extends BaseFragment {

    @BindView(R.id.cardView2)
    View cardView2;
    @BindView(R.id.bottom_desc)
    View bottomView;
    @BindView(R.id.et_sender)
    EditText etSender;
    @BindView(R.id.tv_stamp)
    TextView tvStamp;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private GiftUStarDialog starDialog;
    /**
     * Filled by onProvincesLoaded and handed to the address dialog each time it opens; the same
     * list instance is reused for the fragment's lifetime.
     */
    private final List<ProvinceEntity> provinces = new ArrayList<>();
    private SelectReceiverAddressDialog receiverAddressDialog;
    /**
     * Shared by loadMyAddress, onAddressPicked and the address dialog, so the dialog opens on the
     * area that was last loaded or chosen.
     */
    private SelectReceiverAddressDialog.SelectedArea addressHolder = new SelectReceiverAddressDialog.SelectedArea();
    private Unbinder mUnbinder;
    private GiftStarWrapper.Star selectedStar;
    private PayWayDialog payWayDialog;
    /**
     * Null until requestPayOrder succeeds; both cancel paths send whatever value it holds at that
     * moment.
     */
    private String orderId;
    private PayWayListener payWayListener;
    /**
     * Default confirmation text, replaced in initData when the online config supplies a non-empty
     * one.
     */
    private String stampAcceptAlert = "如收件信息不详或有误将无法快递哦，确定提交吗？";

    /**
     * 观察表单的合理性，从而控制确定键的透明度
     */
    private void observeFormValidity() {
        // RxBinding's textChanges emits the current text on subscribe, so combineLatest produces a
        // first result right away. It then re-emits on every edit to any of the five views. Only
        // non-emptiness is checked here; the phone format is checked at save time.
        Disposable disposable = Observable.combineLatest(RxTextView.textChanges(etName), RxTextView.textChanges(etPhone)
                , RxTextView.textChanges(tvCity), RxTextView.textChanges(etAddress)
                , RxTextView.textChanges(etSender)
                , (name, phone, city, address, sender) -> !TextUtils.isEmpty(name)
                        && !TextUtils.isEmpty(phone)
                        && !TextUtils.isEmpty(city)
                        && !TextUtils.isEmpty(address)
                        && !TextUtils.isEmpty(sender))
                .subscribe(this::updateSaveAlpha);
        // Registered with the base fragment so the five text subscriptions are disposed together
        // with the fragment.
        addDisposable(disposable);
    }

    private void updateSaveAlpha(Boolean isValid) throws Exception {
        if (isDetached()) return;
        // Purely visual: with an empty sender field the button shows at 0.65, but tapping it still
        // runs validateAndSave, which reports the missing field.
        tvSave.setAlpha(isValid ? 1.0f : 0.65f);
    }

    private void loadProvinces() {
        // The error handler does nothing, so a failed load leaves provinces with its previous
        // contents, empty on first load.
        Disposable subscribe = AreaHelper.loadFilteredAddresses(activity, 3)
                .compose(RxSchedulers.ioToMain())
                .subscribe(this::onProvincesLoaded, throwable -> {
                });
        addDisposable(subscribe);
    }

    private void onProvincesLoaded(List<ProvinceEntity> list) throws Exception {
        // Clearing first makes a reload replace the list rather than append to it; a null result
        // leaves it empty.
        provinces.clear();
        if (list == null) return;
        provinces.addAll(list);
    }

    private void loadMyAddress() {
        RetrofitManager.getInstance().getAuthApi()
                .getLastAddress()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<MyAddressInfoWrapper>() {
                    @Override
                    protected void onFailure(String msg) {

                    }

                    @Override
                    protected void onSuccess(MyAddressInfoWrapper data) {
                        // Each guard returns quietly, leaving the form blank for the user to fill
                        // in.
                        if (isDetached()) return;
                        if (data == null) return;
                        if (data.address == null) return;
                        etName.setText(data.address.name);
                        etPhone.setText(data.address.phone);
                        tvCity.setText(data.address.location);
                        etAddress.setText(data.address.address);
                        // The location text is expected as "province city district" separated by
                        // spaces, the same format onAddressPicked writes. For example "A B C"
                        // splits into three parts and pre-selects that area; two or fewer parts
                        // leave addressHolder unchanged.
                        String[] split = data.address.location.split(" ");
                        if (split.length > 2) {
                            setAddressHolder(split[0], split[1], split[2]);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Handing the disposable to the fragment ties the request to the
                        // fragment's lifetime.
                        addDisposable(d);
                    }
                });
    }

    private void bindClickListeners(View root) {
        root.findViewById(R.id.back_btn).setOnClickListener(v -> onBackClick(root, v));
        root.findViewById(R.id.tv_save).setOnClickListener(v -> onSaveClick(root, v));
        root.findViewById(R.id.mail_stamp).setOnClickListener(this::showStarPicker);
        root.findViewById(R.id.mail_city).setOnClickListener(this::showAddressPicker);
        // Must run after ButterKnife binding, because the observed text views have to exist;
        // setupViews calls this last.
        observeFormValidity();
    }

    private void onBackClick(View root, View v) {
        KeyboardUtil.hideKeyboard(root);
        // With more than one back stack entry, only this fragment is popped; otherwise the whole
        // host activity is closed.
        int backStackEntryCount = getParentFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 1) {
            popFragment();
        } else {
            requireActivity().finish();
        }
    }

    private void onSaveClick(View root, View v) {
        KeyboardUtil.hideKeyboard(root);
        validateAndSave();
    }

    /**
     * Kotlin function callback from GiftUStarDialog, hence the Unit return type. The cast expects
     * the dialog to deliver GiftStarWrapper.Star items.
     */
    private Unit onStarSelected(IStar selectedStar) {
        this.selectedStar = (GiftStarWrapper.Star) selectedStar;
        tvStamp.setText(selectedStar.getStarNameStr());
        return null;
    }

    private void showStarPicker(View v) {
        if (starDialog == null) {
            // Created lazily and then reused; onDestroy drops the reference.
            starDialog = new GiftUStarDialog(getActivity(), 1);
        }
        // "-1" is sent when nothing is chosen yet; otherwise the star's id is sent so the dialog
        // can mark the current choice.
        String selectedStarAutoKid = selectedStar == null ? "-1" : String.valueOf(selectedStar.getUserStarAutokid());
        starDialog.setSelectedStarAutoKid(selectedStarAutoKid);
        starDialog.setClickAction(this::onStarSelected);
        starDialog.show();
    }

    private void onAddressPicked(String[] names) {
        // Expects at least three names in province, city, district order.
        setAddressHolder(names[0], names[1], names[2]);
        // Writes "province city district" joined by single spaces, which is the format
        // loadMyAddress splits back apart.
        tvCity.setText(String.format("%s %s %s", addressHolder.province, addressHolder.city, addressHolder.district));
    }

    private void showAddressPicker(View v) {
        KeyboardUtils.hideKeyboard(activity);
        if (receiverAddressDialog == null) {
            receiverAddressDialog = new SelectReceiverAddressDialog();
        }
        // Passes the current holder so the picker opens at the previous selection.
        receiverAddressDialog.setProvinceData(provinces, addressHolder);
        receiverAddressDialog.setCallback(this::onAddressPicked);
        receiverAddressDialog.show(getChildFragmentManager(), receiverAddressDialog.getClass().getName());
    }

    private void submitGiftOrder(String myName, String phone, String location, String detail, String senderName,
                                 String reserved) {
        // Called only from the TipDialog confirm action, after validateAndSave has checked that
        // selectedStar is set. The address id is sent as an empty string, and payType stays 0
        // until PayWayListener sets it.
        GiftOrderParams params = new GiftOrderParams(String.valueOf(selectedStar.getUserStarAutokid()), String.valueOf(selectedStar.getGiftId())
                , myName, phone, "", location, detail, senderName);
        showPayWay(params);
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_received_gift;
    }

    @Override
    protected void setupViews(View root) {
        // Registration lets payStatusEvent and notifyCancelPay receive events; onDestroy
        // unregisters.
        EventBusHelper.registerIfNotRegistered(this);
        // Binding has to happen before bindClickListeners, which uses the bound views in
        // observeFormValidity.
        mUnbinder = ButterKnife.bind(this, root);
        setTitle("我的收件信息");
        bindClickListeners(root);
    }

    public static ReceivedGiftFragment newInstance() {
        Bundle bundle = new Bundle();
        ReceivedGiftFragment fragment = new ReceivedGiftFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any SearchEvent triggers a cancel request for the current orderId, with no check of the
     * event's contents.
     */
    @Subscribe
    public void notifyCancelPay(SearchEvent searchEvent) {
        Disposable subscribe = RetrofitManager.getInstance().getAuthApi()
                .cancelAdCloseServicePayment(orderId)
                .compose(RxSchedulers.ioToMain())
                .subscribe();
        addDisposable(subscribe);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mUnbinder) {
            // Unbinding clears every ButterKnife-bound view field on this fragment.
            mUnbinder.unbind();
        }
        starDialog = null;
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void payStatusEvent(PayStatusEvent event) {
        LogUtils.logDebug("ReceivedGiftFragment", "PayStatusEvent:" + event.isSuccess());
        // The result is handled after a 500 ms delay instead of at once.
        runDelayed(500L, new Runnable() {
            @Override
            public void run() {
                // On success it shows a toast, opens MyLetterActivity, posts MailHolder(null) and
                // closes this activity. On failure it cancels the pending payment for orderId.
                if (event.isSuccess()) {
                    ToastHelper.showOrUpdateToast("签收成功！", true);
                    MyLetterActivity.Companion.start(requireContext());
                    EventBusHelper.postEvent(new MailHolder(null));
                    requireActivity().finish();
                } else {
                    Disposable subscribe = RetrofitManager.getInstance().getAuthApi()
                            .cancelAdCloseServicePayment(orderId)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe();
                    addDisposable(subscribe);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // An empty value from the config falls back to the built-in default text.
        stampAcceptAlert = OnlineConfig.getInstance().getPostOffice()
                .getStampAcceptAlert();
        if (TextUtils.isEmpty(stampAcceptAlert)) {
            stampAcceptAlert = "如收件信息不详或有误将无法快递哦，确定提交吗？";
        }
        // Both loads run asynchronously and do not depend on each other.
        loadProvinces();
        loadMyAddress();
    }

    /**
     * way is "H5" or "APP" and payType is "alipay" or "wxpay". The business type is fixed as
     * "post_office_gift", and priceId and postOrderId come from the order created in
     * postGiftOrder.
     */
    private void requestPayOrder(String way, String payType, String priceId, int postOrderId) {
        RetrofitManager.getInstance()
                .getAuthApi()
                .createInboundPayment(way, payType, "post_office_gift", priceId, String.valueOf(postOrderId))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<FutureLetterPay>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                    }

                    @Override
                    protected void onSuccess(FutureLetterPay data) {
                        if (data == null) {
                            ToastUtils.show("数据异常，请稍后重试");
                            return;
                        }
                        // Stored before the payment UI is launched, so a later failure event or
                        // SearchEvent can cancel this order.
                        orderId = data.getOrderId();
                        // Alipay opens an H5 page at the returned URL, while WeChat builds
                        // WxPayParams from the response and calls WxUtil. Any other payType only
                        // records orderId.
                        if (isAlipay(payType)) {
                            Intent intent = new Intent(getActivity(), AliH5PayActivity.class);
                            intent.putExtra("intent_url", data.getUrl());
                            startActivity(intent);
                        } else if (isWxPay(payType)) {
                            //调起微信
                            WxPayParams params = new WxPayParams(data.getAppId(),
                                    data.getNonceStr(),
                                    data.getPackageName(),
                                    data.getPartnerId(),
                                    data.getPrepayId(),
                                    data.getOrderId(),
                                    data.getSign(),
                                    data.getTimestamp()
                            );
                            WxUtil.getInstance(getActivity()).pay(params);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    private boolean isAlipay(String payType) {
        return "alipay".equals(payType);
    }

    private boolean isWxPay(String payType) {
        return "wxpay".equals(payType);
    }

    private void setAddressHolder(String province, String city, String district) {
        // Recreates the holder if it is null, so callers can always write to it.
        if (addressHolder == null) {
            addressHolder = new SelectReceiverAddressDialog.SelectedArea();
        }
        addressHolder.province = province;
        addressHolder.city = city;
        addressHolder.district = district;
    }

    private void showPayWay(GiftOrderParams params) {
        // A new listener and dialog are built on each call, so the dialog always carries the
        // params of the latest confirmation.
        payWayListener = null;
        payWayListener = new PayWayListener(params);
        payWayDialog = new PayWayDialog(payWayListener);
        payWayDialog.show(getChildFragmentManager(), "payWayDialog");
    }

    private void validateAndSave() {
        // Checks run in order, and the first failure shows its toast and stops the save.
        if (selectedStar == null) {
            ToastUtils.show("请选择收谁的礼物");
            return;
        }
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String location = tvCity.getText().toString();
        String detail = etAddress.getText().toString();
        // Only the sender name is trimmed, so a sender made only of spaces fails the empty check
        // below.
        String senderName = etSender.getText().toString().trim();//寄件人姓名
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请填写您的姓名");
            return;
        }
        // The phone is judged only by TextUtil.isNumericValid, not by a simple non-empty check.
        if (!TextUtil.isNumericValid(phone)) {
            ToastUtils.show("请填写正确的联系方式");
            return;
        }
        if (TextUtils.isEmpty(location)) {
            ToastUtils.show("请选择您的城市");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.show("请填写您的详细地址");
            return;
        }
        if (TextUtils.isEmpty(senderName)) {
            ToastUtils.show("请填写寄件人姓名");
            return;
        }
        TipDialog dialog = new TipDialog();
        dialog.setTitle("提示");
        dialog.setMessage(stampAcceptAlert);
        // The captured field values are those read at save time, so edits made while the dialog is
        // open are not submitted.
        dialog.setConfirmListener(netTypes -> submitGiftOrder(name, phone, location, detail, senderName, netTypes));
        dialog.show(getChildFragmentManager(), "saveTipsDialog");
    }

    private void postGiftOrder(GiftOrderParams params) {
        // Keys are sent exactly as written here; address_id carries the empty string set in
        // submitGiftOrder.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("autokid", params.autokid);
        paramsMap.put("gift_id", params.giftId);
        paramsMap.put("my_name", params.myName);
        paramsMap.put("phone", params.phone);
        paramsMap.put("address_id", params.addressId);
        paramsMap.put("location", params.location);
        paramsMap.put("detail", params.detail);
        paramsMap.put("sender_name", params.senderName);
        RetrofitManager.getInstance().getAuthApi()
                .createPostGiftOrder(paramsMap)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<PostGiftOrder>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(PostGiftOrder data) {
                        if (isDetached()) return;
                        if (data == null) return;
                        // payType 0 pays through the Alipay H5 flow. payType 1 checks again that
                        // WeChat is installed and then uses the APP flow. Any other value creates
                        // the order but starts no payment.
                        if (params.payType == 0) {
                            requestPayOrder("H5", "alipay", data.getPriceId(), data.getOrderId());
                        } else if (params.payType == 1) {
                            if (!WxUtil.getInstance(getActivity()).isAppInstalled()) {
                                ToastHelper.showOrUpdateToast("你还没下载微信哦", false);
                                return;
                            }
                            requestPayOrder("APP", "wxpay", data.getPriceId(), data.getOrderId());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Keeps the GiftOrderParams of one confirmation and sets its payType from the user's choice
     * before creating the order.
     */
    private class PayWayListener implements PayWayDialog.OnPayWaySelectedListener {
        private GiftOrderParams params;

        public PayWayListener(GiftOrderParams params) {
            this.params = params;
        }

        @Override
        public void onPayWaySelected(@NotNull PayWayEntry entry) {
            // Once the fragment is detached, the choice is ignored and the fragment's reference to
            // this listener is cleared.
            if (isDetached()) {
                payWayListener = null;
                return;
            }
            // Entry id 0 means Alipay and id 1 means WeChat, which needs the WeChat app installed;
            // other ids do nothing. payType is written onto the shared params object, which
            // postGiftOrder's callback reads later.
            if (entry.getId() == 0) {
                params.payType = entry.getId();
                postGiftOrder(params);
            } else if (entry.getId() == 1) {
                if (!WxUtil.getInstance(getActivity()).isAppInstalled()) {
                    ToastHelper.showOrUpdateToast("你还没下载微信哦", false);
                    return;
                }
                params.payType = entry.getId();
                postGiftOrder(params);
            }
        }
    }

    /**
     * Mutable holder for one gift order. Each constructor field maps to a request key in
     * postGiftOrder, and payType is set afterwards by PayWayListener.
     */
    public static class GiftOrderParams {
        /**
         * uStar star autokid
         */
        public String autokid;
        public String giftId;
        public String myName;
        public String phone;
        public String addressId;
        public String location;
        public String detail;
        public String senderName;
        public int payType;

        public GiftOrderParams(String autokid, String giftId, String myName, String phone, String addressId, String location, String detail, String senderName) {
            this.autokid = autokid;
            this.giftId = giftId;
            this.myName = myName;
            this.phone = phone;
            this.addressId = addressId;
            this.location = location;
            this.detail = detail;
            this.senderName = senderName;
        }
    }
}
