/*
 * Runs the launch splash screen for about two seconds and then routes the user onward. initData
 * reads the arguments built by newInstance, calls showSplash, and starts a 2000 ms timer that ends
 * in skipSplash. A logged-out user sees the bundled image with the text hidden. A logged-in user
 * triggers a companion-days request, and its success or failure both feed showCharacterInfo, which
 * sets visibility, the day text and fonts and loads the image through loadSplashImage. The view
 * fields bound in setupViews must be set before initData runs, because every display path writes
 * to them.
 */
package com.ralteto.mobile.hhjz.ui.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.event.LogoutEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.GestureLockStore;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.home.model.AllAdsModel;
import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.UnLockGestureActivity;
import com.ralteto.mobile.hhjz.ui.mine.bean.CharacterCompanionBean;
import com.ralteto.mobile.hhjz.ui.mine.bean.GestureLockBean;
import com.ralteto.mobile.hhjz.ui.mine.cache.AdSplashCache;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.FontUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SplashFragment extends BaseFragment {

    /**
     * Argument keys: the image key holds a URL string and the text key holds a serializable
     * SetupText. The umeng type uses the inline key "intent_umeng_type", which openHomeOrGesture
     * also uses as the extra name it passes on.
     */
    public static final String KEY_SPLASH_IMAGE = "intent_splash_image";
    public static final String KEY_SPLASH_TEXT = "intent_splash_text";

    /**
     * View references stay null until setupViews binds them.
     */
    private TextView callMeName;
    private TextView characterName;
    private TextView tipText1, tipText2;
    private TextView dayCount;
    private ImageView splashImage;
    private LinearLayout dayLayout;
    private LinearLayout dividerLayout;
    private View placeholderView;

    /**
     * Filled from the arguments in initData; loadSplashImage may replace splashImageUrl with a
     * cached or default URL.
     */
    private String umengType;
    private String splashImageUrl;
    private AllAdsModel.SetupText setupText;

    private void showSplash() {
        if (!CurrentUser.isLoggedIn()) {
            //未登录
            dividerLayout.setVisibility(View.INVISIBLE);
            splashImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.splash_summer)
                    .placeholder(R.drawable.splash_summer)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(splashImage);
            characterName.setVisibility(View.INVISIBLE);
            callMeName.setVisibility(View.INVISIBLE);
            dayLayout.setVisibility(View.INVISIBLE);
        } else {
            // Until the request answers, the views keep whatever state the layout gives them.
            requestCharacterInfo();
        }
    }

    /**
     * Fallback order is argument URL, then cached splash, then default. The offline check also
     * overrides a non-empty URL: with the argument set but no network, the default image is
     * loaded.
     */
    private void loadSplashImage() {
        if (TextUtils.isEmpty(splashImageUrl)) {
            splashImageUrl = AdSplashCache.getSplashImage();
        }
        if (TextUtils.isEmpty(splashImageUrl) || !NetworkUtils.isNetworkAvailable()) {
            splashImageUrl = AdSplashCache.getDefaultSplashImage();
        }
        LogUtils.logDebug("SplashFragment", "splashImage = " + splashImageUrl);
        // The bundled drawable shows as a placeholder until the URL loads, and also if it never
        // loads.
        Glide.with(this).load(splashImageUrl).placeholder(R.drawable.splash_summer).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(splashImage);
    }

    /**
     * Passes a null SetupText, so showCharacterInfo uses the "第N天" day-count form.
     */
    public static SplashFragment newInstance(String umengType, String splashImageUrl) {
        return newInstance(umengType, splashImageUrl, null);
    }

    public static SplashFragment newInstance(String umengType, String splashImageUrl, AllAdsModel.SetupText setupText) {
        Bundle args = new Bundle();
        args.putString("intent_umeng_type", umengType);
        args.putString(KEY_SPLASH_IMAGE, splashImageUrl);
        // A null SetupText is stored as is; initData then reads it back as null.
        args.putSerializable(KEY_SPLASH_TEXT, setupText);
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 展示角色陪伴信息
     *
     * @param bean 角色信息
     */
    private void showCharacterInfo(CharacterCompanionBean bean) {
        // A null bean comes from onFailure. The fallback shows the logged-in user's record days
        // and nickname with a fixed character name.
        if (bean == null) {
            dividerLayout.setVisibility(View.VISIBLE);
            characterName.setVisibility(View.VISIBLE);
            callMeName.setVisibility(View.VISIBLE);
            dayLayout.setVisibility(View.VISIBLE);
            splashImage.setVisibility(View.VISIBLE);
            loadSplashImage();
            tipText1.setText("第");
            tipText2.setText("天");
            dayCount.setText(String.valueOf(CurrentUser.getCurrentUser().getRecord_days()));
            dayCount.setTextColor(Color.parseColor("#fd8d32"));
            dayCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            dayCount.setTypeface(FontUtil.getDaodaoBoldTypeface());
            callMeName.setText(CurrentUser.getCurrentUser().getNick());
            characterName.setText("叨叨");
        } else {
            String self_nick = bean.self_nick;
            String role_nick = bean.role_nick;
            int companion_day = bean.companion_day;
            // If either nickname is present the full layout is shown; if both are empty, every
            // companion view and the image are set to GONE.
            if (!TextUtils.isEmpty(self_nick) || !TextUtils.isEmpty(role_nick)) {
                //有昵称
                dividerLayout.setVisibility(View.VISIBLE);
                characterName.setVisibility(View.VISIBLE);
                callMeName.setVisibility(View.VISIBLE);
                dayLayout.setVisibility(View.VISIBLE);
                splashImage.setVisibility(View.VISIBLE);
                loadSplashImage();
                // Server-supplied setup text replaces the "第N天" form: the tip texts are blanked
                // and the text is shown at 18sp in the other font instead of 36sp bold.
                if (setupText != null && !TextUtils.isEmpty(setupText.text)) {
                    tipText1.setText("");
                    tipText2.setText("");
                    dayCount.setText(setupText.text);
                    int textColor = Color.parseColor("#fd8d32");
                    // Catching RuntimeException covers an unparsable color string
                    // (IllegalArgumentException) as well as a null color, and the orange default
                    // is kept in both cases.
                    try {
                        textColor = Color.parseColor(setupText.color);
                    } catch (RuntimeException e) {
                        LogUtils.logDebug("SplashFragment", "setupText color invalid: " + setupText.color);
                    }
                    dayCount.setTextColor(textColor);
                    dayCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    dayCount.setTypeface(FontUtil.getCangerLianaiTypeface());
                } else {
                    tipText1.setText("第");
                    tipText2.setText("天");
                    dayCount.setText(String.valueOf(companion_day));
                    dayCount.setTextColor(Color.parseColor("#fd8d32"));
                    dayCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                    dayCount.setTypeface(FontUtil.getDaodaoBoldTypeface());
                }
                if (TextUtils.isEmpty(self_nick)) {
                    // An empty self nickname is shown as three spaces rather than as empty text.
                    callMeName.setText("   ");
                } else {
                    callMeName.setText(self_nick);
                }
                if (TextUtils.isEmpty(role_nick)) {
                    characterName.setText("");
                } else {
                    characterName.setText(role_nick);
                }
            } else {
                characterName.setVisibility(View.GONE);
                callMeName.setVisibility(View.GONE);
                dayLayout.setVisibility(View.GONE);
                splashImage.setVisibility(View.GONE);
                dividerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The 1000 ms timeout bounds the request so that a result can arrive before the 2000 ms timer
     * in initData leaves the screen.
     */
    private void requestCharacterInfo() {
        RetrofitManager.getInstance()
                .getAuthApi()
                .getCompanionDays()
                .timeout(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<CharacterCompanionBean>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        LogUtils.logDebug("SplashFragment", "onFailure");
                        showCharacterInfo(null);
                    }

                    @Override
                    protected void onSuccess(CharacterCompanionBean characterListBeanBean) {
                        LogUtils.logDebug("SplashFragment", "onSuccess");
                        showCharacterInfo(characterListBeanBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the subscription with addDisposable ties the request to the
                        // fragment's disposal, so a late response does not touch views through
                        // this subscription after disposal.
                        addDisposable(d);
                    }
                });


    }

    /**
     * 跳转至主页面或者登陆
     */
    private void skipSplash() {
        // A logged-out user goes to LoginActivity. The host activity is finished so that Back does
        // not return to the splash.
        if (!CurrentUser.isLoggedIn()) {
            //未登录
            startActivity(new Intent(getActivity(), LoginActivity.class));
            if (getActivity() != null) getActivity().finish();
            return;
        }
        openHomeOrGesture();
    }

    private void openHomeOrGesture() {
        Intent intent;
        GestureLockBean gestureLockBean = GestureLockStore.getGestureLock();
        // The unlock screen is used only when the lock is enabled and a password is stored; an
        // enabled lock with an empty password goes straight to HomeActivity.
        if (gestureLockBean.isOpen() && !TextUtils.isEmpty(gestureLockBean.getGesturePwd())) {
            intent = new Intent(getActivity(), UnLockGestureActivity.class);
        } else {
            intent = new Intent(getActivity(), HomeActivity.class);
        }
        // Forwards push_data from the intent that launched the host activity. It is null when
        // there is no activity or intent.
        intent.putExtra("push_data", getActivity() != null && getActivity().getIntent() != null
                ? getActivity().getIntent().getStringExtra("push_data") : null);
        intent.putExtra("intent_umeng_type", umengType);
        startActivity(intent);
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_splash;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Uses the same fade pair for enter, exit, pop-enter and pop-exit.
        return new FragmentAnimator(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out);
    }


    /**
     * callMeBegin and callMeEnd stay local because only their typeface is set and nothing changes
     * them later.
     */
    @Override
    protected void setupViews(View view) {
        dividerLayout = view.findViewById(R.id.divider);
        splashImage = view.findViewById(R.id.iv_splash);
        dayLayout = view.findViewById(R.id.ll_day);
        dayCount = view.findViewById(R.id.tv_day);
        tipText1 = view.findViewById(R.id.tv_tip1);
        tipText2 = view.findViewById(R.id.tv_tip2);
        callMeName = view.findViewById(R.id.tv_character_call_me);
        TextView callMeBegin = view.findViewById(R.id.tv_call_me_begin);
        TextView callMeEnd = view.findViewById(R.id.tv_call_me_end);
        characterName = view.findViewById(R.id.tv_character);
        tipText1.setTypeface(FontUtil.getCangerLianaiTypeface());
        tipText2.setTypeface(FontUtil.getCangerLianaiTypeface());
        characterName.setTypeface(FontUtil.getCangerLianaiTypeface());
        callMeName.setTypeface(FontUtil.getCangerLianaiTypeface());
        callMeBegin.setTypeface(FontUtil.getCangerLianaiTypeface());
        callMeEnd.setTypeface(FontUtil.getCangerLianaiTypeface());
    }


    @Override
    protected void initData() {
        Log.d("SplashFragment", "SplashFragment mainLogic");
        if (getArguments() != null) {
            umengType = getArguments().getString("intent_umeng_type");
            splashImageUrl = getArguments().getString(KEY_SPLASH_IMAGE);
            setupText = (AllAdsModel.SetupText) getArguments().getSerializable(KEY_SPLASH_TEXT);
        }
        showSplash();
        // The timer calls skipSplash whatever the network state. The companion info is therefore
        // visible only for whatever part of the 2000 ms remains after it arrives.
        addDisposable(Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        LogUtils.logDebug("SplashFragment", "超时跳转");
                        skipSplash();
                    }
                }));
        // Posted on every initData call, after the timer is scheduled.
        EventBusHelper.postEvent(new LogoutEvent());
    }

}
