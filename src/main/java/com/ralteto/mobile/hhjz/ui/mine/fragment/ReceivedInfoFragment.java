/*
 * Collects a letter recipient's name, phone, region and street address, plus a stamp when the mail
 * needs one, and submits them to accept a letter. initData reads the mode and mail from the
 * arguments and starts background loads of the province list and the last saved address.
 * setupViews binds the views and wires the listeners. A save click goes through confirmSave for
 * validation, then a confirmation dialog, then submitReceive and requestSave. In electronic mode
 * (mailMode 2) the address card is hidden and the four address values are sent as empty strings.
 * The shared state is selectedStamp, receiverAddress and postMail, which several callbacks read or
 * change.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.event.MailHolder;
import com.ralteto.mobile.hhjz.helper.AreaHelper;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.dialog.ToastHelper;
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMail;
import com.ralteto.mobile.hhjz.ui.mine.bean.Mail;
import com.ralteto.mobile.hhjz.ui.mine.bean.MyAddressInfoWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.ProvinceEntity;
import com.ralteto.mobile.hhjz.ui.mine.dialog.MailStampDialogV2;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectReceiverAddressDialog;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 编辑我的收件信息
 */

public class ReceivedInfoFragment extends BaseFragment {
    /**
     * 信件模式
     * 1. 实体信件
     * 2. 电子信件
     */
    private int mailMode = 1;

    /**
     * Created by ButterKnife.bind in setupViews and released in onDestroy.
     */
    private Unbinder unbinder;

    @BindView(R.id.cardView2)
    View cardView2;

    @BindView(R.id.bottom_desc)
    View bottomView;

    @BindView(R.id.tv_mail_mode)
    TextView tvMailMode;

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

    @BindView(R.id.img_thumb_stamp)
    ImageView stampThumb;

    @BindView(R.id.mail_stamp)
    View mailStamp;

    /**
     * Stays empty until loadProvinces delivers; each delivery clears it and refills it. It is
     * handed to the address dialog by reference.
     */
    private List<ProvinceEntity> provinceList = new ArrayList<>();
    /**
     * Created the first time the city row is tapped and reused on later taps.
     */
    private SelectReceiverAddressDialog addressDialog;

    /**
     * Holds the current province, city and district. It is seeded from the last saved address or
     * from a dialog pick, and given to the dialog as its preselection.
     */
    private SelectReceiverAddressDialog.SelectedArea receiverAddress = new SelectReceiverAddressDialog.SelectedArea();

    /**
     * Null until the user picks a stamp of the matching kind. submitReceive sends "0" as the stamp
     * id while it is null.
     */
    private Mail selectedStamp;
    private MailStampDialogV2 stampDialog;

    /**
     * Comes from the arguments, or is a new DDPostMail(0) when absent. It is changed in place when
     * the save succeeds.
     */
    private DDPostMail postMail;

    private LoadingDialog2 loadingDialog;

    /**
     * Fallback text. initData replaces it with the online config value unless that value is empty.
     */
    private String saveTipMessage = "如收件信息不详或有误将无法快递哦，确定提交吗？";

