/*
 * Lets the user enter or edit a delivery address (name, mobile, a province/city/county picked from
 * a dialog, and a detail line) and hands it to the presenter. initListener2 prefills the form from
 * an optional DeliveryAddressEntity extra and masks its mobile number. It then wires the click
 * handlers and starts loading the province list in the background. The province, city, country and
 * mobile fields hold the values actually submitted, so masked text in the mobile box is never read
 * back unless that box has had focus. Presenter outcomes come back through the view callbacks,
 * which toast, post a SyncEvent3 and close the screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.SyncEvent3;
import com.ralteto.mobile.hhjz.helper.AreaHelper;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.DeliveryAddressEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.ProvinceEntity;
import com.ralteto.mobile.hhjz.ui.mine.contract.DeliveryAddressContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectReceiverAddressDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.DeliveryAddressPresenter;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeliveryAddressActivity extends MvpBaseActivity<DeliveryAddressContract.IPresenter> implements DeliveryAddressContract.IView {

    /**
     * Intent extra key whose Serializable value, a DeliveryAddressEntity, switches the screen into
     * edit mode.
     */
    public static final String INTENT_ADDRESS = "intent_address";

    /**
     * Selected region parts; they start empty so save is refused until the picker or an existing
     * address sets all three.
     */
    private String province = "";
    private String city = "";
    private String country = "";
    /**
     * Number to submit; set unmasked from the entity, and replaced by the edit box text only once
     * mobileFocused is true.
     */
    private String mobile = "";
    private TextView backButton;
    private TextView deleteButton;
    private TextView locationView;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText addressEdit;
    private Button saveButton;

    private TipDialog deleteTipDialog;
    private Disposable provinceDisposable;


    /**
     * Filled by loadProvinces and handed as-is to the picker, so the picker sees an empty list if
     * opened before loading finishes or after a load error.
     */
    private List<ProvinceEntity> provinceList = new ArrayList<>();
    private SelectReceiverAddressDialog selectAddressDialog;
    /**
     * Becomes true on the first focus change of the mobile box, whether gained or lost, and is
     * never reset.
     */
    private boolean mobileFocused;


    /**
     * Reads the area tree off the main thread and replaces the contents of provinceList on the
     * main thread; load errors are silently dropped. The Disposable is kept so onDestroy can
     * cancel a load still running.
     */
    private void loadProvinces() {
        provinceDisposable = AreaHelper.loadAddresses(this)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<List<ProvinceEntity>>() {
                    @Override
                    public void accept(List<ProvinceEntity> provinceEntities) throws Exception {
                        provinceList.clear();
                        provinceList.addAll(provinceEntities);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }


    /**
     * 校验手机号
     *
     * @param mobile   手机号码字符串
     * @return 校验通过返回true，否则返回false
     */
    private boolean isValidMobile(String mobile) {
        // Accepts exactly eleven digits starting with 1: "13800001234" passes, while "23800001234"
        // and "1380000123" fail. The argument goes straight to matcher, so callers check for empty
        // or null first.
        String regex = "^1\\d{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused; the confirm listener is attached again
                // after every show.
                if (deleteTipDialog == null) {
                    deleteTipDialog = new TipDialog();
                    deleteTipDialog.setTitle("删除地址");
                    deleteTipDialog.setMessage("确定要删除收件地址吗？");
                    deleteTipDialog.setPositiveText("确定", true);
                    deleteTipDialog.setNegativeText("取消", true);
                }
                deleteTipDialog.show(getSupportFragmentManager(), deleteTipDialog.getClass().getName());
                // Confirming calls presenter.loadAddress(); the result comes back through
                // showLoading or showError.
                deleteTipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String msg) {
                        presenter.loadAddress();
                    }
                });
            }
        });

        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the picker dialog.
                KeyboardUtils.hideSoftInput(DeliveryAddressActivity.this);
                if (selectAddressDialog == null) {
                    selectAddressDialog = new SelectReceiverAddressDialog();
                }
                // The current selection is passed in so the picker can open on it.
                selectAddressDialog.setProvinceNames(provinceList, province, city, country);
                selectAddressDialog.show(getSupportFragmentManager(), selectAddressDialog.getClass().getName());
                selectAddressDialog.setCallback(new SelectReceiverAddressDialog.AddressCallback() {
                    @Override
                    public void onAddressSelected(String[] address) {
                        // The callback array is read as province, city, country at indexes 0, 1
                        // and 2.
                        province = address[0];
                        city = address[1];
                        country = address[2];
                        locationView.setText(province + " " + city + " " + country);
                    }
                });
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String detailAddress = addressEdit.getText().toString().trim();

                // Until the box has had focus, mobile keeps the unmasked number from the intent,
                // because the box only shows the masked form such as "138****5678".
                if (mobileFocused) {
                    mobile = mobileEdit.getText().toString();
                }
                // Checks run in order and stop at the first failure, so each tap shows at most one
                // toast and sends nothing.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入收货人姓名");
                    return;
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show("请输入收货人手机号");
                    return;
                } else if (!isValidMobile(mobile)) {
                    ToastUtils.show(Constants.INVALID_MOBILE_TIP);
                    return;
                } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(country)) {
                    ToastUtils.show("请输入收货人所在地区");
                    return;
                } else if (TextUtils.isEmpty(detailAddress)) {
                    ToastUtils.show("请输入收货人详细地址");
                    return;
                }
                presenter.saveAddress(name, mobile, province, city, country, detailAddress);
            }
        });

        mobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Set for any focus change on this field, before the id check below.
                mobileFocused = true;
                if (v.getId() == R.id.et_mobile) {
                    // Clearing masked text on focus forces a fresh entry; otherwise the '*'
                    // characters would be submitted and fail isValidMobile.
                    if (hasFocus && mobileEdit.getText().toString().contains("*")) {
                        mobileEdit.setText("");
                        mobile = "";
                    }
                }
            }
        });
    }

    /**
     * Toasts, posts SyncEvent3 so other screens can refresh their address data, and closes this
     * screen.
     */
    @Override
    public void showLoading() {
        com.ralteto.mobile.hhjz.library.utils.ToastUtils.showToast("删除成功", true);
        EventBusHelper.postEvent(new SyncEvent3());
        finish();
    }

    @Override
    public void showAddress(String address) {
        ToastUtils.show(address);
    }

    @Override
    protected void initListener2() {

        // Null when the screen is opened without the extra; the form then stays empty and the
        // delete button keeps its layout visibility.
        DeliveryAddressEntity deliveryAddressEntity = (DeliveryAddressEntity) getIntent().getSerializableExtra(INTENT_ADDRESS);

        if (deliveryAddressEntity != null) {
            nameEdit.setText(deliveryAddressEntity.getName());
            addressEdit.setText(deliveryAddressEntity.getAddressDetail());

            province = deliveryAddressEntity.getProvince();
            city = deliveryAddressEntity.getCity();
            country = deliveryAddressEntity.getCountry();
            locationView.setText(province + " " + city + " " + country);

            deleteButton.setVisibility(View.VISIBLE);

            // Masking example: "13812345678" becomes "138" + "****" + "5678" = "138****5678". An
            // empty or invalid number leaves the box blank while mobile still holds the raw value.
            mobile = deliveryAddressEntity.getMobilephone();
            if (!TextUtils.isEmpty(mobile)) {
                if (isValidMobile(mobile)) {
                    mobileEdit.setText(mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length()));
                }
            }
        }

        // Listeners are wired after the fields are prefilled; province loading starts last and
        // finishes asynchronously.
        initListener();
        loadProvinces();
    }

    /**
     * Same toast, SyncEvent3 and finish sequence as showLoading, for a completed save.
     */
    @Override
    public void showSaveSuccess() {
        com.ralteto.mobile.hhjz.library.utils.ToastUtils.showToast("更新成功", true);
        EventBusHelper.postEvent(new SyncEvent3());
        finish();
    }

    /**
     * The error text passed in is not shown; a fixed message is toasted instead.
     */
    @Override
    public void showError(String error) {
        ToastUtils.show("删除失败");
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public DeliveryAddressContract.IPresenter createPresenter() {
        return new DeliveryAddressPresenter();
    }

    @Override
    protected boolean shouldSetStatusBarColor() {
        return false;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_delivery_address;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.tv_back);
        deleteButton = findViewById(R.id.tv_delete);
        locationView = findViewById(R.id.tv_location);
        nameEdit = findViewById(R.id.et_name);
        mobileEdit = findViewById(R.id.et_mobile);
        addressEdit = findViewById(R.id.et_address);
        saveButton = findViewById(R.id.btn_save);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a province load still in flight so its callback does not run after the activity
        // is gone.
        if (provinceDisposable != null && !provinceDisposable.isDisposed()) {
            provinceDisposable.dispose();
        }
    }
}
