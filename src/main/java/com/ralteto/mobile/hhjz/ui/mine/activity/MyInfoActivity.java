/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, occupation, location,
 * birthday, introduction, delivery address, medals, the star used for the splash screen, and a
 * cafe staff block (voice demo, chat types, working time, tags, price). initListener2 runs
 * initData, which registers with EventBus, asks the presenter for staff status, user info and
 * settings, and fills the fields from CurrentUser, and then runs initListener. Most edits change
 * one field on the CurrentUser object and resend the whole profile through saveUserInfo. On a 200
 * reply, saveUserInfo stores the user, posts BackEvent and StaffInfoEvent and refreshes the IM
 * profile. The presenter replies through showStaff, showMedals and showStaffSettings, and EventBus
 * events trigger reloads of the address, settings and avatar.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.BackEvent;
import com.ralteto.mobile.hhjz.event.RetryEvent;
import com.ralteto.mobile.hhjz.event.StaffInfoEvent;
import com.ralteto.mobile.hhjz.event.SyncEvent3;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper;
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy;
import com.ralteto.mobile.hhjz.ui.common.bean.IsStaff;
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter;
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper;
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyCPViewModel;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.DeliveryAddressEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal;
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffSettingInfo;
import com.ralteto.mobile.hhjz.ui.mine.contract.MyInfoContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.EditIntroductionDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.MedalsDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectBirthdayDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectProfessionDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectSexDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.StaffWorkingTimeDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.MyInfoPresenter;
import com.ralteto.mobile.hhjz.ui.mine.viewmodel.CafeStaffSettingViewModel;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.role.dialog.UStarSelectDialog2;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog;
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils;
import com.ralteto.mobile.hhjz.ui.train.DevicePermissionChecker;
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainAudioDialog;
import com.ralteto.mobile.hhjz.ui.virtual.cafe.StaffAudioDialog;
import com.ralteto.mobile.hhjz.utils.AvatarPendantUtils;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP view tied to MyInfoPresenter. Implementing MyInfoContract.IView is how the presenter's
 * results reach showStaff, showMedals and showStaffSettings.
 */
public class MyInfoActivity extends MvpBaseActivity<MyInfoPresenter> implements MyInfoContract.IView {