    /**
     * The keys "mail_mode" and "post_mail" must match the ones initData reads back.
     */
    public static ReceivedInfoFragment newInstance(int mailMode, DDPostMail mail) {
        Bundle bundle = new Bundle();
        bundle.putInt("mail_mode", mailMode);
        bundle.putSerializable("post_mail", mail);
        ReceivedInfoFragment fragment = new ReceivedInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Recreates the holder if it is null, then overwrites all three parts together.
     */
    private void setSelectedAddress(String province,
                                    String city,
                                    String district) {
        if (receiverAddress == null){
            receiverAddress = new SelectReceiverAddressDialog.SelectedArea();
        }
        receiverAddress.province = province;
        receiverAddress.city = city;
        receiverAddress.district = district;
    }

    /**
     * 根据信件类型（实体/电子）决定地址信息栏的展示
     */
    private void refreshModeViews(){
        cardView2.setVisibility(isEmailMode() ? View.GONE : View.VISIBLE);
        bottomView.setVisibility(isEmailMode() ? View.GONE : View.VISIBLE);
        tvMailMode.setText(isEmailMode() ? "电子信件" : "实体信件");
    }

    /**
     * Creates the dialog lazily and skips show() if it is already visible, so repeated calls never
     * stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog2(requireContext());
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    private void dismissLoading() {
        // Does nothing when showLoading was never called.
        if (loadingDialog == null) return;
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * The drawable is chosen by the stamp's own kind, not by the fragment's mode.
     */
    public int getStampPlaceholder(boolean isEmail){
        return isEmail ? R.drawable.icon_physics_default : R.drawable.icon_email_default;
    }

    /**
     * Only 2 counts as electronic; every other value, including the default 1, is treated as
     * physical.
     */
    private boolean isEmailMode(){
        return mailMode == 2;
    }

    @SuppressLint("CheckResult")
    private void bindListeners(View view){
        view.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClicked(view,v));
        // throttleFirst lets only the first click in each 1000 ms window through, so a double tap
        // opens one confirmation dialog.
        RxView.clicks(view.findViewById(R.id.tv_save))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(v -> onSaveClicked(view,v));
        // Consumes taps on the mode row without changing mailMode, which is fixed by the
        // arguments.
        view.findViewById(R.id.mail_mode).setOnClickListener(v -> {
        });
        view.findViewById(R.id.mail_stamp).setOnClickListener(this::showStampDialog);
        view.findViewById(R.id.mail_city).setOnClickListener(this::showAddressDialog);
        // Uses whatever mailMode holds at the moment it is called.
        updateSaveButton();
    }

    private void onCloseClicked(View view, View ignored){
        KeyboardUtil.hideKeyboard(view);
        popFragment();
    }

    private void onSaveClicked(View view, Object ignored){
        KeyboardUtil.hideKeyboard(view);
        confirmSave();
    }

    /**
     * Rejects a stamp whose kind does not match the mode and leaves the dialog open for another
     * pick. For example, in mode 2 a physical stamp shows a toast and selectedStamp stays as it
     * was. On a match it closes the dialog, stores the stamp, swaps the hint text for the cover
     * thumbnail and reapplies the save-button state. It returns null on every path; only the side
     * effects matter.
     */
    private Unit onStampSelected(Mail stamp){
        //验证信件模式与邮票是否匹配
        if (isEmailMode()){
            if (!stamp.isEmail()) {
                ToastUtils.show("请选择电子信件");
                return null;
            }
        } else {
            if (stamp.isEmail()){
                ToastUtils.show("请选择实体信件");
                return null;
            }
        }

        stampDialog.dismiss();
        selectedStamp = stamp;

        tvStamp.setVisibility(View.GONE);
        stampThumb.setVisibility(View.VISIBLE);
        ImageLoaderManager.withContext(activity).loadUrl(stamp.cover)
                .setPlaceholderResId(getStampPlaceholder(stamp.isEmail())).into(stampThumb);
        updateSaveButton();
        return null;
    }

    private void showStampDialog(View view){
        //显示邮票选择框
        stampDialog = new MailStampDialogV2(stamp -> onStampSelected(stamp));
        stampDialog.show(getChildFragmentManager(),"mailStampDialog");
    }

    /**
     * Expects at least three entries: province, city, district. The label joins them with single
     * spaces, the same format loadMyAddress splits on.
     */
    private void onAddressSelected(String[] selectedAddress){
        setSelectedAddress(selectedAddress[0], selectedAddress[1], selectedAddress[2]);
        tvCity.setText(String.format("%s %s %s", receiverAddress.province, receiverAddress.city, receiverAddress.district));
    }

