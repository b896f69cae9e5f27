/*
 * Base for screens built on Fragmentation's SupportFragment. onAttach stores the host
 * BaseActivity, onCreate makes the CompositeDisposable that onDestroy disposes, and onCreateView
 * inflates the layout chosen by getLayoutId3. onViewCreated then runs bindViews, setupViews and
 * initData in that order, so initView and mainLogic already see the bound title-bar views. The
 * title-bar setters act on the optional views that bindViews found, and do nothing when a layout
 * lacks them. The delay, countdown and thread helpers put their subscriptions in the shared
 * disposables, which ties their work to the fragment's life and needs onCreate to have run first.
 */
package com.ralteto.mobile.hhjz.library.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralteto.mobile.hhjz.library.R;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {
    /**
     * Set in onCreateView to the inflated layout; null before that.
     */
    public View rootView;
    /**
     * The host, cast in onAttach; it is the same object as mActivity.
     */
    protected BaseActivity activity;
    /**
     * Per-instance flag that is not saved in the Bundle, so a recreated fragment calls
     * onFirstResume again.
     */
    private boolean resumedOnce;
    // The Kotlin screens read the host as mActivity.
    protected BaseActivity mActivity;
    /**
     * Created in onCreate and disposed in onDestroy. A disposed CompositeDisposable disposes
     * anything added to it later at once, so helpers called after onDestroy do nothing.
     */
    protected CompositeDisposable disposables;
    /**
     * Optional views found by bindViews. Each stays null when the layout has no matching view,
     * which turns its setters into no-ops.
     */
    protected View commonBgView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected View titleLine;
    protected TextView backView;
    protected TextView saveView;

    public interface TimerCallback {
        /**
         * Receives the 0-based tick index from startCountdown.
         */
        void onTick(Long tick);

        void onFinish();
    }

    /**
     * 布局文件资源ID
     */
    protected int getLayoutId3() {
        // The lookup order is getResId, then getLayoutId, then getLayoutResId, and the first
        // non-zero id wins. For example, getResId returning 0 and getLayoutId returning R.layout.x
        // gives R.layout.x without asking getLayoutResId. One of the three must return a real
        // layout.
        int id = getResId();
        if (id == 0) {
            id = getLayoutId();
        }
        return id != 0 ? id : getLayoutResId();
    }

    /** getLayoutId3 as the screens name it */
    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    /** Opens the fragment over this one, in the same container; popFragment comes back. */
    public void startFragment(ISupportFragment fragment) {
        start(fragment);
    }

    /** Back to the fragment this one was started from; the first one closes the screen. */
    public void popFragment() {
        // The count is taken on the manager that holds this fragment. Zero means nothing was
        // started over the first fragment, so the host closes instead.
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /** The host screen's back: hide the keyboard, pop a started fragment or close the screen. */
    public void goBack() {
        activity.onBack();
    }

    /** Closes the host screen. */
    public void finish() {
        activity.finish();
    }

    /**
     * Same as finish.
     */
    public void closePage() {
        finish();
    }

    /** Runs once, on the first onResume. */
    public void onFirstResume() {
    }

    /** The fragment became visible to the user (Fragmentation's onSupportVisible). */
    public void onVisible() {
    }

    /**
     * Called from onSupportInvisible; empty by default.
     */
    public void onInvisible() {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        onVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        onInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumedOnce) {
            resumedOnce = true;
            onFirstResume();
        }
    }

    /** Shows the fragment in the container, in place of the one there. */
    public void replaceFragment(int containerId, androidx.fragment.app.Fragment fragment) {
        // Uses the child manager, so containerId must be a view inside this fragment's layout.
        // commitAllowingStateLoss lets the swap happen after state is saved, at the cost that it
        // may be lost on restore.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** the layout as Kotlin screens give it */
    protected int getResId() {
        return 0;
    }

    /**
     * 在布局加载后执行
     */
    protected void onInflated(Bundle saveInstanceState) {
    }

    /**
     * 初始化UI
     */
    protected void setupViews(View rootView) {
        // The default forwards to initView, so either name can be overridden.
        initView(rootView);
    }

    /** setupViews as Kotlin screens name it */
    protected void initView(View rootView) {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // The default forwards to mainLogic. It runs last in onViewCreated, after the views are
        // bound.
        mainLogic();
    }

    /** initData as Kotlin screens name it */
    protected void mainLogic() {
    }

    protected void setStatusBarTopMargin(View ui) {
        if (ui == null) {
            return;
        }
        // Replaces the top margin rather than adding to it, so repeated calls still leave one
        // status-bar height. Other LayoutParams types keep their margin, but setLayoutParams still
        // runs.
        int statusBarHeight = DensityUtils.getStatusBarHeight(activity);
        ViewGroup.LayoutParams layoutParams = ui.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = statusBarHeight;
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).topMargin = statusBarHeight;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = statusBarHeight;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = statusBarHeight;
        }
        ui.setLayoutParams(layoutParams);
    }

    protected TextView getTitleView() {
        if (titleView == null) {
            return null;
        }
        return titleView;
    }

    protected void addStatusBarPadding(View ui) {
        if (ui == null) {
            return;
        }
        int statusBarHeight = DensityUtils.getStatusBarHeight(activity);
        // Adds to the current top padding, so each call grows it. With 8px of padding and a 24px
        // status bar the result is 32, and a second call gives 56.
        ui.setPadding(ui.getPaddingLeft(), ui.getPaddingTop() + statusBarHeight, ui.getPaddingRight(), ui.getPaddingBottom());
    }

    public void runDelayed(long delayMillis, final Runnable task) {
        // Needs disposables from onCreate. Disposing in onDestroy cancels a task whose delay has
        // not yet passed. The threads come from RxSchedulers.applySchedulers.
        disposables.add(Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        task.run();
                    }
                }));
    }

    protected void runOnMainThread(@NonNull final Runnable task) {
        // The task runs inside subscribe on the main thread. The subscription is kept so that
        // onDestroy can cancel it if it has not yet run.
        disposables.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> emitter) throws Exception {
                task.run();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe());
    }

    protected void setCommonBgColor(int color) {
        if (commonBgView == null) {
            return;
        }
        commonBgView.setBackgroundColor(color);
    }

    protected void setTitle(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
    }

    protected void setBackIcon(int iconId) {
        if (backView == null) {
            return;
        }
        // Zero removes the drawable and keeps the text. Any other id shows only the icon, with
        // bounds set to its minimum size, because setCompoundDrawables draws nothing without
        // bounds.
        if (iconId == 0) {
            backView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(iconId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backView.setCompoundDrawables(drawable, null, null, null);
            backView.setText("");
        }
    }

    protected void setBackClickListener(View.OnClickListener l) {
        if (backView == null) {
            return;
        }
        backView.setOnClickListener(l);
    }

    protected void setBackText(String text) {
        if (backView == null) {
            return;
        }
        // The drawables are cleared so that the text shows alone.
        backView.setCompoundDrawables(null, null, null, null);
        backView.setText(text);
    }

    protected void setSubtitle(String title) {
        if (subtitleView == null) {
            return;
        }
        subtitleView.setText(title);
    }

    protected void setSubtitleVisible(boolean visible) {
        if (subtitleView == null) {
            return;
        }
        subtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setTitleColor(int color) {
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(color);
    }

    protected void setTitleLineVisible(boolean visible) {
        if (titleLine == null) {
            return;
        }
        titleLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void bindViews(View rootView) {
        commonBgView = rootView.findViewById(R.id.commonBgView);
        // The instanceof test rejects both a missing view (null) and a view of another type under
        // the same id.
        if (rootView.findViewById(R.id.tv_title) instanceof TextView) {
            titleView = rootView.findViewById(R.id.tv_title);
        }
        if (rootView.findViewById(R.id.sub_title) instanceof TextView) {
            subtitleView = rootView.findViewById(R.id.sub_title);
        }
        if (rootView.findViewById(R.id.title_line) instanceof View) {
            titleLine = rootView.findViewById(R.id.title_line);
        }
        if (rootView.findViewById(R.id.tv_back) instanceof TextView) {
            backView = rootView.findViewById(R.id.tv_back);
        }
        if (rootView.findViewById(R.id.tv_save) instanceof TextView) {
            saveView = rootView.findViewById(R.id.tv_save);
        }
        if (titleView != null) {
            TextViewUtils2.setBold(titleView);
        }
        // A Save view that is present in the layout is made visible before any setter is called.
        if (saveView != null) {
            saveView.setVisibility(View.VISIBLE);
        }
        if (null != backView) {
            // The default back action hides the keyboard and closes the host. setupViews runs
            // after bindViews, so a setBackClickListener call there replaces this listener.
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard(activity);
                    activity.finish();
                }
            });
        }
    }

    protected void setSaveIcon(int iconId) {
        if (saveView == null) {
            return;
        }
        // Unlike setBackIcon there is no zero case, so the id must name a drawable. The icon goes
        // on the right and the text is cleared.
        Drawable drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        saveView.setCompoundDrawables(null, null, drawable, null);
        saveView.setText("");
    }

    protected void setSaveClickListener(View.OnClickListener l) {
        if (saveView == null) {
            return;
        }
        saveView.setOnClickListener(l);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity fails this cast.
        activity = (BaseActivity) context;
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses set up presenters in onInflated, which runs here, before onViewCreated.
        rootView = inflater.inflate(getLayoutId3(), container, false);
        onInflated(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all pending helper tasks and countdowns after the fragment's own teardown.
        disposables.dispose();
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Order matters: the views are bound before setupViews and initData use them.
        bindViews(rootView);
        setupViews(rootView);
        initData();
    }

    /**
     * Waits countTime ms, then ticks every countInterval ms with values 0, 1, … and stops after
     * targetCount ticks. For example (1000, 1000, 60) ticks 0..59 over a minute, then calls
     * onFinish. onFinish also runs if the returned disposable or the fragment is disposed.
     */
    public Disposable startCountdown(long countTime, int countInterval, int targetCount, final TimerCallback callback) {
        // take(targetCount) ends the stream after that many ticks. A targetCount of 0 completes at
        // once, so onFinish runs with no tick. doFinally also runs on an error.
        Disposable disposable = Observable.interval(countTime, countInterval, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.<Long>applySchedulers())
                .take(targetCount)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        callback.onFinish();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        callback.onTick(aLong);
                    }
                });
        // Kept in disposables so that onDestroy stops it; the caller may also dispose it early.
        disposables.add(disposable);
        return disposable;
    }

    protected void setSaveText(String text) {
        if (saveView == null) {
            return;
        }
        // Setting the text, colour or size also makes the view visible.
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(text);
    }

    protected void setSaveTextColor(int color) {
        if (saveView == null) {
            return;
        }
        saveView.setVisibility(View.VISIBLE);
        saveView.setTextColor(color);
    }

    /**
     * Ties an outside subscription to the fragment's life; it is disposed in onDestroy.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void setSaveTextSize(float textSize) {
        if (saveView == null) {
            return;
        }
        saveView.setVisibility(View.VISIBLE);
        saveView.setTextSize(textSize);
    }

    protected void setSaveVisible(boolean visible) {
        if (saveView == null) {
            return;
        }
        saveView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty defaults for subclasses that show a loading indicator.
     */
    public void showProgress() {
    }

    public void hideProgress() {
    }

    protected void applyCommonBgTopMargin() {
        if (commonBgView == null) {
            return;
        }
        // The same top-margin replacement as setStatusBarTopMargin, applied to commonBgView.
        int statusBarHeight = DensityUtils.getStatusBarHeight(activity);
        ViewGroup.LayoutParams layoutParams = commonBgView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = statusBarHeight;
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).topMargin = statusBarHeight;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = statusBarHeight;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = statusBarHeight;
        }
        commonBgView.setLayoutParams(layoutParams);
    }

    public void runInBackground(@NonNull final Runnable task) {
        // Runs the task on the io scheduler and delivers no result back. onDestroy disposes the
        // subscription.
        disposables.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> emitter) throws Exception {
                task.run();
            }
        }).subscribeOn(Schedulers.io()).subscribe());
    }
}
