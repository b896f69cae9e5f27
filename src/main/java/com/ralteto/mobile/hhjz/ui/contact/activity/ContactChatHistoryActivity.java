/*
 * Shows one contact's history screen: a collapsing header with avatar, name and a together-days
 * line, above two tabbed pages backed by fragments for the same contact. initView binds the views,
 * reads the UStar from the launching intent and finishes if it is absent, then builds the tabs and
 * wires clicks and scrolling. mainLogic fills the header once a contact is present. EventBus
 * events can collapse the header, close the screen, or swap in an updated copy of the contact, and
 * onDestroy undoes the registration and the view binding.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.UStarResultEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.adapter.CCHPagerAdapter;
import com.ralteto.mobile.hhjz.ui.contact.contract.ContactChatHistoryContract;
import com.ralteto.mobile.hhjz.ui.contact.event.ContactChatEvent;
import com.ralteto.mobile.hhjz.event.ScrollEvent;
import com.ralteto.mobile.hhjz.ui.contact.fragment.GiftListFragment;
import com.ralteto.mobile.hhjz.ui.contact.fragment.VoteListFragment;
import com.ralteto.mobile.hhjz.ui.contact.presenter.ContactChatHistoryPresenter;
import com.ralteto.mobile.hhjz.ui.contact.utils.ContactHelper;
import com.ralteto.mobile.hhjz.ui.common.widget.span.CustomTypefaceSpan;
import com.ralteto.mobile.hhjz.ui.contact.widget.TitleNavigatorAdapter;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactChatHistoryActivity extends MvpBaseActivity<ContactChatHistoryContract.IPresenter> implements ContactChatHistoryContract.ContactChatHistoryView {

    /**
     * Intent extra key; its value must be a Serializable UStar, or the screen shows an error toast
     * and finishes.
     */
    public static final String EXTRA_CONTACT = "extra_contact";

    private Unbinder unbinder;
    @BindView(io.rong.imkit.R.id.rootView)
    CoordinatorLayout rootView;
    @BindView(R.id.ab_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.ib_edit)
    ImageButton ibEdit;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.mi_indicator)
    MagicIndicator miIndicator;
    @BindView(R.id.vp_page)
    ViewPager viewPager;

    /**
     * Titles and fragments are kept in the same order, so a tab index picks the page at that
     * index.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>(tabTitles.size());

    /**
     * Set from the intent in initView and replaced only by an update event that carries the same
     * autokid.
     */
    private UStar star;

    private void setupTabs() {
        tabTitles.clear();
        tabTitles.add("心动");
        tabTitles.add("礼物");

        // The navigator adapter reports tab clicks through selectTab, and ViewPagerHelper below
        // feeds pager scrolling back into the indicator, which keeps the two in step.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new TitleNavigatorAdapter(tabTitles, this::selectTab));

        miIndicator.setNavigator(commonNavigator);

        fragments.clear();
        fragments.add(VoteListFragment.Companion.newInstance(star));
        fragments.add(GiftListFragment.Companion.newInstance(star));
        CCHPagerAdapter pagerAdapter = new CCHPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        ViewPagerHelper.bind(miIndicator, viewPager);
    }

    /**
     * Declared to throw so that it fits RxJava's Consumer for the click subscription.
     */
    private void onBackClicked(Object o) throws Exception {
        finish();
    }

    private void onEditClicked(Object o) throws Exception {
        // The event is posted before StarInfoActivity starts, so subscribers hear of the edit
        // first.
        EventBusHelper.postEvent(new ContactChatEvent());
        StatisticsHelper.trackEvent(31);
        StarInfoActivity.startWithStar(this, star, new EnterType(EnterType.PAGE_FROM_CONTACT));
    }

    // Fades the info block out while collapsing and the title in past 70% of the scroll range
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The views are null before ButterKnife binds them and after unbind, so the callback does
        // nothing at those times.
        if (tvTitle == null || llInfo == null) {
            return;
        }

        // AppBarLayout reports 0 when fully expanded and values down to minus the total scroll
        // range when collapsed, so only the magnitude is used.
        int absI = Math.abs(i);

        // With a 300 px range the split is at 210. At offset -105 the info block gets alpha 1 -
        // 105/210 = 0.5. At -255 the title gets alpha 1 - 45/90 = 0.5, and it reaches 1 when fully
        // collapsed.
        if (absI <= appBarLayout.getTotalScrollRange() * 0.7) {
            tvTitle.setVisibility(View.GONE);
            llInfo.setVisibility(View.VISIBLE);

            float alpha = 1 - absI / (appBarLayout.getTotalScrollRange() * 0.7f);
            alpha = alpha < 0 ? 0 : alpha;
            alpha = alpha > 1 ? 1 : alpha;
            llInfo.setAlpha(alpha);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            llInfo.setVisibility(View.GONE);

            float alpha = 1 - (appBarLayout.getTotalScrollRange() - absI) /
                    (appBarLayout.getTotalScrollRange() * 0.3f);
            alpha = alpha < 0 ? 0 : alpha;
            alpha = alpha > 1 ? 1 : alpha;
            tvTitle.setAlpha(alpha);
        }
    }

    private void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Returns false both when the extra is missing, since instanceof is false for null, and when
     * it holds another type.
     */
    private boolean readContactFromIntent() {
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_CONTACT);
        if (serializable instanceof UStar) {
            star = (UStar) serializable;
            return true;
        }
        return false;
    }

    /**
     * Needs star to be non-null. Called on first display and again each time an update event
     * replaces star.
     */
    private void bindContactInfo() {
        ImageLoaderManager.withContext(this).loadUrl(star.getHeadImg())
                .setTransformation(new GlideCircleTransform(this))
                .setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar)
                .into(ivAvatar);

        tvName.setText(star.getStar_nick());
        tvName.getPaint().setFakeBoldText(true);

        tvTitle.setText(star.getStar_nick());
        tvTitle.getPaint().setFakeBoldText(true);

        updateDaysText();
    }

    private void updateDaysText() {
        // For day_num 12 this gives "和我在一起的12天": start is 6, just past "的", and end is 8, at "天",
        // so both spans cover only the digits "12".
        String days = String.format(Locale.CHINA, "和我在一起的%d天", star.getDay_num());
        int start = days.lastIndexOf("的") + 1;
        int end = days.lastIndexOf("天");
        Typeface mTypeface = Typeface.createFromAsset(getAssets(),"fonts/daodaonumber-bold.otf");
        SpannableString spannableString = new SpannableString(days);
        spannableString.setSpan(new CustomTypefaceSpan(mTypeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffc44c")), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDays.setText(spannableString);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first click and drops any others within the next 1000 ms, so a
        // double tap does not finish the screen or open a screen twice.
        RxView.clicks(ibBack).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClicked);

        RxView.clicks(ibEdit).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onEditClicked);

        // The cast picks the OnOffsetChangedListener overload, because a bare method reference
        // would fit more than one addOnOffsetChangedListener signature.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_contact_chat_history;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public ContactChatHistoryContract.IPresenter createPresenter() {
        return new ContactChatHistoryPresenter();
    }

    @Override
    protected void mainLogic() {
        if (star == null) {
            return;
        }
        // Runs before bindContactInfo so the days text reads star after ContactHelper has
        // processed it.
        ContactHelper.INSTANCE.updateTogetherDays(star);
        bindContactInfo();
    }

    @Override
    protected void initView() {
        // Binding comes first because every later step here touches the bound views.
        unbinder = ButterKnife.bind(this);

        EventBusHelper.registerIfNotRegistered(this);

        // The cast assumes the toolbar sits in a CollapsingToolbarLayout. A top margin equal to
        // the status bar height keeps the toolbar below the status bar.
        CollapsingToolbarLayout.LayoutParams rootLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        rootLayoutParams.topMargin = DensityUtils.getStatusBarHeight(this);
        toolbar.setLayoutParams(rootLayoutParams);

        // On failure the tabs and listeners are skipped; the EventBus registration above is still
        // undone in onDestroy.
        if (!readContactFromIntent()) {
            ToastUtils.show("参数错误!");
            finish();
            return;
        }

        setupTabs();

        initListener();
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        // unbinder is null only if initView never reached ButterKnife.bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollToTop(ScrollEvent event) {
        // Collapses the header with animation on every ScrollEvent, whatever the event carries.
        appBarLayout.setExpanded(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContactInfo(UStarResultEvent event) {
        // A successful result closes this screen. Otherwise, a non-null star with the same autokid
        // as the one shown replaces it and the header is redrawn.
        if (event.success) {
            finish();
        } else {
            UStar target = event.star;
            if (target == null) {
                return;
            }
            if (target.getAutokid().equals(star.getAutokid())) {
                star = target;
                bindContactInfo();
            }
        }
    }
}