    /**
     * Request code checked in onActivityResult; its result is read from the "name" extra and saved
     * as the nickname.
     */
    public static final int REQUEST_NICK_NAME = 0x111;
    /**
     * The same key both sends the current location text to LocationActivity and reads the chosen
     * location back in onActivityResult.
     */
    public static final String EXTRA_LOCATION = "intent_location";
    /**
     * Request code that onLocationClick uses to start LocationActivity.
     */
    public static final int REQUEST_LOCATION = 0x222;
    /**
     * Request code for the album picker opened from onAvatarClick in teen mode; its result becomes
     * the new avatar.
     */
    public static final int REQUEST_ALBUM = 30000;
    /**
     * ButterKnife fills these view fields in initView and clears them on unbind in onDestroy, so
     * they are only usable between those two points.
     */
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.et_nickName)
    TextView tvNickName;
    @BindView(R.id.rl_nickName)
    RelativeLayout rlNickName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.rl_profession)
    RelativeLayout rlProfession;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.show_days_view)
    View showDaysView;
    @BindView(R.id.tv_star_name)
    TextView tvStarName;
    @BindView(R.id.rl_medals)
    RelativeLayout rlMedals;
    @BindView(R.id.tv_medals)
    TextView tvMedals;
    @BindView(R.id.ll_medals)
    LinearLayout llMedals;
    @BindView(R.id.show_style_screen)
    View showStyleScreen;
    @BindView(R.id.tv_screen_content)
    TextView tvScreenContent;
    @BindView(R.id.tv_end_fix)
    TextView tvEndFix;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rl_Id)
    View myId;
    @BindView(R.id.tv_Id)
    TextView tvId;
    @BindView(R.id.iv_wear)
    ImageView ivWear;
    /**
     * This title view is bound with an id from the io.rong.imkit R class rather than the R
     * imported above.
     */
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_voice_demo)
    RelativeLayout rlVoiceDemo;
    @BindView(R.id.tv_voice_demo)
    TextView tvVoiceDemo;
    @BindView(R.id.rl_chat_type_support)
    RelativeLayout rlChatTypeSupport;
    @BindView(R.id.tv_chat_type_support)
    TextView tvChatTypeSupport;
    @BindView(R.id.tv_chat_charge)
    TextView tvChatCharge;
    @BindView(R.id.rl_chat_charge)
    RelativeLayout rlChatCharge;
    @BindView(R.id.tv_chat_charge_question)
    TextView tvChatChargeQuestion;
    @BindView(R.id.ll_cafe_staff)
    LinearLayout llCafeStaff;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.rl_work_time)
    RelativeLayout rlWorkingTime;
    @BindView(R.id.tv_work_time)
    TextView tvWorkingTime;
    @BindView(R.id.rl_ur_tabs)
    RelativeLayout rlUrTabs;
    @BindView(R.id.tv_ur_tabs)
    TextView tvUrTabs;

    /**
     * Kept so onDestroy can release the ButterKnife bindings.
     */
    Unbinder unbinder;
    /**
     * The selection dialogs below are created on first click and reused on later clicks, so each
     * click only refreshes their preset value and listener.
     */
    private SelectSexDialog selectSexDialog;
    private SelectProfessionDialog selectProfessionDialog;
    private UStarSelectDialog2 starSelectDialog;
    private EditIntroductionDialog introductionDialog;
    private SelectBirthdayDialog selectBirthdayDialog;
    /**
     * Created in initView and dismissed in both the failure and success callbacks of saveUserInfo.
     */
    private LoadingDialog loadingDialog;
    private CommonDialogFragment commonDialog;
    /**
     * Last address loaded by loadDeliveryAddress, or null when the server has no full address. It
     * is passed as-is to DeliveryAddressActivity.
     */
    private DeliveryAddressEntity deliveryAddress;

    /**
     * Raw list from the presenter, including medals the user does not own, so the medals dialog
     * receives the whole set; showMedals filters only what it draws.
     */
    private List<Medal> medals;

    /**
     * identity
     * 身份
     * 1 学生;2 上班族;3 其它
     */
    private int identity = 0;

    /**
     * 出生日期
     */
    private String birthday = "";

    private long timestamp = 0L;

    // region 咖啡馆相关
    /**
     * 录音时长
     */
    private int voiceDuration = 0;
    private StaffAudioDialog staffAudioDialog;
    /**
     * Receives the key/value maps (voice_time, voice, is_set_voice) that update the staff profile.
     */
    private CafeStaffSettingViewModel cafeStaffSettingViewModel;

    /**
     * Obtained in initView from this activity's ViewModelProvider.
     */
    private FamilyCPViewModel familyCPViewModel;

    /**
     * Null until showStaffSettings receives non-null settings. onChatTypeSupportClick checks for
     * null, but the voice demo and working time handlers read it directly, so they depend on the
     * settings having arrived.
     */
    StaffSettingInfo staffSettingInfo;

    /**
     * Set by showStaff and passed to the gender dialog as its hide-secret flag.
     */
    boolean isStaff = false;

    /**
     * Below API level M the click goes through checkRecordPermission; from M up the audio dialog
     * opens directly, seeded with the saved voice path.
     */
    private void onVoiceDemoClick(Object event) throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            checkRecordPermission();
        }else{
            showStaffAudioDialog(staffSettingInfo.getVoice());
        }
    }

    /**
     * 陪聊类型
     */
    private void onChatTypeSupportClick(Object event) throws Exception {
        // Without loaded settings there is nothing to pass to the chat type screen, so only a
        // poor-network toast is shown.
        if (null!=staffSettingInfo){
            ChatTypeSupport.Companion.start(this,staffSettingInfo);
        }else {
            ToastUtils.showShort("网络不给力");
        }
    }

    /**
     * The audio dialog opens in both branches. When microphone permission is missing, a long toast
     * also points the user to the system settings.
     */
    private void checkRecordPermission() {
        if (DevicePermissionChecker.hasMicrophonePermission()) {
            showStaffAudioDialog(staffSettingInfo.getVoice());
        } else {
            showStaffAudioDialog(staffSettingInfo.getVoice());
            ToastUtils.showLong("请到设置中打开叨叨的录音权限");
        }
    }

    /**
     * Called from initView, so the cafe staff block starts out hidden.
     */
    private void hideCafeStaffEntry() {
        llCafeStaff.setVisibility(View.GONE);
    }

    /**
     * Builds a two-part sentence across two views. For example, starName "Ann" sets
     * tvScreenContent to "把Ann" and tvEndFix to "设置为开屏图片". An empty name only replaces tvEndFix
     * with the no-friend message and leaves tvScreenContent as it was.
     */
    private void updateScreenContent(String starName) {
        if (TextUtils.isEmpty(starName)) {
            //还没有添加好友
            tvEndFix.setText("你还没有添加好友");
        } else {
            String screenContent = "把" + starName;
            tvScreenContent.setText(screenContent);
            tvEndFix.setText("设置为开屏图片");
        }
    }

    private void showStaffAudioDialog(String orginPath) {
        // A new dialog is built on each call, so a callback from an earlier dialog cannot touch
        // the current one.
        staffAudioDialog = new StaffAudioDialog();
        staffAudioDialog.setRecordArgs(true,orginPath);
        staffAudioDialog.setCallback(new StaffAudioDialog.AudioCallback() {
            @Override
            public void onConfirm(String finalPath, boolean needUpload) {
                // The duration is stored before the upload so the same value goes both into the
                // field and into the upload request.
                voiceDuration = AppFileUtils.getMediaDurationRounded(finalPath);
                // Subscribing is what starts the upload. The observer callbacks below are left
                // empty because the server update happens inside uploadVoiceFile's upload
                // callback.
                uploadVoiceFile(finalPath,voiceDuration)
                        .subscribe(new ResultObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                //不会执行到,不需要处理
                            }

                            @Override
                            public void onSuccess(String data) {
                                //不会执行到,不需要处理
                            }
                        });
            }

            @Override
            public void onDelete(String finalPath, boolean needUpload) {
                // Deleting clears the demo by sending a zero duration and an empty voice URL.
                // is_set_voice stays "1", just as it does in the upload path.
                HashMap<String,String> map = new HashMap<>();
                map.put("voice_time", String.valueOf(0));
                map.put("voice", "");
                map.put("is_set_voice", "1");
                cafeStaffSettingViewModel.putStaffInfo(map);
            }
        });
        // The fragment tag uses TrainAudioDialog's simple name even though the dialog is a
        // StaffAudioDialog.
        staffAudioDialog.show(getSupportFragmentManager(), TrainAudioDialog.class.getSimpleName());

    }


    /**
     * 升级VIP提醒弹框
     */
    private void showVipUpgradeTip() {
        // Shown from onScreenStyleClick when the user lacks VIP2. Only the positive button does
        // anything, by opening the VIP service page with fixed arguments.
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("升级VIP即可自定义开屏图哦，还能享受更多尊贵特权！");
        tipDialog.setNegativeText("取消", true);
        tipDialog.setPositiveText("去看看", true);
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String data) {
                VIPServiceActivity.Companion.launch(MyInfoActivity.this, 9, "0", null);
            }
        });
        tipDialog.show(getSupportFragmentManager(), "tipDialog");
    }

    /**
     * Builds a plain intent with no extras and no FLAG_ACTIVITY_NEW_TASK, so callers need to pass
     * an Activity context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyInfoActivity.class);
        context.startActivity(starter);
    }

    /**
     * 上传录音文件
     */
    private Observable<String> uploadVoiceFile(String filePath,int voiceTime){
        // The work runs when the Observable is subscribed. It uploads the file to a path under
        // VOICE_CLERK_DIR and, on success, passes voice_time, the returned URL and is_set_voice to
        // cafeStaffSettingViewModel. The result therefore reaches the server through the view
        // model; the emitter is only completed when the path is empty.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The target name is generated before the empty check, so filePath must not be
                // null at this point.
                String targetPath = Constants.VOICE_CLERK_DIR + FileNameUtil.generateAudioFileName(filePath);
                // An empty path completes without uploading or updating anything.
                if (filePath.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                QiniuUploader.getInstance().uploadFile(filePath, targetPath, new QiniuUploader.ResultCallback() {
                    @Override
                    public void succeed(String url) {
                        HashMap<String,String> map = new HashMap<>();
                        map.put("voice_time", String.valueOf(voiceTime));
                        map.put("voice", url);
                        map.put("is_set_voice", "1");
                        cafeStaffSettingViewModel.putStaffInfo(map);
                    }

                    @Override
                    public void fail(String message) {
                        // An upload failure is only logged; the saved voice settings stay
                        // unchanged.
                        LogUtils.logDebug("uploadSingleFile", "uploadSingleFile fail");
                    }
                });

            }
        });
    }



    // endregion

    /**
     * 保存用户的信息
     *
     * @param user
     */
    private void saveUserInfo(final User user) {
        // The API takes every profile field at once. Each edit therefore sets one field on the
        // current user and resends all of them. ioToMain runs the request off the main thread and
        // delivers the callbacks on the main thread.
        RetrofitManager.getInstance().getAuthApi().updateUserInfo(user.getHeadimage(), user.getNick(), user.getGender()
                , user.getProvince(), user.getCity(), user.getLocation(), user.getBirthday(), user.getTheyear(), user.getThemonth()
                , user.getTheday(), user.getBudget(), user.getIdentity(), user.getChat_group_name(), user.getLike_push())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        loadingDialog.dismiss();
                        ToastUtils.show(errorMsg, false);
                    }

                    @Override
                    protected void onSuccess(DataResult data) {
                        loadingDialog.dismiss();
                        // Only code 200 counts as saved. Any other code shows the server message
                        // as a failure, and the local user is not stored.
                        if (data.getCode() == 200) {
                            // The local copy is written only after the server accepts the change.
                            CurrentUser.saveUser(user);
                            ToastUtils.show(data.getMessage(), true);
                            // This BackEvent also reaches this activity's own updateUserInfo,
                            // which reloads the avatar and pendant.
                            EventBusHelper.postEvent(new BackEvent());//刷新个人信息
                            EventBusHelper.postEvent(new StaffInfoEvent());
                            // The IM profile cache is refreshed with the stored user's id as a
                            // string, nickname and avatar Uri; the server-side IM profile is then
                            // synced by updateImUserInfo.
                            RongIMHelper.INSTANCE.refreshUserInfo("" + CurrentUser.getCurrentUser().getUser_id(),
                                    CurrentUser.getCurrentUser().getNick(), android.net.Uri.parse(CurrentUser.getCurrentUser().getHeadimage()),
                                    null);
                            updateImUserInfo(user.getHeadimage(), user.getNick());
                        } else {
                            ToastUtils.show(data.getMessage(), false);
                        }
                    }
                });
    }

    /**
     * The IM profile sync is best effort: success is only logged and failure is ignored.
     */
    private void updateImUserInfo(String imageUrl, String nick) {
        RetrofitManager.getInstance().getCommonApi().syncImUserInfo(imageUrl, nick).compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                        Log.d("userInfoChangeIM", "onSuccess");
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                    }
                });
    }

    /**
     * Turns "yyyy-MM-dd" into a month/day label. For example, "2001-03-07" splits into three
     * parts, parseInt drops the leading zeros, and the result is "3月7日". Empty input or input with
     * fewer than three dash-separated parts is returned unchanged, and non-numeric month or day
     * parts make parseInt throw.
     */
    private String formatBirthday(String birthday) {
        if (!TextUtils.isEmpty(birthday) && birthday.contains("-") && birthday.split("-").length > 2) {
            return Integer.parseInt(birthday.split("-")[1]) + "月" + Integer.parseInt(birthday.split("-")[2]) + "日";
        }

        return birthday;
    }

    /**
     * Fetches the saved address and shows province, city and country joined by spaces. It is
     * called from initData and again for every SyncEvent3.
     */
    private void loadDeliveryAddress() {
        RetrofitManager.getInstance().getAuthApi().getUserAddress()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DeliveryAddressEntity>() {
                    @Override
                    protected void onSuccess(DeliveryAddressEntity data) {
                        // A missing body or a missing full address clears both the label and the
                        // cached entity, so DeliveryAddressActivity receives null.
                        if (data == null || data.getAddressAll() == null) {
                            deliveryAddress = null;
                            // ButterKnife's unbind nulls the bound fields, so the check keeps a
                            // reply that arrives after onDestroy from crashing.
                            if (tvDeliveryAddress != null) {
                                tvDeliveryAddress.setText("");
                            }
                        } else {
                            if (tvDeliveryAddress != null) {
                                tvDeliveryAddress.setText(data.getProvince() + " " + data.getCity() + " " + data.getCountry());
                            }
                            deliveryAddress = data;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });


    }

    /**
     * Opens the price explanation page from the settings' priceH5 URL in BrowserActivity.
     */
    private void openPriceH5(StaffSettingInfo info,View view) {
        String priceH5 = info.getPriceH5();
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra(BrowserActivity.URL_KEY, priceH5);
        startActivity(intent);
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Shared by all edit handlers and by updateUserInfo. Handlers re-read CurrentUser before each
     * change so that the edit applies to the latest stored user.
     */
    private User user;

    private void initData() {
        //订阅消息
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // These three loads are asynchronous; their results arrive later through the IView
        // callbacks.
        presenter.loadStaffInfo();
        presenter.loadUserInfo();
        presenter.loadSettings();


        // Must run before initListener, whose star dialog handler reads user.
        user = CurrentUser.getCurrentUser();
        ImageLoaderManager.withContext(this).asBitmap().setUrl(user.getHeadimage()).setErrorResId(R.drawable.default_avatar).setTransformation(new GlideCircleTransform(this)).into(ivAvatar);
        AvatarPendantUtils.loadPendant(this, ivWear);
        tvNickName.setText(user.getNick());
        // The 12-character limit matches the maximum that onNickNameClick gives the nickname
        // dialog.
        tvNickName.setFilters(new InputFilter[]{new LengthInputFilter(12)});

        // trim removes the separating space when province or city is empty; for example, an empty
        // province with city "X" gives "X".
        tvLocation.setText((user.getProvince() + " " + user.getCity()).trim());
        this.birthday = user.birthday;
        tvBirthday.setText(formatBirthday(this.birthday));

        tvIntroduction.setText(user.getDesc());

        tvBirthday.setHint("对方想知道你的生日");
        tvDeliveryAddress.setHint("对方想偶尔给你写写信");
        // The short id is shown; initListener attaches a ten-tap action to this row.
        tvId.setText(String.valueOf(user.getShort_uuid()));

        // Gender codes are 1, 2 and 3; any other value leaves the label as laid out.
        switch (user.getGender()) {
            case 1:
                tvSex.setText("男");
                break;
            case 2:
                tvSex.setText("女");
                break;
            case 3:
                tvSex.setText("保密");
                break;
        }

        identity = user.getIdentity();
        // Unlike the selection handler, an unknown code here shows an empty label instead of the
        // student label.
        switch (identity) {
            case 1:
                tvProfession.setText("学生");
                break;
            case 2:
                tvProfession.setText("上班族");
                break;
            case 3:
                tvProfession.setText("其他");
                break;
            default:
                tvProfession.setText("");
        }

        // The star's name is shown only if the star exists and is online or a friend. Otherwise
        // the empty name makes updateScreenContent show the no-friend message.
        UStar star = HelperRegistry.getUStarRepository().findFriendStar(user.getShow_star_autokid(), user.getUser_id());
        String uStarName = (star != null && (star.isOnLine() || star.isFriend())) ? star.getStar_nick() : "";
        tvStarName.setText(uStarName);
        updateScreenContent(tvStarName.getText().toString());
        loadDeliveryAddress();
    }

    private void initListener() {
        tvCancel.setOnClickListener(this::onCancelClick);

        // buffer(10) gathers taps on the id row into groups of ten, so every tenth tap triggers a
        // data recovery. With a connection, it posts RetryEvent, opens HomeActivity on the record
        // page and closes this screen. Without one, it only shows a retry toast.
        addDisposable(RxView.clicks(myId).buffer(10).subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> objects) throws Exception {
                if (objects.size() == 10) {
                    ToastUtils.showLong("数据正在恢复。。。");
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showLong("请确认网络连接,再重试");
                        return;
                    }
                    EventBusHelper.postEvent(new RetryEvent());
                    Intent intent = new Intent(MyInfoActivity.this, HomeActivity.class);
                    intent.putExtra("page_id", HomeActivity.PAGE_RECORD);
                    startActivity(intent);
                    finish();
                }
            }
        }));

        rlAvatar.setOnClickListener(this::onAvatarClick);
        rlNickName.setOnClickListener(this::onNickNameClick);
        rlProfession.setOnClickListener(this::onProfessionClick);
        rlSex.setOnClickListener(this::onSexClick);
        rlLocation.setOnClickListener(this::onLocationClick);

        // A one-second throttle drops repeated taps on the birthday row. The cached dialog
        // receives the current birthday and is shown only if not already added, and its listener
        // is reset on every tap.
        addDisposable(RxView.clicks(rlBirthday)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (selectBirthdayDialog == null) {
                            selectBirthdayDialog = new SelectBirthdayDialog();
                        }
                        selectBirthdayDialog.setBirthday(birthday);
                        if (!selectBirthdayDialog.isAdded()) {
                            selectBirthdayDialog.show(getSupportFragmentManager(), SelectBirthdayDialog.class.getName());
                        }

                        selectBirthdayDialog.setOnBirthdaySelectListener(bd -> {
                            // The chosen date is parsed with the same pattern and rejected if it
                            // is later than now; birthday, label and user stay unchanged.
                            if (TimeUtils.parseDate(bd, "yyyy-MM-dd") > System.currentTimeMillis()) {
                                ToastUtils.showShort("生日不可以设置未来的时间哦");
                                return;
                            }
                            birthday = bd;
                            tvBirthday.setText(formatBirthday(birthday));
                            user = CurrentUser.getCurrentUser();
                            user.setBirthday(birthday);

                            // The stored year, month and day keep the picker's zero padding; for
                            // example, "2001-03-07" gives "2001", "03" and "07", while the label
                            // shows "3月7日".
                            if (!TextUtils.isEmpty(birthday)) {
                                user.setTheyear(birthday.split("-")[0]);
                                user.setThemonth(birthday.split("-")[1]);
                                user.setTheday(birthday.split("-")[2]);
                            }
                            saveUserInfo(user);
                        });

                    }
                }));

        tvDeliveryAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivity.this, DeliveryAddressActivity.class);
                // Passes the cached address, which may be null. After an edit, SyncEvent3 triggers
                // handlerReceiveAddressEvent, which reloads it.
                intent.putExtra("intent_address", deliveryAddress);
                startActivity(intent);
            }
        });

        rlMedals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the full list from showMedals, which has to be an ArrayList
                // for this cast to succeed.
                MedalsDialog.newInstance((ArrayList<Medal>) medals).showDialog(getSupportFragmentManager());
            }
        });

        showDaysView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The star dialog is built once. Each click re-selects the current splash star and
                // installs a listener that updates the labels and asks the presenter to store the
                // new star.
                if (starSelectDialog == null) {
                    starSelectDialog = new UStarSelectDialog2(MyInfoActivity.this, 3);
                }
                starSelectDialog.setSelectedKid(user.getShow_star_autokid());
                starSelectDialog.setListener(new UStarSelectDialog2.UStarSelectListener() {
                    @Override
                    public void onUStarSelected(UStar star) {
                        tvStarName.setText(star.getStar_nick());
                        String uStarName = tvStarName.getText().toString();
                        updateScreenContent(uStarName);
                        presenter.updateShowStarAutokid(star.getAutokid());
                    }
                });
                starSelectDialog.show();
            }
        });

        tvIntroduction.setOnClickListener(this::onIntroductionClick);

        showStyleScreen.setOnClickListener(this::onScreenStyleClick);

        // Each of these rows drops taps that come within 500 ms of the previous one.
        RxView.clicks(rlVoiceDemo).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onVoiceDemoClick(o));

        RxView.clicks(rlChatTypeSupport).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onChatTypeSupportClick(o));

        RxView.clicks(rlWorkingTime).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onWorkingTimeClick(o));

        RxView.clicks(rlUrTabs).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
        });
    }


    private void onAvatarClick(View view) {
        // In teen mode (is_teen_mode 1), the album opens for one cropped photo and its result
        // comes back under REQUEST_ALBUM. Otherwise the tap is tracked as event 417 and the
        // head-wear settings screen opens instead.
        if(CurrentUser.getCurrentUser().is_teen_mode == 1){
            AlbumActivity.Companion companion = AlbumActivity.Companion;
            companion.openAlbum(this, new OpenAlbumStrategy.Builder()
                            .choosePhoto()
                            .maxSelectable(1)
                            .isShowSelectableMark(false)
                            .clickReturnMode(true)
                            .submitButtonVisible(false)
                            .cropOptions(companion.getDefaultCropOption())
                            .build(),
                    REQUEST_ALBUM);
        }else {
            StatisticsHelper.trackEvent(417);
            HeadWearSettingActivity.Companion.startActivity(this);
        }
    }

    /**
     * 设置工作时间
     */
    private void onWorkingTimeClick(Object object) throws Exception {
        // A new dialog is built on each click, seeded with the working time from staffSettingInfo
        // as a string.
        StaffWorkingTimeDialog staffWorkingTimeDialog = new StaffWorkingTimeDialog();
        staffWorkingTimeDialog.setInitialRange(staffSettingInfo.getWorkTime().toString());
        staffWorkingTimeDialog.show(getSupportFragmentManager(), StaffWorkingTimeDialog.class.getName());
    }

    private void onNickNameClick(View view) {
        // Nickname editor limited to 12 characters. Confirming updates the label at once and saves
        // through saveUserInfo.
        TheaterNoteDialog tnd = new TheaterNoteDialog("我的昵称", tvNickName.getText().toString(), 12, false, MyInfoActivity.this);
        tnd.setOnConfirmClickListener(new TheaterNoteDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(@NotNull String content) {
                tvNickName.setText(content);
                user = CurrentUser.getCurrentUser();
                user.setNick(content);
                saveUserInfo(user);
            }

            @Override
            public void onKeyboardHide() {

            }
        });
        tnd.show();
    }

    private void onProfessionClick(View view) {
        if (selectProfessionDialog == null) {
            selectProfessionDialog = new SelectProfessionDialog();
        }
        // The dialog is preset with the current identity code before it is shown or reused.
        selectProfessionDialog.setProfession(identity);
        if (!selectProfessionDialog.isAdded()) {
            selectProfessionDialog.show(getSupportFragmentManager(), SelectProfessionDialog.class.getName());
        }
        selectProfessionDialog.setOnProfessionSelectListener(new SelectProfessionDialog.OnProfessionSelectListener() {

            @Override
            public void onSelected(int index) {
                // The code is stored as given, while an unexpected code shows the student label.
                identity = index;
                switch (identity) {
                    case 1:
                        tvProfession.setText("学生");
                        break;
                    case 2:
                        tvProfession.setText("上班族");
                        break;
                    case 3:
                        tvProfession.setText("其他");
                        break;
                    default:
                        tvProfession.setText("学生");
                }

                user = CurrentUser.getCurrentUser();
                user.setIdentity(identity);
                saveUserInfo(user);
            }
        });
    }

    private void onSexClick(View view) {
        if (selectSexDialog == null) {
            selectSexDialog = new SelectSexDialog();
        }
        // The dialog is preset from the label text rather than from a stored code.
        selectSexDialog.setSex(tvSex.getText().toString());
        if (!selectSexDialog.isAdded()) {
            selectSexDialog.show(getSupportFragmentManager(), SelectSexDialog.class.getName());
        }
        selectSexDialog.setHideSecret(isStaff);
        selectSexDialog.setListener(new SelectSexDialog.OnSexSelectedListener() {
            @Override
            public void onSexSelected(String sex) {
                tvSex.setText(sex);
                int index = 0;
                // Maps the label back to a gender code (男 1, 女 2, 保密 3). Any other text falls back
                // to 1.
                switch (tvSex.getText().toString().trim()) {
                    case "男":
                        index = 1;
                        break;
                    case "女":
                        index = 2;
                        break;
                    case "保密":
                        index = 3;
                        break;
                    default:
                        index = 1;
                }

                user = CurrentUser.getCurrentUser();
                user.setGender(index);
                saveUserInfo(user);
            }
        });
    }

    /**
     * Sends the current "province city" text; the reply is handled under REQUEST_LOCATION in
     * onActivityResult.
     */
    private void onLocationClick(View view) {
        Intent intent = new Intent(this, LocationActivity.class);
        intent.putExtra(EXTRA_LOCATION, tvLocation.getText().toString().trim());
        startActivityForResult(intent, REQUEST_LOCATION);
    }

    /**
     * The dialog is built once with a 50-character limit and afterwards only refreshed with the
     * current text. Confirming saves through presenter.updateDesc rather than saveUserInfo.
     */
    private void onIntroductionClick(View view) {
        String introduction = tvIntroduction.getText().toString().trim();
        if (introductionDialog == null) {
            introductionDialog = new EditIntroductionDialog("个人简介", introduction, "介绍一下自己结识更多同好", 50, false, this);
        } else {
            introductionDialog.setContent(introduction);
        }
        introductionDialog.setListener(new EditIntroductionDialog.OnConfirmClickListener() {
            @Override
            public void onKeyboardHide() {

            }

            @Override
            public void onConfirm(@NotNull String content) {
                tvIntroduction.setText(content);
                presenter.updateDesc(content);
            }
        });

        introductionDialog.show();
    }

    /**
     * Only VIP2 users reach the splash settings screen; everyone else sees the upgrade tip.
     */
    private void onScreenStyleClick(View view) {
        if (CurrentUser.isVip2()) {
            startActivity(new Intent(this, RemitAdServiceSettingActivity.class));
        } else {
            showVipUpgradeTip();
        }
    }

    @Override
    public void showStaff(IsStaff isStaff) {
        // Later used to hide the secret option in the gender dialog.
        this.isStaff = isStaff.getResult();
    }

    /**
     * Shows the local image at once with disk caching off, then uploads it to AVATAR_DIR. On
     * success, the returned URL becomes headimage and is saved through saveUserInfo. Each step
     * returns early if the activity is already destroyed.
     */
    protected void updateAvatar(String localPath) {
        if (isDestroyed()) {
            return;
        }
        ImageLoaderManager.withContext(this).loadUrl(localPath).setDontAnimate(false).setDiskCacheStrategy(DiskCacheStrategy.NONE).setErrorResId(R.drawable.default_avatar).setTransformation(new GlideCircleTransform(this)).into(ivAvatar);
        // An empty path still reaches the image loader, which shows the error drawable, but
        // nothing is uploaded.
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        String targetPath = Constants.AVATAR_DIR + FileNameUtil.generateImageFileName(localPath);
        QiniuUploader.getInstance().uploadFile(localPath, targetPath, new QiniuUploader.ResultCallback() {
            @Override
            public void succeed(String filePath) {
                if (isDestroyed()) {
                    return;
                }
                user = CurrentUser.getCurrentUser();
                user.setHeadimage(filePath);
                saveUserInfo(user);
            }

            @Override
            public void fail(String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.showWarning("头像上传失败");
            }
        });
    }

    /**
     * Keeps the full list for the dialog and redraws the badges. A null list returns early,
     * leaving the old badges in place. Only owned medals with a small icon are drawn.
     */
    @Override
    public void showMedals(List<Medal> medals) {
        this.medals = medals;
        if (medals == null) {
            return;
        }
        llMedals.removeAllViews();
        int size = 0;
        for (Medal medal : medals) {
            if (medal == null) {
                continue;
            }
            if (!medal.isOwn()) {
                continue;
            }
            String smallIcon = medal.getSmall_icon();
            if (smallIcon == null || TextUtils.isEmpty(smallIcon)) {
                continue;
            }
            size++;
            // The icon URL's ratio query parameter sets the width relative to a 22 dp height. For
            // example, if dp2px(22) gives 66 px, ratio=2.5 gives a width of 165 px. A missing or
            // unparsable ratio keeps 1, which gives a square icon.
            float ratio = 1f;
            try {
                Uri uri = Uri.parse(smallIcon);
                String value = uri.getQueryParameter("ratio");
                if (value != null) {
                    ratio = Float.parseFloat(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int height = DensityUtils.dp2px(22f);
            int width = Math.round(height * ratio);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            ImageView imageView = new ImageView(this);
            params.setMarginEnd(DensityUtils.dp2px(8f));
            imageView.setLayoutParams(params);
            ImageLoaderManager.withContext(this).loadUrl(smallIcon)
                    .setPlaceholderResId(R.drawable.ic_medal_loading)
                    .setErrorResId(R.drawable.ic_medal_loading)
                    .into(imageView);
            llMedals.addView(imageView);
        }
        // The text fallback is shown when no badge was drawn, including when the list contains
        // only unowned medals.
        if (size > 0) {
            llMedals.setVisibility(View.VISIBLE);
            tvMedals.setVisibility(View.GONE);
        } else {
            tvMedals.setVisibility(View.VISIBLE);
            llMedals.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener2() {
        // Data loads first because the listeners installed next read user.
        initData();
        initListener();
    }

    @Override
    public MyInfoPresenter createPresenter() {
        return new MyInfoPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerReceiveAddressEvent(SyncEvent3 event) {
        // SyncEvent3 means the address may have changed, so it is reloaded.
        loadDeliveryAddress();
    }

    @Override
    public void showStaffSettings(StaffSettingInfo info) {
        // Null settings are ignored and the earlier values stay.
        if (null != info) {
            this.staffSettingInfo = info;
            // 录音时长
            if (info.getVoiceTime() <= 0) {
                // A duration of 0 or less shows the recording prompt. Otherwise the duration is
                // shown with two quote marks, for example 8 becomes "8''".
                tvVoiceDemo.setText("录一段声音介绍自己");
            } else {
                tvVoiceDemo.setText(info.getVoiceTime() + "''");
            }
            // 工作时间
            tvWorkingTime.setText(info.displayTimeTxt());
            // 人设标签
            String tagsContents = info.displayTabsTxt();
            // The check uses CjkTextUtils.countWidth, while the cut keeps the first 6 chars and
            // appends "...".
            int byteCount = CjkTextUtils.countWidth(tagsContents);
            if (byteCount > 6){
                tagsContents = tagsContents.substring(0,6) + "...";
            }
            tvUrTabs.setText(tagsContents);
            // 收费
            tvChatCharge.setText(info.getPrice() + "奶糖/小时");
            // 陪聊能力
            String orderContent = info.getOrders();
            if (null!=orderContent){
                // Only one trailing ASCII or full-width comma is removed; for example, "A,B,"
                // becomes "A,B".
                if (orderContent.endsWith(",")||orderContent.endsWith("，")){
                    orderContent = orderContent.substring(0,orderContent.length()-1);
                }
            }
            int orderByteCount = CjkTextUtils.countWidth(orderContent);
            // Longer text is cut the same way as the tags, with "...等" appended.
            if (orderByteCount>6){
                orderContent = orderContent.substring(0,6) + "...等";
            }
            tvChatTypeSupport.setText(orderContent);
            // The listener is set again on each settings load so that it opens the latest priceH5.
            tvChatChargeQuestion.setOnClickListener((view)->openPriceH5(info,view));
        }
    }

    @Override
    protected void initView() {
        // Both view models are scoped to this activity through ViewModelProvider.
        familyCPViewModel = new ViewModelProvider(this).get(FamilyCPViewModel.class);
        cafeStaffSettingViewModel = new ViewModelProvider(this).get(CafeStaffSettingViewModel.class);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // Binding here makes the view fields usable by initData and initListener.
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog();
        TextViewUtils2.setBold(tvTitle);
        hideCafeStaffEntry();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_LOCATION) {
            String location = data.getStringExtra(EXTRA_LOCATION);
            tvLocation.setText(location);
            user = CurrentUser.getCurrentUser();
            user.setLocation(location);
            // The location is split into province and city only when it has a space. For example,
            // "广东 深圳" gives province 广东 and city 深圳. Without a space, only location changes and
            // the old province and city stay.
            if (!TextUtils.isEmpty(location.trim()) && location.contains(" ") && (location.split(" ").length > 1)) {
                user.setProvince(location.split(" ")[0]);
                user.setCity(location.split(" ")[1]);
            }
            saveUserInfo(user);
        } else if (requestCode == REQUEST_NICK_NAME) {
            String nickName = data.getStringExtra("name");
            tvNickName.setText(nickName);
            user = CurrentUser.getCurrentUser();
            user.setNick(nickName);
            saveUserInfo(user);
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            AlbumResultHelper parser = AlbumResultHelper.INSTANCE;
            List<String> list = parser.parseResult(data);
            if (list == null || list.isEmpty()) {
                return;
            }
            String path = list.get(0);

            parser.handleImage(this, path, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String localPath) {
                    updateAvatar(localPath);
                    // From Java, this Kotlin Function1 returns null in place of Unit.
                    return null;
                }
            }, new Function1<Disposable, Unit>() {
                @Override
                public Unit invoke(Disposable d) {
                    addDisposable(d);
                    return null;
                }
            });
        }
    }


    @Override
    protected int getLayoutId2() {
        // The layout whose views ButterKnife binds in initView.
        return R.layout.activity_myinfo;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initData, so no events reach this
        // destroyed activity.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    // region  EventBus

    /**
     * 刷新信息
     *
     * @param refresh
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CafeStaffSettingViewModel.RefreshStaffInfo refresh) {
        // A RefreshStaffInfo event reloads the staff settings, which come back through
        // showStaffSettings.
        presenter.loadSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(BackEvent backEvent) {
        // Reloads the avatar from the user field's headimage, with center and circle crops, and
        // reloads the pendant. This runs for every BackEvent, including the one saveUserInfo
        // posts.
        ImageLoaderManager.withContext(this).asBitmap().setUrl(user.getHeadimage()).setErrorResId(R.drawable.default_avatar).centerCrop().circleCrop().into(ivAvatar);
        AvatarPendantUtils.loadPendant(this, ivWear);
    }


    // endregion
}
