/*
 * Shows and edits the signed-in user's account links: the bound mobile number, the password, three
 * third-party logins and account deletion. initData copies the cached User from CurrentUser into
 * the labels and icons, and initListener wires each row to a handler. A third-party row either
 * opens a confirmation for unbinding, which leads to unbindPlatform, or opens an authorization
 * prompt, which leads through authPlatform and the UMShareAPI SDK to bindPlatform. Platform codes
 * are shared across these methods: 1 is WEIXIN, 2 is SINA and 3 is QQ. After each server success
 * the code updates the views and saves the changed User back through CurrentUser, because
 * checkUnbindBlocked later reads the labels rather than the User.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 设置与绑定
 */
public class SettingAndBindActivity extends BaseActivity {
    @BindView(R.id.ll_bind_mobile)
    LinearLayout llBindMobile;
    @BindView(R.id.ll_bind_wx)
    LinearLayout llBindWx;
    /**
     * Intent extra keys, used both for outgoing intents and when reading the extras that arrive in
     * onNewIntent.
     */
    public static final String MOBILE_EXTRA = "mobile";
    public static final String MP_CODE_EXTRA = "mp_code";
    @BindView(R.id.ll_bind_qq)
    LinearLayout llBindQQ;
    @BindView(R.id.ll_bind_sina)
    LinearLayout llBindSina;
    @BindView(R.id.btn_destroy)
    Button btnDestroy;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_qq)
    ImageView ivQQ;
    @BindView(R.id.iv_sina)
    ImageView ivSina;
    /**
     * Holds the ButterKnife binding made in initView so that onDestroy can release the view
     * fields.
     */
    private Unbinder unbinder;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    /**
     * Created on first use and then reused for every platform, so only its message and listeners
     * change between calls.
     */
    private TipDialog shareAuthDialog;

    /**
     * Reused across platforms in the same way as shareAuthDialog; its title and message are reset
     * on each show.
     */
    private TipDialog unbindDialog;

    /**
     * Cached from the User in initData and replaced in onNewIntent; an empty value means no number
     * is bound, which changes what the mobile and password rows do.
     */
    private String mobile;
    private String mpCode;
    @BindView(R.id.tv_update_pwd)
    TextView tvUpdatePwd;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_qq)
    TextView tvQQ;
    @BindView(R.id.tv_sina)
    TextView tvSina;

    /**
     * Convenience launcher; it adds no extras because the screen reads all its state from
     * CurrentUser.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingAndBindActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_setting_and_bind;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        unbinder = ButterKnife.bind(this);
    }


    /**
     * initData runs before initListener, so mobile and mpCode are already set when any click
     * handler can run.
     */
    @Override
    protected void initListener2() {
        initData();
        initListener();
    }


    private void initListener() {

        tvBack.setOnClickListener(view -> onBackClick());
        llBindMobile.setOnClickListener(view -> onBindMobileClick());
        tvUpdatePwd.setOnClickListener(view -> onUpdatePwdClick());
        // Whether the row binds or unbinds is decided by the key on the current cached User at
        // click time, not by the label text.
        llBindWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = CurrentUser.getUser();
                if (!TextUtils.isEmpty(user.getWeixin_key())) {
                    showUnbindConfirm(1, "是否解除微信绑定", "解除绑定后,无法再使用微信登录");
                } else {
                    showAuthDialog("叨叨想要打开微信", 1);
                }
            }
        });
        llBindQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = CurrentUser.getUser();
                if (!TextUtils.isEmpty(user.getQq_key())) {
                    showUnbindConfirm(3, "是否解除QQ绑定", "解除绑定后,无法再使用QQ登录");
                } else {
                    showAuthDialog("叨叨想要打开QQ", 3);
                }
            }
        });
        llBindSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = CurrentUser.getUser();
                if (!TextUtils.isEmpty(user.getWeibo_key())) {
                    showUnbindConfirm(2, "是否解除微博绑定", "解除绑定后,无法再使用微博登录");
                } else {
                    showAuthDialog("叨叨想要打开微博", 2);
                }
            }
        });
        btnDestroy.setOnClickListener(view -> onDestroyClick());
    }

    private void onBackClick() {
        finish();
    }

    /**
     * With no mobile the user is sent to bind one, marked by the "bind" extra; otherwise identity
     * is verified first, using the current number and mp_code.
     */
    private void onBindMobileClick() {
        Intent intent = null;
        if (TextUtils.isEmpty(mobile)) {
            intent = new Intent(this, BindOrUpdateMobileActivity.class);
            intent.putExtra("bind","bind");
        } else {
            intent = new Intent(this, VerifyIdentityActivity.class);
            intent.putExtra(MOBILE_EXTRA, mobile);
            intent.putExtra(MP_CODE_EXTRA, mpCode);
        }
        startActivity(intent);
    }

    private void onUpdatePwdClick() {
        // Changing the password needs a bound number, because the number is handed to
        // UpdatePwdActivity.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请先绑定手机号哦");
            return;
        }
        Intent intent = new Intent(this, UpdatePwdActivity.class);
        intent.putExtra(MOBILE_EXTRA, mobile);
        startActivity(intent);
    }

    private void onDestroyClick() {
        // Records analytics event 122 before opening the account deletion screen.
        StatisticsHelper.trackEvent(122);
        Intent intent = new Intent(this, DestroyAccountActivity.class);
        startActivity(intent);
    }

    /**
     * The dialog is configured once, but the message and both listeners are replaced on every
     * call, so the confirm listener always captures the platform from the latest click.
     */
    private void  showAuthDialog(String message, int platform) {
       if (shareAuthDialog == null) {
           shareAuthDialog = new TipDialog();
           shareAuthDialog.setTitle("提示");
           shareAuthDialog.setPositiveText("打开", true);
           shareAuthDialog.setNegativeText("取消", true);
       }
       shareAuthDialog.setMessage(message);
       shareAuthDialog.show(getSupportFragmentManager(), shareAuthDialog.getClass().getName());
        shareAuthDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String text) {
                authPlatform(platform);
            }
        });
        shareAuthDialog.setCancelListener(new TipDialog.CancelListener() {
            @Override
            public void onCancelled() {

                ToastUtils.show("授权失败");
            }
        });
    }

    /**
     * Blocks unbinding when the mobile number is not bound and only one
     * third-party account is still bound, since it is the only way to log in.
     */
    private boolean checkUnbindBlocked() {
        String mobile = tvMobile.getText().toString();
        String wx = tvWx.getText().toString();
        String qq = tvQQ.getText().toString();
        String sina = tvSina.getText().toString();
        int unbindCount = 0;
        if (TextUtils.equals("去绑定", wx)) {
            unbindCount += 1;
        }
        if (TextUtils.equals("去绑定", qq)) {
            unbindCount += 1;
        }
        if (TextUtils.equals("去绑定", sina)) {
            unbindCount += 1;
        }
        if(TextUtils.equals("未绑定", mobile) && unbindCount == 2) {
            TipDialog unBindFailDialog = new TipDialog();
            unBindFailDialog.setTitle("解绑失败");
            unBindFailDialog.setMessage("这是你唯一的登录账号无法解绑哦~");
            unBindFailDialog.setNegativeText("我知道了", true);
            unBindFailDialog.setPositiveText("", false);
            unBindFailDialog.show(getSupportFragmentManager(),"unBindWxFailDialog");
            return true;
        }
        return false;
    }
    /**
     * Returns before showing anything when the check blocks, so unbindPlatform is never reached
     * for the last login method.
     */
    private void showUnbindConfirm(int platform, String tile, String message) {
        if (checkUnbindBlocked()) {
            return;
        }
        if (unbindDialog == null) {
            unbindDialog = new TipDialog();
            unbindDialog.setPositiveText("确定", true);
            unbindDialog.setNegativeText("取消", true);
        }
        unbindDialog.setTitle(tile);
        unbindDialog.setMessage(message);
        unbindDialog.show(getSupportFragmentManager(), "unbind");
        // The listener is replaced on each call, so confirming unbinds the platform from the most
        // recent row click. No cancel listener is set here.
        unbindDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String text) {
                unbindPlatform(platform);
            }
        });
    }

    /**
     * Maps the shared platform code to the SDK enum; any other code falls back to WEIXIN.
     */
    private void authPlatform(int platform) {
        UMShareAPI mShareAPI = UMShareAPI.get(SettingAndBindActivity.this);
        SHARE_MEDIA plat = null;
        switch (platform) {
            case 1:
                plat = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                plat = SHARE_MEDIA.SINA;
                break;
            case 3:
                plat = SHARE_MEDIA.QQ;
                break;
            default:
                plat = SHARE_MEDIA.WEIXIN;
                break;
        }
        // Stops with a toast when the target app is not installed, so the SDK is never asked to
        // authorize.
        if (!mShareAPI.isInstall(this, plat)) {
            ToastUtils.show("未检测到应用");
            return;
        }
        mShareAPI.getPlatformInfo(this, plat, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.logError("TAG", "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
                // The full profile map is sent to the server as JSON, while uid and name are kept
                // for the local User and the label.
                String s = JSON.toJSONString(map);
                String uid = map.get("uid");
                String name = map.get("name");
                bindPlatform(s, platform, uid, name);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                ToastUtils.show("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                ToastUtils.show("授权失败");
            }
        });
    }

    /**
     * Stops before any request when there is no network. On success, only codes 1 to 3 change the
     * UI and the stored User; any other code updates nothing.
     */
    private void unbindPlatform(int platform) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show("请检查您的网络连接");
            return;
        }
        RetrofitManager.getInstance()
                .getAuthApi()
                .unbindThird(platform)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        User user = CurrentUser.getUser();
                        switch (platform) {
                            case 1:
                                // Putting the label back to 去绑定 matters because checkUnbindBlocked
                                // counts that text.
                                ivWx.setImageResource(R.drawable.wx_icon_grey);
                                tvWx.setText("去绑定");
                                tvWx.setTextColor(Color.parseColor("#bcc1cc"));
                                user.setWeixin_nick("");
                                // Clearing the key makes the row's next click offer binding
                                // instead of unbinding.
                                user.setWeixin_key("");
                                CurrentUser.saveUser(user);
                                ToastUtils.show("微信解绑成功");
                                break;
                            case 2:
                                ivSina.setImageResource(R.drawable.sina_icon_grey);
                                tvSina.setText("去绑定");
                                tvSina.setTextColor(Color.parseColor("#bcc1cc"));
                                user.setWeibo_key("");
                                user.setWeibo_nick("");
                                CurrentUser.saveUser(user);
                                ToastUtils.show("微博解绑成功");
                                break;
                            case 3:
                                ivQQ.setImageResource(R.drawable.qq_icon_grey);
                                tvQQ.setText("去绑定");
                                tvQQ.setTextColor(Color.parseColor("#bcc1cc"));
                                user.setQq_key("");
                                user.setQq_nick("");
                                CurrentUser.saveUser(user);
                                ToastUtils.show("QQ解绑成功");
                                break;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the base activity's addDisposable.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Here code 1 and any unknown code both update the WEIXIN row, matching the fallback in
     * authPlatform. The User is saved once after the switch.
     */
    private void bindPlatform(String s, int platform, String uid, String name) {
        RetrofitManager.getInstance()
                .getAuthApi()
                .bindThird(s, platform)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(Void dataResult) {
                        User user = CurrentUser.getUser();
                        switch (platform) {
                            case 1:
                            default:
                                ivWx.setImageResource(R.drawable.wx_icon_binded);
                                // The nickname replaces 去绑定, so checkUnbindBlocked now counts this
                                // platform as bound.
                                tvWx.setText(name);
                                tvWx.setTextColor(Color.parseColor("#bcc1cc"));
                                user.setWeixin_nick(name);
                                // Storing the uid as the key makes the next click on this row
                                // offer unbinding.
                                user.setWeixin_key(uid);
                                ToastUtils.show("微信绑定成功");
                                break;
                            case 2:
                                ivSina.setImageResource(R.drawable.sina_icon_binded);
                                tvSina.setText(name);
                                tvSina.setTextColor(Color.parseColor("#bcc1cc"));
                                user.setWeibo_key(uid);
                                user.setWeibo_nick(name);
                                ToastUtils.show("微博绑定成功");
                                break;
                            case 3:
                                ivQQ.setImageResource(R.drawable.qq_icon_binded);
                                tvQQ.setText(name);
                                tvQQ.setTextColor(Color.parseColor("#bcc1cc"));
                                user.setQq_nick(name);
                                user.setQq_key(uid);
                                ToastUtils.show("QQ绑定成功");
                                break;
                        }
                        CurrentUser.saveUser(user);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }


    /**
     * Each platform row is grey with 去绑定 when its key is empty, and shows the bound icon and
     * nickname otherwise. The mobile row is the only one that changes text color.
     */
    private void initData() {
        User user = CurrentUser.getUser();
        mobile = user.getMobile();
        // mpCode is only read when launching VerifyIdentityActivity.
        mpCode = String.valueOf(user.getMp_code());
        if (TextUtils.isEmpty(mobile)) {
            tvMobile.setText("未绑定");
            tvMobile.setTextColor(Color.parseColor("#ff6854"));
        } else {
            tvMobile.setText(mobile);
            tvMobile.setTextColor(Color.parseColor("#bcc1cc"));
        }

        if (TextUtils.isEmpty(user.getWeixin_key())) {
            ivWx.setImageResource(R.drawable.wx_icon_grey);
            tvWx.setText("去绑定");
            tvWx.setTextColor(Color.parseColor("#bcc1cc"));
        } else {
            ivWx.setImageResource(R.drawable.wx_icon_binded);
            tvWx.setText(user.getWeixin_nick());
            tvWx.setTextColor(Color.parseColor("#bcc1cc"));
        }

        if (TextUtils.isEmpty(user.getQq_key())) {
            ivQQ.setImageResource(R.drawable.qq_icon_grey);
            tvQQ.setText("去绑定");
            tvQQ.setTextColor(Color.parseColor("#bcc1cc"));
        } else {
            ivQQ.setImageResource(R.drawable.qq_icon_binded);
            tvQQ.setText(user.getQq_nick());
            tvQQ.setTextColor(Color.parseColor("#bcc1cc"));
        }

        if (TextUtils.isEmpty(user.getWeibo_key())) {
            ivSina.setImageResource(R.drawable.sina_icon_grey);
            tvSina.setText("去绑定");
            tvSina.setTextColor(Color.parseColor("#bcc1cc"));
        } else {
            ivSina.setImageResource(R.drawable.sina_icon_binded);
            tvSina.setText(user.getWeibo_nick());
            tvSina.setTextColor(Color.parseColor("#bcc1cc"));
        }
        // The delete-account button is shown only when the cached online_result JSON parses and
        // its logout_on_off flag is 1; a missing or unparsed value hides it.
        SpUtils spUtils = SpUtils.getByName("online_result");
        String json = spUtils.getString("online_result");
        OnLineBean bean = JsonUtils.fromJson(json, OnLineBean.class);
        if (bean != null && bean.getLogout_on_off() == 1) {
            btnDestroy.setVisibility(View.VISIBLE);
        }else btnDestroy.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mpCode = intent.getStringExtra(MP_CODE_EXTRA);
        mobile = intent.getStringExtra(MOBILE_EXTRA);
        tvMobile.setText(mobile);
        tvMobile.setTextColor(Color.parseColor("#bcc1cc"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so that it can complete the authorization
        // started in authPlatform.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view fields. This runs after super.onDestroy().
        unbinder.unbind();
    }
}
