/*
 * Collects a stamp choice and, in the physical mode, a receiver's name, phone, city and address,
 * then submits them to create a letter notice. The mode comes from the arguments: only value 2 is
 * the electronic mode, which hides the address card and needs just a stamp. initData loads the
 * stamp list, the area list and the last used address without waiting on each other. Each result
 * fills shared fields (mailList, provinceList, addressSelection and the form views) that the stamp
 * and address pickers read later. Saving validates the input and asks for confirmation before
 * posting. On success it moves to MyLetterFragment and posts a MailHolder event.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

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

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.MailHolder;
import com.ralteto.mobile.hhjz.event.MailEvent;
import com.ralteto.mobile.hhjz.helper.AreaHelper;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.contact.dialog.ToastHelper;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.AddMail;
import com.ralteto.mobile.hhjz.ui.mine.bean.LetterStarWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.Mail;
import com.ralteto.mobile.hhjz.ui.mine.bean.MailWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.MyAddressInfoWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.ProvinceEntity;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectReceiverAddressDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.StampDialog;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ReceivedCreateFragment extends BaseFragment {

    /**
     * Together with bottomView, this card is hidden in email mode by updateModeViews.
     */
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

    /**
     * Takes the place of tvStamp once a stamp is picked, showing that stamp's cover.
     */
    @BindView(R.id.img_thumb_stamp)
    ImageView stampThumb;

    @BindView(R.id.mail_stamp)
    View mailStamp;

    /**
     * Released in onDestroy, which also clears every bound view field to null.
     */
    private Unbinder unbinder;
    private StampDialog stampDialog;
    private SelectReceiverAddressDialog addressDialog;
    private TipDialog saveTipDialog;

    /**
     * The value 1 survives only when there are no arguments, because newInstance always supplies
     * mail_mode. Only 2 counts as email mode.
     */
    private int mailMode = 1;
    /**
     * Holds the server stamps followed by a single trailing AddMail entry, which ensureAddMailItem
     * maintains. The same list object is handed to StampDialog.
     */
    private List<Mail> mailList = new ArrayList<>();
    private List<ProvinceEntity> provinceList = new ArrayList<>();
    /**
     * The preselection passed to the address dialog. It is seeded from the last saved location
     * when that has three parts, and overwritten by each picker choice.
     */
    private SelectReceiverAddressDialog.SelectedArea addressSelection = new SelectReceiverAddressDialog.SelectedArea();
    private Mail selectedMail;
    private LetterStarWrapper.LetterStar letterStar;
    /**
     * Fallback confirmation text. initData replaces it with the online config value whenever that
     * value is non-empty.
     */
    private String stampAcceptAlert = "如收件信息不详或有误将无法快递哦，确定提交吗？";

    /**
     * Appends AddMail only when the list is empty or its last item is not one. For example, [A, B]
     * becomes [A, B, AddMail], while [A, AddMail] stays unchanged.
     */
    private void ensureAddMailItem() {
        // 添加邮票按钮

        if (mailList.isEmpty()) {
            mailList.add(new AddMail());
            return;
        }

        if (!(mailList.get(mailList.size() - 1) instanceof AddMail)) {
            mailList.add(new AddMail());
        }
    }

    /**
     * Any value other than 2 (1, 0 or anything else) is treated as the physical mode.
     */
    private boolean isEmailMode() {
        return mailMode == 2;
    }

    /**
     * In email mode the opacity depends only on whether a stamp is chosen. Otherwise each call
     * adds a combineLatest subscription over the four fields. Its combiner reads selectedMail at
     * evaluation time, so it runs at once with the current texts. That is how a new stamp choice
     * becomes visible in the button.
     */
    private void refreshSaveButton() {
        if (isEmailMode()) {
            tvSave.setAlpha(selectedMail != null ? 1F : 0.65F);
            return;
        }
        addDisposable(
                Observable.combineLatest(
                        RxTextView.textChanges(etName),
                        RxTextView.textChanges(etPhone),
                        RxTextView.textChanges(tvCity),
                        RxTextView.textChanges(etAddress),
                        (name, phone, city, address) -> checkFormValid(name, phone, city, address))
                        .subscribe(valid -> updateSaveAlpha(valid))
        );
    }

    /**
     * Checks only for non-empty fields plus a chosen stamp. The stricter phone check lives in
     * validateAndConfirm.
     */
    private Boolean checkFormValid(CharSequence name, CharSequence phoneNumber, CharSequence city, CharSequence address) throws Exception {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(address) && selectedMail != null;
    }

    /**
     * Full opacity when valid and 0.65 otherwise. The button stays clickable either way, and the
     * real checks run in validateAndConfirm.
     */
    private void updateSaveAlpha(Boolean valid) throws Exception {
        if (isDetached()) return;
        tvSave.setAlpha(valid ? 1F : 0.65F);
    }

    /**
     * 三级地址
     */
    private void loadProvinces() {
        // Errors are swallowed, which leaves provinceList unchanged and possibly empty. In that
        // case the address picker opens without data.
        addDisposable(
                AreaHelper.loadFilteredAddresses(activity, 1)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Consumer<List<ProvinceEntity>>() {
                            @Override
                            public void accept(List<ProvinceEntity> list) throws Exception {
                                provinceList.clear();
                                if (list != null)
                                    provinceList.addAll(list);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable ignored) throws Exception {
                            }
                        }));
    }

    /**
     * Uses the same stamps endpoint as MyStampFragment. Success replaces the list and appends
     * AddMail. Failure keeps the old list but still guarantees the trailing AddMail, so the picker
     * can always offer a route to buying stamps.
     */
    private void loadMailList() {
        RetrofitManager.getInstance().getAuthApi().getStamps()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<MailWrapper>() {
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.show(message);
                        ensureAddMailItem();
                    }

                    @Override
                    protected void onSuccess(MailWrapper mailWrapper) {
                        // A null body or a detached fragment skips even the AddMail step.
                        if (mailWrapper == null || isDetached()) return;
                        mailList.clear();
                        if (mailWrapper.list != null)
                            mailList.addAll(mailWrapper.list);
                        ensureAddMailItem();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Prefills the form with the last used address. Failures are ignored silently, so the form
     * simply stays blank.
     */
    private void loadMyAddress() {
        RetrofitManager.getInstance().getAuthApi().getLastAddress()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<MyAddressInfoWrapper>() {
                    @Override
                    protected void onSuccess(MyAddressInfoWrapper myAddressInfoWrapper) {
                        if (isDetached() || myAddressInfoWrapper == null || myAddressInfoWrapper.address == null)
                            return;
                        etName.setText(myAddressInfoWrapper.address.name);
                        etPhone.setText(myAddressInfoWrapper.address.phone);
                        tvCity.setText(myAddressInfoWrapper.address.location);
                        etAddress.setText(myAddressInfoWrapper.address.address);
                        // The location is split on single spaces, the same format the address
                        // picker writes into tvCity. For example, "P C D" seeds the selection with
                        // P, C and D.
                        String[] split = myAddressInfoWrapper.address.location.split(" ");
                        // With fewer than three parts, the text fields stay filled but the picker
                        // gets no preselection.
                        if (split.length <= 2) return;
                        setAddressSelection(split[0], split[1], split[2]);
                    }

                    @Override
                    protected void onFailure(String message) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Also sets the initial save opacity. It must run after ButterKnife binding, because
     * refreshSaveButton reads the bound views.
     */
    private void initClicks(View view) {
        view.findViewById(R.id.tv_back).setOnClickListener(v -> onBackClick(view, v));
        view.findViewById(R.id.tv_save).setOnClickListener(v -> onSaveClick(view, v));
        view.findViewById(R.id.mail_stamp).setOnClickListener(v -> showStampPicker(v));
        view.findViewById(R.id.mail_city).setOnClickListener(v -> showAddressPicker(v));

        refreshSaveButton();
    }

    private void onBackClick(View view, View v) {
        KeyboardUtil.hideKeyboard(view);
        popFragment();
    }

    /**
     * Hides the keyboard before validation, so any toast or confirmation dialog is not covered by
     * it.
     */
    private void onSaveClick(View view, View v) {
        KeyboardUtil.hideKeyboard(view);
        validateAndConfirm();
    }

    /**
     * One dialog is reused. It gets the current mailList and a fresh listener on each opening, so
     * reloaded stamps appear.
     */
    private void showStampPicker(View views) {
        if (stampDialog == null) {
            stampDialog = new StampDialog(activity);
        }
        stampDialog.setMails(mailList);
        stampDialog.setListener(new StampDialog.StampListener() {
            @Override
            public void onAddClicked() {
                startFragment(BuyStampFragment.newInstance());
                stampDialog.dismiss();
            }

            @Override
            public void onMailClicked(Mail mail) {

                // 检测
                if (isEmailMode()) {
                    if (!mail.isEmail()) {
                        ToastUtils.show("请选择电子信件");
                        return;
                    }
                } else {
                    if (mail.isEmail()) {
                        ToastUtils.show("请选择实体信件");
                        return;
                    }
                }
                stampDialog.dismiss();
                selectedMail = mail;
                // Swaps the text prompt for the cover thumbnail, using a placeholder chosen by the
                // stamp's kind.
                tvStamp.setVisibility(View.GONE);
                stampThumb.setVisibility(View.VISIBLE);
                ImageLoaderManager.withContext(activity)
                        .loadUrl(mail.cover)
                        .setPlaceholderResId(getStampPlaceholder(mail.isEmail()))
                        .into(stampThumb);
                // Re-evaluates the button now that selectedMail is set, because the existing form
                // subscription only reacts to text changes.
                refreshSaveButton();
            }
        });
        stampDialog.show();
    }

    /**
     * Stores the three parts into the shared selection, which becomes the preselection the next
     * time the picker opens.
     */
    private void setAddressSelection(String province, String city, String district) {
        if (addressSelection == null) {
            addressSelection = new SelectReceiverAddressDialog.SelectedArea();
        }
        addressSelection.province = province;
        addressSelection.city = city;
        addressSelection.district = district;
    }

    /**
     * Closes the keyboard before showing the dialog. The dialog gets whatever provinceList holds
     * at that moment.
     */
    private void showAddressPicker(View views) {
        KeyboardUtils.closeKeyboard(activity);
        if (addressDialog == null) {
            addressDialog = new SelectReceiverAddressDialog();
        }

        addressDialog.setProvinceData(provinceList, addressSelection);
        // The callback supplies province, city and district in that order. tvCity shows them
        // joined by single spaces, for example "P C D", which is the format loadMyAddress splits
        // back apart.
        addressDialog.setCallback(selection -> {
            setAddressSelection(selection[0], selection[1], selection[2]);
            tvCity.setText(String.format("%s %s %s",
                    addressSelection.province,
                    addressSelection.city,
                    addressSelection.district));
        });
        addressDialog.show(getChildFragmentManager(), addressDialog.getClass().getName());
    }

    /**
     * Checks run in a fixed order and the first failure shows its own toast and stops. The stamp
     * comes first; then, in physical mode only, the name, the phone (TextUtil.isNumericValid), the
     * city and the address. In email mode the four strings stay empty and are still sent.
     */
    private void validateAndConfirm() {
        if (selectedMail == null) {
            ToastUtils.show("请选择一张邮票");
            return;
        }

        String name = "", phone = "", city = "", address = "";
        if (!isEmailMode()) {
            name = etName.getText().toString();
            phone = etPhone.getText().toString();
            city = tvCity.getText().toString();
            address = etAddress.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show("请填写您的姓名");
                return;
            }
            if (!TextUtil.isNumericValid(phone)) {
                ToastUtils.show("请填写正确的联系方式");
                return;
            }
            if (TextUtils.isEmpty(city)) {
                ToastUtils.show("请选择您的城市");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtils.show("请填写您的详细地址");
                return;
            }
        }

        saveTipDialog = new TipDialog();
        saveTipDialog.setTitle("提示");
        saveTipDialog.setMessage(stampAcceptAlert);

        // Effectively final copies so the confirm lambda can capture them.
        String finalName = name, finalPhone = phone, finalCity = city, finalAddress = address;
        // Nothing is submitted unless the user confirms in the tip dialog.
        saveTipDialog.setConfirmListener(dialog -> {
            saveReceiver(finalName, finalPhone, finalCity, finalAddress, dialog);
        });
        saveTipDialog.show(getChildFragmentManager(), "saveTipsDialog");

    }

    /**
     * Sends the star's id as a string together with the chosen stamp's id. letterStar is never
     * null here, because initData substitutes an empty LetterStar when none is given.
     */
    private void saveReceiver(String finalName, String finalPhone, String finalCity, String finalAddress, String receiverMail) {
        postReceiver(String.valueOf(letterStar.getUserStarAutokid()),
                selectedMail.stamp_id,
                finalName,
                finalPhone, finalCity, finalAddress);
    }

    /**
     * Email mode hides the address card and bottom description, and labels the screen accordingly.
     */
    private void updateModeViews() {
        cardView2.setVisibility(isEmailMode() ? View.GONE : View.VISIBLE);
        bottomView.setVisibility(isEmailMode() ? View.GONE : View.VISIBLE);
        tvMailMode.setText(isEmailMode() ? "电子信件" : "实体信件");
    }


    /**
     * Both values land in the arguments, and initData reads them back.
     */
    public static ReceivedCreateFragment newInstance(int mailMode, LetterStarWrapper.LetterStar letterStar) {
        Bundle args = new Bundle();
        args.putInt("mail_mode", mailMode);
        args.putParcelable("post_star", letterStar);
        ReceivedCreateFragment fragment = new ReceivedCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any MailEvent reloads mailList. selectedMail is kept, and the dialog sees the new list when
     * it is next opened.
     */
    @Subscribe
    public void buyStampEvent(MailEvent event) {
        if (isDetached()) return;
        loadMailList();
    }

    /**
     * Binding must come before initClicks, because refreshSaveButton touches etName, tvSave and
     * the other bound views.
     */
    @Override
    protected void setupViews(View view) {
        EventBusHelper.registerIfNotRegistered(this);
        unbinder = ButterKnife.bind(this, view);
        setTitle("我的收件信息");
        initClicks(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initData() {
        // getInt returns 0 when the key is missing, which counts as physical mode.
        if (getArguments() != null) {
            mailMode = getArguments().getInt("mail_mode");
            letterStar = getArguments().getParcelable("post_star");
        }
        if (letterStar == null) {
            letterStar = new LetterStarWrapper.LetterStar();
        }

        // A non-empty online config text overrides the confirmation prompt. An empty one falls
        // back to the built-in text.
        stampAcceptAlert = OnlineConfig.getInstance().getPostOffice().getStampAcceptAlert();
        if (TextUtils.isEmpty(stampAcceptAlert)) {
            stampAcceptAlert = "如收件信息不详或有误将无法快递哦，确定提交吗？";
        }

        // Uses views bound in setupViews, so initData must run after it.
        mailStamp.setVisibility(View.VISIBLE);
        updateModeViews();
        loadMailList();
        loadProvinces();
        loadMyAddress();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_received_info;
    }

    /**
     * Chooses the placeholder drawable shown while a stamp cover loads, based on whether the stamp
     * is electronic.
     */
    public int getStampPlaceholder(boolean isEmail) {
        return isEmail ? R.drawable.icon_physics_default : R.drawable.icon_email_default;
    }

    /**
     * Sends six string form fields. Empty strings are sent as they are for email mode.
     */
    private void postReceiver(String user_star_autokid, String stamp_id, String name, String phone, String location, String address) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_star_autokid", user_star_autokid);
        params.put("stamp_id", stamp_id);
        params.put("name", name);
        params.put("phone", phone);
        params.put("location", location);
        params.put("address", address);
        RetrofitManager.getInstance().getAuthApi().createLetterNotice(params)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        // On success it pops this screen, opens MyLetterFragment, posts a
                        // MailHolder with null and shows a success toast, in that order.
                        if (isDetached()) return;
                        ReceivedCreateFragment.this.popFragment();
                        ReceivedCreateFragment.this.startFragment(MyLetterFragment.newInstance());
                        EventBusHelper.postEvent(new MailHolder(null));
                        ToastHelper.showOrUpdateToast("签收成功！", true);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}
