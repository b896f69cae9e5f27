/*
 * Hosts a two-tab screen that switches one container between a training fragment and a
 * review-record fragment, and restyles the title bar as the training content scrolls.
 * initListener2 reads the intent extras and builds both fragments, and then loadReviewStars asks
 * the server whether there is review work. Only when there is does the tab switcher replace the
 * plain page title. The training fragment reports its scroll offset into currentIndex, and
 * applyScrollStyle combines that offset with hasPendingReview to choose light or dark title-bar
 * styling. Tapping the review tab while its red dot shows reports the tip as clicked and hides the
 * dot.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStar;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStarWrapper;
import com.ralteto.mobile.hhjz.ui.train.fragment.ReviewRecordFragment;
import com.ralteto.mobile.hhjz.ui.train.fragment.TrainMainFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrainAndReviewActivity extends BaseActivity {

    /**
     * Carries a serialized DotEntity rather than a boolean; the red dot is shown only when the
     * extra is present and its style is nonzero.
     */
    public static final String INTENT_IS_SHOW_REVIEW_DOT = "intent_is_show_review_dot";
    /**
     * Read as an int defaulting to 0 and forwarded unchanged in the training fragment's arguments
     * under the same key.
     */
    public static final String INTENT_INDEX = "intent_index";

    private ConstraintLayout rootLayout;
    private TextView ruleView;
    private TextView pageTitleView;
    private TextView titleBackView;
    private RelativeLayout typeLayout;
    private TextView trainTab;
    private TextView reviewTab;
    private TextView reviewDotView;

    //创作
    private TrainMainFragment trainFragment;
    //审核
    private ReviewRecordFragment reviewFragment;
    /**
     * Last scroll offset reported by the training fragment; it is reapplied when returning to the
     * training tab so the title bar matches that page's scroll.
     */
    private int currentIndex;
    /**
     * Holds only the review-stars request so onDestroy can cancel it; the dot request is tracked
     * through addDisposable instead.
     */
    private Disposable disposable;
    /**
     * Becomes true when stars or pending or guard friends exist; it decides whether
     * applyScrollStyle restyles the tabs or toggles the plain title, and showTrainTab clears it.
     */
    private boolean hasPendingReview = false;
    /**
     * Used by the rule button on the review tab, but only after setCustomRuleUrl has set
     * hasCustomRuleUrl.
     */
    private String customRuleUrl = "https://m.daodaojizhang.com/article/webshow/20";
    private String trainRuleUrl = "https://m.daodaojizhang.com/article/webshow/3";

    private boolean hasCustomRuleUrl = false;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_train_and_review;
    }

    @Override
    protected boolean shouldSetStatusBarTransparent() {
        return false;
    }

    @Override
    protected boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * When true, a successful star load with review work switches straight to the review tab.
     */
    private boolean openAuditStar;

    @Override
    protected void initListener2() {
        int index = getIntent().getIntExtra(INTENT_INDEX, 0);
        openAuditStar = getIntent().getBooleanExtra("open_audit_star", false);
        reviewDot = (DotEntity) getIntent().getSerializableExtra(INTENT_IS_SHOW_REVIEW_DOT);
        // Touches reviewDotView, so bindViews must already have run.
        reviewDotView.setVisibility(reviewDot == null || reviewDot.style == 0 ? View.GONE : View.VISIBLE);

        trainFragment = new TrainMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_INDEX, index);
        trainFragment.setArguments(bundle);
        // Each reported offset is stored and immediately applied, so the title bar tracks the
        // training page as it scrolls.
        trainFragment.setOffsetListener(new TrainMainFragment.OffsetListener() {
            @Override
            public void onOffset(int offset) {
                currentIndex = offset;
                applyScrollStyle(offset);
            }
        });
        reviewFragment = new ReviewRecordFragment();
        // Both fragments are loaded at once and position 0, the training fragment, is shown first;
        // the review fragment is reachable only after the tab switcher is made visible.
        loadMultipleRootFragment(R.id.container, 0, trainFragment, reviewFragment);
        loadReviewStars();
    }


    private DotEntity reviewDot;

    private void requestReviewDot() {

        // With no dot extra, the request sends tips_type 0.
        int tips_type = reviewDot == null ? 0 : reviewDot.tips_type;

        // On success the dot is hidden and the returned entity is saved through the dot helper; a
        // failure is ignored and leaves the dot showing.
        RetrofitManager.getInstance().getAuthApi().clickUserTips(3, tips_type)
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<DotEntity>() {
                    @Override
                    protected void onFailure(String errMsg) {
                    }

                    @Override
                    protected void onSuccess(DotEntity dotEntity) {
                        //隐藏审核红点
                        reviewDotView.setVisibility(View.GONE);
                        HelperRegistry.getDotHelper().saveDot(dotEntity);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Goes through addDisposable rather than the disposable field, so it does
                        // not replace the star request's handle.
                        addDisposable(d);
                    }
                });
    }

    /**
     * 加载审核明星数据
     */
    private void loadReviewStars() {
        RetrofitManager.getInstance().getAuthApi().getReviewStarDetail()
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<ReviewStarWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so onDestroy can cancel the request if the screen closes before the
                        // response arrives.
                        disposable = d;
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        ToastUtils.showShort(errMsg);
                    }

                    @Override
                    protected void onSuccess(ReviewStarWrapper reviewStarWrapper) {
                        // A null wrapper or null reviewStar changes nothing, leaving the layout as
                        // it was inflated.
                        if (reviewStarWrapper != null && reviewStarWrapper.reviewStar != null) {
                            long reviewStarAmount = HelperRegistry.getUStarRepository().countStarsByIdAndRole(CurrentUser.getUserId());
                            ReviewStar reviewStar = reviewStarWrapper.reviewStar;
                            List<ReviewRecord.StarBean> pendingFriends = reviewStar.pendingFriends;
                            List<ReviewRecord.StarBean> guardFriends = reviewStar.guardFriends;
                            // Missing lists are treated as empty so the counts below are 0 rather
                            // than a null dereference.
                            if (pendingFriends == null) {
                                pendingFriends = new ArrayList<>();
                            }
                            if (guardFriends == null) {
                                guardFriends = new ArrayList<>();
                            }
                            int reviewCount = pendingFriends.size();
                            int guardCount = guardFriends.size();
                            // Any single source is enough; for example, 0 local stars, 0 pending
                            // and 2 guard friends still gives true.
                            hasPendingReview = reviewStarAmount > 0 || reviewCount > 0 || guardCount > 0;
                            if (hasPendingReview) {
                                pageTitleView.setVisibility(View.GONE);
                                typeLayout.setVisibility(View.VISIBLE);

                                if (openAuditStar) {
                                    trainTab.setSelected(false);
                                    reviewTab.setSelected(true);
                                    ruleView.setText("审核规则");
                                    showHideFragment(reviewFragment);
                                    // Offset 0 puts the title bar back into its transparent style
                                    // with white back icon for the review page.
                                    applyScrollStyle(0);
                                }
                            } else {
                                pageTitleView.setVisibility(View.VISIBLE);
                                typeLayout.setVisibility(View.GONE);
                                // The plain title starts invisible and becomes opaque only once
                                // applyScrollStyle sees an offset above 150.
                                pageTitleView.setAlpha(0f);
                            }
                        }
                    }
                });
    }


    /**
     * Must run before any other method here, since all of them dereference these fields.
     */
    private void bindViews() {
        ruleView = findViewById(R.id.tv_rule);
        pageTitleView=findViewById(R.id.tv_title);
        rootLayout = findViewById(R.id.root);
        titleBackView= findViewById(R.id.back);
        typeLayout=findViewById(R.id.rl_type);
        trainTab=findViewById(R.id.tv_train);
        reviewTab=findViewById(R.id.tv_review);
        reviewDotView=findViewById(R.id.tv_review_dot);

        StatusBarUtils.fitStatusBar(rootLayout);
        // Starts the title-bar background at alpha 1 of 255, so it is almost transparent until
        // scrolling raises it.
        rootLayout.getBackground().mutate().setAlpha(1);
        trainTab.setSelected(true);
    }

    /**
     * Splits at an offset of 150. At or below it, the background alpha scales linearly with the
     * offset, and the white back icon and white status-bar text are used. Above it, the background
     * is fully opaque and the dark back icon and dark status-bar text are used. Tab backgrounds
     * and text colours change only while the tab switcher is shown; otherwise only the plain
     * title's alpha is set, to 0 or 1.
     */
    private void applyScrollStyle(int offset) {
        if (offset <= 150) {
            StatusBarUtils.setWhiteStatusBarText(TrainAndReviewActivity.this);
            ruleView.setTextColor(Color.parseColor("#917fb3"));
            // 标题栏背景随滑动距离渐显
            rootLayout.getBackground().mutate().setAlpha((int) (offset / 150f * 255));
            Drawable drawableLeft = getResources().getDrawable(R.drawable.white_back);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            titleBackView.setCompoundDrawables(drawableLeft, null, null, null);
            if (hasPendingReview) {
                trainTab.setBackground(getResources().getDrawable(R.drawable.selector_btn_train_default_type));
                reviewTab.setBackground(getResources().getDrawable(R.drawable.selector_btn_train_default_type));
                typeLayout.setBackground(getResources().getDrawable(R.drawable.shape_btn_train_default_type));
                // The first colour goes to the selected tab and the second to the other one.
                int[] colors = new int[]{getResources().getColor(R.color.first_title), Color.WHITE};
                int[][] states = new int[2][];
                states[0] = new int[]{android.R.attr.state_selected};
                states[1] = new int[]{-android.R.attr.state_checked};
                ColorStateList colorStateList = new ColorStateList(states, colors);
                trainTab.setTextColor(colorStateList);
                reviewTab.setTextColor(colorStateList);
            } else {
                pageTitleView.setAlpha(0f);
            }
        } else {
            StatusBarUtils.setDarkStatusBarText(TrainAndReviewActivity.this);
            ruleView.setTextColor(Color.parseColor("#9196a1"));
            rootLayout.getBackground().mutate().setAlpha(255);
            Drawable drawableLeft = getResources().getDrawable(R.drawable.back);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            titleBackView.setCompoundDrawables(drawableLeft, null, null, null);

            if (hasPendingReview) {
                trainTab.setBackground(getResources().getDrawable(R.drawable.selector_btn_train_type));
                reviewTab.setBackground(getResources().getDrawable(R.drawable.selector_btn_train_type));
                typeLayout.setBackground(getResources().getDrawable(R.drawable.shape_btn_train_type));
                int[] colors = new int[]{Color.WHITE, Color.parseColor("#9196a1")};
                int[][] states = new int[2][];
                states[0] = new int[]{android.R.attr.state_selected};
                states[1] = new int[]{-android.R.attr.state_checked};
                ColorStateList colorStateList = new ColorStateList(states, colors);
                trainTab.setTextColor(colorStateList);
                reviewTab.setTextColor(colorStateList);
            } else {
                pageTitleView.setAlpha(1f);


            }
        }
    }


    @Override
    protected void initView() {
        // Views are bound before listeners are attached because initListener dereferences them.
        bindViews();
        initListener();
    }

    private void initListener() {
        titleBackView.setOnClickListener(v -> finish());
        ruleView.setOnClickListener(v -> {
            Intent intent = new Intent(TrainAndReviewActivity.this, BrowserActivity.class);
            // On the review tab the button does nothing until setCustomRuleUrl has supplied a URL.
            if(trainTab.isSelected()){
                intent.putExtra("url", trainRuleUrl);
                startActivity(intent);
            } else if(hasCustomRuleUrl){
                intent.putExtra("url", customRuleUrl);
                startActivity(intent);
            }
        });

        // throttleFirst drops any further taps within 500 ms of the first.
        RxView.clicks(trainTab).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        trainTab.setSelected(true);
                        reviewTab.setSelected(false);
                        ruleView.setText("创作规则");
                        showHideFragment(trainFragment);
                        // Restores the title styling for the training page's last known scroll
                        // offset.
                        applyScrollStyle(currentIndex);
                    }
                });
        RxView.clicks(reviewTab).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        trainTab.setSelected(false);
                        reviewTab.setSelected(true);
                        ruleView.setText("审核规则");
                        showHideFragment(reviewFragment);
                        // Resets the title bar to offset 0 after 50 ms on the main thread; any
                        // error from the timer is swallowed.
                        Observable.timer(50, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        applyScrollStyle(0);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                });
                        // The request goes out only while the dot is visible; a successful
                        // response hides it, so later taps skip the call.
                        if(reviewDotView.getVisibility() == View.VISIBLE){
                            requestReviewDot();
                        }
                    }
                });
    }

    /**
     * Falls back to the single-page layout. hasPendingReview is cleared before applyScrollStyle
     * runs, so that call toggles the title alpha instead of restyling the tabs. The switcher is
     * then hidden, the title forced to alpha 0, and the training fragment asked to show its
     * no-review banner.
     */
    public void showTrainTab() {
        hasPendingReview = false;
        trainTab.setSelected(true);
        reviewTab.setSelected(false);
        ruleView.setText("创作规则");
        showHideFragment(trainFragment);
        applyScrollStyle(currentIndex);
        pageTitleView.setVisibility(View.VISIBLE);
        typeLayout.setVisibility(View.GONE);
        pageTitleView.setAlpha(0f);
        trainFragment.showNoReviewBanner();
    }

    /**
     * Supplies the URL that the rule button opens on the review tab and enables that button.
     */
    public void setCustomRuleUrl(String url) {
        customRuleUrl = url;
        hasCustomRuleUrl = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the review-stars request is cancelled here; the dot request is left to
        // addDisposable's tracking.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