    private void showAddressDialog(View view){
        KeyboardUtils.hideKeyboard(activity);
        if (addressDialog == null)
            addressDialog = new SelectReceiverAddressDialog();
        // Data and callback are set again on every open, so the dialog preselects the current
        // receiverAddress.
        addressDialog.setProvinceData(provinceList, receiverAddress);
        addressDialog.setCallback(selectedAddress -> onAddressSelected(selectedAddress));

        addressDialog.show(getChildFragmentManager(), addressDialog.getClass().getName());
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops. Nothing is sent until
     * the user confirms the tip dialog.
     */
    private void confirmSave() {
        if (selectedStamp == null && postMail.needStamp()) {
            ToastUtils.show("请选择一张邮票");
            return;
        }
        if (postMail == null) {
            ToastUtils.show("邮件id参数错误");
            return;
        }
        String name = "";
        String phone = "";
        String office = "";
        String addr = "";
        if (!isEmailMode()) {
            name = etName.getText().toString();
            phone = etPhone.getText().toString();
            // The region comes from the tvCity label, not from receiverAddress, so a prefilled
            // label passes even when receiverAddress was not set.
            office = tvCity.getText().toString();
            addr = etAddress.getText().toString();

            if (TextUtils.isEmpty(name)) {
                ToastUtils.show("请填写您的姓名");
                return;
            }
            // The phone is validated against the "86" country code.
            if (!TextUtil.isPhoneNumberValid(phone, "86")) {
                ToastUtils.show("请填写正确的联系方式");
                return;
            }
            if (TextUtils.isEmpty(office)) {
                ToastUtils.show("请选择您的城市");
                return;
            }

            if (TextUtils.isEmpty(addr)) {
                ToastUtils.show("请填写您的详细地址");
                return;
            }
        }

        TipDialog dialog = new TipDialog();
        dialog.setTitle("提示");
        dialog.setMessage(saveTipMessage);
        // The values are copied into effectively-final locals so the confirm lambda can capture
        // them.
        String finalName = name;
        String finalPhone = phone;
        String finalOffice = office;
        String finalAddr = addr;
        dialog.setConfirmListener(message -> submitReceive(finalName, finalPhone, finalOffice, finalAddr, message));
        dialog.show(getChildFragmentManager(), "saveTipsDialog");
    }

    /**
     * Only changes the button's alpha between 1 and 0.65 and never blocks clicks; confirmSave
     * repeats the checks. Electronic mode reflects only the stamp at call time, so onStampSelected
     * calls this again.
     */
    private void updateSaveButton(){
        if (isEmailMode()) {
            tvSave.setAlpha(selectedStamp != null ? 1f : 0.65f);
            return;
        }

        // textChanges emits each field's current text on subscription, so combineLatest produces a
        // value at once and again on every edit. Each physical-mode call adds a new subscription
        // to the fragment's disposables.
        addDisposable(Observable.combineLatest(RxTextView.textChanges(etName), RxTextView.textChanges(etPhone), RxTextView.textChanges(tvCity), RxTextView.textChanges(etAddress),
                new Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence name, CharSequence phone, CharSequence city, CharSequence address) throws Exception {
                        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(address) &&
                                (selectedStamp != null || !postMail.needStamp());
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean enabled) throws Exception {
                // Skips styling once the fragment is detached from its activity.
                if (isDetached()) return;
                tvSave.setAlpha(enabled ? 1f : 0.65f);
            }
        }));
    }

    /**
     * mail_type receives mailMode directly. The loading dialog is dismissed on both failure and
     * success.
     */
    private void requestSave(String letter_id, int mail_type, String stamp_id, String name, String phone, String office, String addr) {
        RetrofitManager.getInstance().getAuthApi().acceptLetter(letter_id, mail_type, stamp_id, name, phone, office, addr)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                        dismissLoading();
                    }

                    @Override
                    protected void onSuccess(Void ignored) {
                        // After the screen is popped, the mail is marked with status 2 and
                        // express_status 1 and broadcast as a MailHolder, so subscribers holding
                        // the same mail can update.
                        if (isDetached()) return;
                        dismissLoading();
                        popFragment();
                        postMail.status = 2;
                        postMail.express_status = 1;
                        EventBusHelper.postEvent(new MailHolder(postMail));
                        ToastHelper.showOrUpdateToast("签收成功！", true);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the disposable ties the request to the fragment's disposable
                        // set.
                        addDisposable(d);
                    }
                });
    }


    /**
     * Returns the input itself when it is null or empty. Otherwise it returns a new list holding
     * only electronic mails in mode 2, or only physical mails otherwise; a mail that is neither is
     * dropped.
     */
    private List<Mail> filterMailsByMode(List<Mail> mails){
        if (mails == null || mails.size() == 0) return mails;
        List<Mail> filteredList = new ArrayList<>();
        if (isEmailMode()) {
            for (Mail mail : mails) {
                if (mail.isEmail()) filteredList.add(mail);
            }
        } else {
            for (Mail mail : mails) {
                if (mail.isPhysics()) filteredList.add(mail);
            }
        }

        return filteredList;
    }

    private void submitReceive(String name, String phone, String city, String address, String msg){
        showLoading();
        // For example, with no stamp chosen in mode 1 the request carries letter_id, 1 and "0".
        requestSave(postMail.letter_id, mailMode, selectedStamp == null ? "0" : selectedStamp.stamp_id,
                name, phone, city, address);
    }

    /**
     * Load errors are swallowed, so the list keeps its previous contents; a null result leaves it
     * empty.
     */
    private void loadProvinces(){
        //地址信息
        addDisposable(
                AreaHelper.loadFilteredAddresses(activity, 2)
                        .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<List<ProvinceEntity>>() {
                    @Override
                    public void accept(List<ProvinceEntity> addressList) throws Exception {
                        provinceList.clear();
                        if (addressList != null){
                            provinceList.addAll(addressList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                })
        );
    }

    /**
     * Prefills the form with the last saved address, and a failure leaves the form untouched. The
     * location is split on single spaces, and only three or more parts set receiverAddress. For
     * example, "A B C" becomes A, B, C, while "A B" only fills the label. Parts after the third
     * are ignored.
     */
    private void loadMyAddress(){
        //加载我的地址信息
        RetrofitManager.getInstance().getAuthApi().getLastAddress()
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<MyAddressInfoWrapper>() {
            @Override
            protected void onFailure(String msg) {
            }

            @Override
            protected void onSuccess(MyAddressInfoWrapper data) {
                if (isDetached()) return;
                if (data == null || data.address == null) return;
                etName.setText(data.address.name);
                etPhone.setText(data.address.phone);
                tvCity.setText(data.address.location);
                etAddress.setText(data.address.address);
                String [] arr = data.address.location.split(" ");
                if (arr.length > 2) setSelectedAddress(arr[0], arr[1], arr[2]);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    @Override
    protected void setupViews(View view) {
        // Binding comes first so the @BindView fields exist before bindListeners touches tvSave
        // and the text fields.
        unbinder = ButterKnife.bind(this, view);
        setTitle("我的收件信息");
        bindListeners(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view field. The null check covers a destroy without
        // setupViews having run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mailMode = getArguments().getInt("mail_mode");
            postMail = (DDPostMail) getArguments().getSerializable("post_mail");
        }

        // The fallback mail keeps later calls such as needStamp and letter_id from failing on
        // null.
        if (postMail == null) postMail = new DDPostMail(0);
        saveTipMessage = OnlineConfig.getInstance().getPostOffice().getStampAcceptAlert();
        if (TextUtils.isEmpty(saveTipMessage)) saveTipMessage = "如收件信息不详或有误将无法快递哦，确定提交吗？";
        // Hides the stamp row when the mail needs no stamp; in that case selectedStamp stays null
        // and "0" is sent.
        mailStamp.setVisibility(postMail.needStamp() ? View.VISIBLE : View.GONE);
        refreshModeViews();
        loadProvinces();
        loadMyAddress();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_received_info;
    }
}
