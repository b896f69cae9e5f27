/*
 * Base screen that runs a fixed setup sequence in onCreate: subclasses name a layout and fill hook
 * methods, and the base sets the layout, finds the optional title-bar views and offers setters
 * that do nothing when a view is absent. A CompositeDisposable created in onCreate collects the
 * work from postDelayed and addDisposable and is disposed in onDestroy. A connectivity receiver is
 * registered only when a subclass asks for one. From Android O on the base context gets a Chinese
 * locale, and font scale through getResources is capped at 1.15. On Android 8.0 exactly, a
 * translucent or floating screen has its fixed orientation cleared by reflection.
 */
package com.ralteto.mobile.hhjz.library.base;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralteto.mobile.hhjz.library.R;
import com.ralteto.mobile.hhjz.library.utils.ActivityLifecycleUtil;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LocaleUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NetReceiver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity implements NetReceiver.OnNetChangeListener {
    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView backView;
    protected TextView saveView;
    protected View titleLine;
    protected View backgroundView;
    /**
     * Created in onCreate just before initParams, so postDelayed and addDisposable can only be
     * used from that point on.
     */
    protected CompositeDisposable disposables;
    /**
     * Non-null only when needsNetReceiver returned true during onCreate, which is how onDestroy
     * knows whether to unregister.
     */
    private NetReceiver netReceiver;

    public void postDelayed(long delayMillis, final Runnable run) {
        // Observable.timer emits once after delayMillis, so run is called a single time, on the
        // thread RxSchedulers.ioToMain delivers to; keeping the subscription here is what lets
        // onDestroy cancel it.
        disposables
                .add(Observable.timer(delayMillis,
                        TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                run.run();
                            }
                        }));
    }

    /**
     * 使用反射清除当前 Activity 固定的 {@link android.R.attr#screenOrientation}。
     *
     * @return {@code true} if the {@link android.R.attr#screenOrientation} of Activity has been removed
     * successfully, {@code false} otherwise.
     */
    private boolean clearFixedOrientation() {
        try {
            // Writes into the ActivityInfo object the framework keeps for this screen, so the
            // manifest orientation stops applying; any reflection failure is printed and reported
            // as false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断当前Activity是否是透明或悬浮的
     *
     * @return true表示当前Activity是透明的或悬浮的
     */
    @SuppressWarnings("unchecked")
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // The internal Window styleable array is resolved against this screen's theme and
            // passed to ActivityInfo's static isTranslucentOrFloating; if any step throws, the
            // result stays false and the orientation work-arounds are skipped.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    public void onFirstResume() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Before Android O the context is used as given; from O on it is wrapped by
        // LocaleUtils.setLocale with "zh", so this screen's resources resolve for that language.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LocaleUtils.setLocale(newBase, "zh"));
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * 在 super.onCreate 之前调用，8.0 上透明或悬浮的 Activity 清除固定的屏幕方向。
     */
    private void fixOrientationOnOreo() {
        // Exactly API 26; later releases are left alone.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                Log.i("setOrientation", "onCreate fixOrientation when Oreo, result = " + clearFixedOrientation());
            }
        }
    }

    /**
     * 布局中存在标题栏控件时，查找并初始化这些控件
     */
    protected void initTitleViews() {
        backgroundView = findViewById(R.id.commonBgView);
        // Every title-bar id is optional: findViewById returns null when the layout lacks it, null
        // fails instanceof, and the field stays null, which is why each setter below returns early
        // on null.
        if (findViewById(R.id.tv_title) instanceof TextView) {
            titleView = findViewById(R.id.tv_title);
        }
        if (findViewById(R.id.sub_title) instanceof TextView) {
            subTitleView = findViewById(R.id.sub_title);
        }
        // Against View this test only checks that the id was found.
        if (findViewById(R.id.title_line) instanceof View) {
            titleLine = findViewById(R.id.title_line);
        }
        if (findViewById(R.id.tv_back) instanceof TextView) {
            backView = findViewById(R.id.tv_back);
        }
        if (findViewById(R.id.tv_save) instanceof TextView) {
            saveView = findViewById(R.id.tv_save);
        }
        if (titleView != null) {
            TextViewUtils2.setBold(titleView);
        }
        // The save button is shown whenever the layout has one; setSaveVisible(false) hides it
        // again.
        if (saveView != null) {
            saveView.setVisibility(View.VISIBLE);
        }
        if (backView != null) {
            // Default back behaviour is onBack: hide the keyboard, then go back. setBackClickListener
            // replaces it.
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
        }
    }

    /** the layout; screens give it as getResId(), getLayoutId() or getLayoutResId() */
    protected int getLayoutId2() {
        // The first nonzero value wins, in the order getResId, getLayoutId, getLayoutResId; for
        // example 0, 0 and a layout id gives that layout. A subclass must override one of them,
        // since a result of 0 goes straight to setContentView.
        int id = getResId();
        if (id == 0) {
            id = getLayoutId();
        }
        return id != 0 ? id : getLayoutResId();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    /** The title bar's back button and the back key come here: hide the keyboard, then go back. */
    public void onBack() {
        KeyboardUtils.hideKeyboard(this);
        // Calls the super version directly; calling this class's onBackPressedSupport here would
        // loop back into onBack.
        super.onBackPressedSupport();
    }

    @Override
    public void onBackPressedSupport() {
        // Routes the back key into onBack, so a subclass that overrides onBack changes the key and
        // the title-bar button together.
        onBack();
    }

    /** onBack as the screens name it */
    public void goBack() {
        onBack();
    }

    /** Closes the screen. */
    public void closePage() {
        finish();
    }

    /** Shows the fragment in the container, in place of the one there. */
    public void replaceFragment(int containerId, androidx.fragment.app.Fragment fragment) {
        // commitAllowingStateLoss lets the change run even after state has been saved, at the cost
        // that it may be lost if the screen is later restored from that state.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    // The screens that host one fragment in a container call it addFragment or loadFragment.
    public void addFragment(int containerId, androidx.fragment.app.Fragment fragment) {
        // add keeps any fragment already in the container, so calling this twice stacks two
        // fragments there; replaceFragment removes the old one instead.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public void loadFragment(int containerId, androidx.fragment.app.Fragment fragment) {
        addFragment(containerId, fragment);
    }

    protected int getResId() {
        return 0;
    }

    protected void setBgColor(int resourceId) {
        if (backgroundView == null){
            return;
        }
        // The value goes to setBackgroundColor, so it is taken as a color value, not looked up as
        // a resource.
        backgroundView.setBackgroundColor(resourceId);
    }

    /**
     * 设置content view，布局由{@link #getLayoutId2()}提供
     */
    protected void setContentLayout() {
        setContentView();
    }

    /** the step setContentLayout runs; the data-binding bases replace it */
    protected void setContentView() {
        setContentView(getLayoutId2());
    }

    protected void setBackClickListener(View.OnClickListener listener) {
        if (backView == null){
            return;
        }
        backView.setOnClickListener(listener);
    }

    protected void setBackText(String backText) {
        if (backView == null){
            return;
        }
        // Drops the compound drawables, such as an arrow icon, so only the given text shows.
        backView.setCompoundDrawables(null, null, null, null);
        backView.setText(backText);
    }


    protected void setBackVisible(boolean visibility) {
        if (backView == null){
            return;
        }
        backView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public Resources getResources() {
        // Example: a system font scale of 1.3 is copied into a new Configuration as 1.15 and
        // applied to the same Resources object, so later calls read 1.15 and skip this branch;
        // scales up to 1.15 pass through unchanged.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        float fontScale = config.fontScale;
        if (fontScale > 1.15) {
            Configuration newConfig = new Configuration();
            newConfig.setTo(config);
            newConfig.fontScale = 1.15f;
            Resources rs = res;
            rs.updateConfiguration(newConfig, res.getDisplayMetrics());
            return rs;
        }
        return res;
    }

    protected void setSaveBackground(int drawableRes) {
        if (saveView == null){
            return;
        }
        saveView.setBackgroundResource(drawableRes);
        ViewGroup.LayoutParams params = saveView.getLayoutParams();
        if (params != null) {
            // Forces wrap_content so the view takes its size from its content and the background's
            // minimum size instead of a fixed size from the layout.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        saveView.setLayoutParams(params);
    }

    protected void setSaveIcon(int drawableRes) {
        if (saveView == null){
            return;
        }
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its minimum size first; the text is cleared so only the icon shows.
        Drawable drawable = getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        saveView.setCompoundDrawables(null, null, drawable, null);
        saveView.setText("");
    }

    protected void setSaveMarginRight(int pixel) {
        if (saveView == null){
            return;
        }
        // The cast requires saveView to sit directly in a ConstraintLayout; in any other parent it
        // throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) saveView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.rightMargin = pixel;
        }
        saveView.setLayoutParams(layoutParams);
    }

    protected void setSaveClickListener(View.OnClickListener listener) {
        if (saveView == null){
            return;
        }
        saveView.setOnClickListener(listener);
    }

    protected void setSaveText(String saveText) {
        if (saveView == null){
            return;
        }
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(saveText);
    }

    @Override
    public void onNetChange(int netWorkType) {
        // The default only logs the number passed in; subclasses that enable the receiver override
        // this to react.
        LogUtils.logDebug("BaseActivity", "onNetChange:" + netWorkType);
    }

    protected void setSaveTextColor(int color) {
        if (saveView == null){
            return;
        }
        saveView.setVisibility(View.VISIBLE);
        saveView.setTextColor(color);
    }

    protected void setSaveTextSize(float size) {
        if (saveView == null){
            return;
        }
        saveView.setVisibility(View.VISIBLE);
        saveView.setTextSize(size);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("BaseActivity1", "newConfig.fontScale=" + newConfig.fontScale);

        // getResources applies the 1.15 cap to this screen's Resources before the new
        // configuration is passed on.
        if (newConfig.fontScale > 1.15) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    protected boolean shouldSetStatusBarColor(){
        return true;
    }

    protected boolean shouldSetStatusBarTransparent(){
        // Both status-bar steps default to true, so by default setupStatusBar applies the color
        // and then makes the bar transparent.
        return isNeedTransparentStatus();
    }

    /** shouldSetStatusBarTransparent as the Kotlin screens name it */
    protected boolean isNeedTransparentStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fixOrientationOnOreo();
        super.onCreate(savedInstanceState);
        // Pushed before any hook runs, so the screen is already on ActivityStack while it
        // initializes.
        ActivityStack.getInstance().pushActivity(this);
        // Order matters: initParams runs before the layout exists, initData after it. Title views
        // are looked up only once the layout is set, and listeners are attached after initView.
        disposables = new CompositeDisposable();
        initParams(savedInstanceState);
        setContentLayout();
        initData(savedInstanceState);
        setupStatusBar();

        initTitleViews();
        initView();
        initListener2();
        mainLogic();
        // ActivityLifecycleUtil observes this screen's lifecycle events from here on.
        getLifecycle().addObserver(new ActivityLifecycleUtil());
        // 网络监听
        registerNetReceiver();
    }

    protected boolean needsNetReceiver(){
        // needsNetReceiver defaults to notifyNetChanged, which returns false, so no receiver is
        // registered unless a subclass overrides one of the two.
        return notifyNetChanged();
    }

    protected boolean notifyNetChanged() {
        return false;
    }

    private void registerNetReceiver() {
        if (needsNetReceiver()) {
            IntentFilter filter = new IntentFilter();
            // Listens for connectivity-change broadcasts, with this screen set as the receiver's
            // listener so it is the target of onNetChange.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netReceiver = new NetReceiver();
            netReceiver.setOnNetChangeListener(this);
            registerReceiver(netReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; the steps below then release the disposables, the receiver
        // and the stack entry.
        super.onDestroy();
        if (disposables != null){
            // Cancels pending postDelayed runs so they never reach a destroyed screen.
            disposables.dispose();
        }
        if (netReceiver != null){
            unregisterReceiver(netReceiver);
        }
        // Counterpart of pushActivity in onCreate.
        ActivityStack.getInstance().finishActivity(this);
    }

    protected void setSaveVisible(boolean visibility) {
        if (saveView == null){
            return;
        }
        saveView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setupStatusBar() {
        if (shouldSetStatusBarColor()){
            StatusBarUtils.setColor(this, 0, null);
        }
        if (shouldSetStatusBarTransparent()){
            StatusBarUtils.setTransparent(this);
        }
    }

    protected void setSubTitleColor(int colorId) {
        if (subTitleView == null){
            return;
        }
        subTitleView.setTextColor(colorId);
    }

    protected void setSubTitleLeftIcon(int rId) {
        if (subTitleView == null){
            return;
        }
        Drawable drawable = getResources().getDrawable(rId);
        // Both bounds use the intrinsic height, so the icon is drawn square at that height: a 24
        // by 16 drawable is shown as 16 by 16, with a 4 dp gap to the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicHeight(), drawable.getIntrinsicHeight());
        subTitleView.setCompoundDrawables(drawable, null, null, null);
        subTitleView.setCompoundDrawablePadding(DensityUtils.dp2px(4.0F));
    }

    /**
     * 8.0 上透明或悬浮的 Activity 不设置 {@link android.R.attr#screenOrientation}。
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same Android 8.0 test as fixOrientationOnOreo; for translucent or floating screens the
        // request is dropped without any error.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                Log.i("setRequestedOrientation", "avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    protected void setSubTitleRightIcon(int rId) {
        if (subTitleView == null){
            return;
        }
        Drawable drawable = getResources().getDrawable(rId);
        drawable.setBounds(0, 0, drawable.getIntrinsicHeight(), drawable.getIntrinsicHeight());
        subTitleView.setCompoundDrawables(null, null, drawable, null);
        subTitleView.setCompoundDrawablePadding(DensityUtils.dp2px(4.0F));
    }

    protected void setSubTitleText(String subTitle) {
        if (subTitleView == null){
            return;
        }
        subTitleView.setText(subTitle);
    }

    protected void setSubTitleVisible(boolean visibility) {
        if (subTitleView == null){
            return;
        }
        subTitleView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    protected void setTitleLineVisible(boolean visibility) {
        if (titleLine == null){
            return;
        }
        titleLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Hook called after initView and before mainLogic.
     */
    protected void initListener2() {
    }

    /** runs after initView and initListener2: the screen's first loads */
    protected void mainLogic() {
    }

    protected abstract void initView();

    protected void adjustTopMargin() {
        if (backgroundView == null){
            return;
        }
        // Moves the background view down by the status-bar height, for screens whose content
        // starts under a transparent bar. Only linear, constraint, relative and frame parents get
        // the margin; other params are set back unchanged.
        int topMargin = DensityUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = topMargin;
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).topMargin = topMargin;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = topMargin;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = topMargin;
        }
        backgroundView.setLayoutParams(layoutParams);
    }


    protected void setTitleText(String title) {
        if (titleView == null){
            return;
        }
        titleView.setText(title);
    }

    protected void setTitleVisible(boolean visibility) {
        if (titleView == null){
            return;
        }
        titleView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 用于获取需要注入的参数，在{@link #setContentLayout()}之前调用。
     */
    protected void initParams(Bundle savedInstanceState){

    }

    /**
     * 用于初始化数据，在{@link #setContentLayout()}之后、{@link #initView()}之前调用。
     */
    protected void initData(Bundle savedInstanceState){

    }

    public void onReady2(){

    }

    /** no-ops for the MvpView contract that MVP screens implement; a screen may show its own */
    public void showProgress() {
    }

    public void hideProgress() {
    }
}
