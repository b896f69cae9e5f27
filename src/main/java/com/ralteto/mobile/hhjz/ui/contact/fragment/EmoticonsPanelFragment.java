/*
 * Hosts the chat input panel: a horizontal strip of emoticon category tabs above a pager that has
 * one page fragment for each category unlocked at the star's current intimacy, plus a power
 * (stamina) readout and a single photo attachment. initData registers for bus events, reads the
 * star and asks the presenter for emoticons; onEmoticonsLoaded caches them and requests
 * categories, and onCategoriesLoaded builds the pages and the two maps between tab index and page
 * index. Intimacy events refill a queue that a main-thread Runnable drains one item at a time,
 * showing a lock dialog for each. The chosen emoticon and photo stay in fields until sendMessage
 * posts a send event and clears the input.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.SQBookInfo;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EmoticonRepository;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.event.CategorySelectEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.ClearInputEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.EmoticonClickEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.EmoticonUnlockEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.IntimacyRefreshEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.IntimacyUpdateEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PanelShowEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PanelVisibilityEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PendingInteractions;
import com.ralteto.mobile.hhjz.ui.contact.event.PowerEmptyEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PowerLeftEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.SendEmoticonEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.TakePhotoEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.TextMessageEvent;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy;
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoFragment;
import com.ralteto.mobile.hhjz.ui.contact.adapter.EmoticonCategoryAdapter;
import com.ralteto.mobile.hhjz.ui.contact.adapter.CCHPagerAdapter;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory;
import com.ralteto.mobile.hhjz.ui.contact.bean.UStarSKill;
import com.ralteto.mobile.hhjz.ui.contact.bean.UnlockIntimacyProject;
import com.ralteto.mobile.hhjz.ui.contact.contract.EmoticonsPanelContract;
import com.ralteto.mobile.hhjz.ui.contact.dialog.CategoryLockUnLockDialog;
import com.ralteto.mobile.hhjz.ui.contact.dialog.EmoticonsLockUnLockDialog;
import com.ralteto.mobile.hhjz.ui.contact.dialog.SkillLockUnLockDialog;
import com.ralteto.mobile.hhjz.ui.contact.presenter.EmoticonsPanelPresenter;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDPostOfficeActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.utils.IntimacyBookSkillUtil;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.recyclerview.CommonDividerItemDecoration;


import kotlin.Unit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Emoticons panel fragment
 */
public class EmoticonsPanelFragment extends TakePhotoFragment<EmoticonsPanelContract.IPresenter> implements EmoticonsPanelContract.EmoticonsPanelView {

    private static final String TAG = EmoticonsPanelFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance stores the star and readArguments reads it back.
     */
    public static String EXTRA_CONTACT = "extra_contact";
    /**
     * 星星的信息
     */
    private UStar star;

    /**
     * 相册的请求回调码
     */
    private static final int REQUEST_ALBUM = 30000;

    /**
     * 体力的UI
     */
    private LinearLayout llLeftPower;
    private TextView tvLeftPower;
    private TextView tvGetPower;

    private ViewPager vpPanel;
    private RecyclerView rvCategory;

    private CCHPagerAdapter panelAdapter;
    private EmoticonCategoryAdapter categoryAdapter;
    private TipDialog tipDialog;

    private List<EmoticonsCategory> categories = new ArrayList<>();
    /**
     * Keyed by category id; each value is a list of pages, each page a list of emoticons, handed
     * to EmoticonsFragment.setPages. Replaced only when the presenter delivers a non-empty cache.
     */
    private SparseArray<List<List<Emoticons>>> emoticonsCache = new SparseArray<>();
    /**
     * The list given to CCHPagerAdapter at construction; onCategoriesLoaded and
     * popupCategoryUnlock change it in place and then call panelAdapter.notifyDataSetChanged().
     */
    private List<EmoticonsFragment> pageFragments = new ArrayList<>();

    /**
     * Checked only by onEmoticonClick; the host switches it through setInputEnabled.
     */
    private boolean inputEnabled = true;
    /**
     * Index into categories of the highlighted tab; selectTab keeps it in step with the
     * categories' selected flags.
     */
    private int currentTabIndex = 0;



    /**
     * 体力的信息
     */
    private PowerLeft powerLeft;


    /**
     * 选中的表情的信息
     */
    private Emoticons selectedEmoticon;
    /**
     * 选中的小纸条的照片信息
     */
    private String photoPath;

    /**
     * 照片预览
     */
    private PhotoViewDialog photoViewDialog;
    /**
     * 类型和页数的关联cache
     * key=type value=page
     */
    private SparseIntArray categoryToPage = new SparseIntArray();
    /**
     * 页数和类型的关联cache
     * key=page value=type
     */
    private SparseIntArray pageToCategory = new SparseIntArray();

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_emoticons_panel;
    }

    /**
     * 自动弹出的队列
     */
    private LinkedList<UnlockIntimacyProject> unlockQueue = new LinkedList<>();
    /**
     * Looked up once when the fragment is constructed; resolves the uids in unlock projects into
     * emoticons and skills.
     */
    private EmoticonRepository dataRepository = HelperRegistry.getEmoticonRepository();
    /**
     * Bound to the main looper, so the queue runnable and every delayed step run on the UI thread;
     * set to null in onDestroyView.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 自动解锁弹出
     */
    private Runnable unlockChecker = new Runnable() {
        // Takes one project per run. Branches that show a dialog do not post again; the queue
        // resumes from unlockCategory, unlockEmoticon or the skill dialog's dismiss, each posting
        // this runnable after 50 ms.
        @Override
        public void run() {
            if (unlockQueue.size() == 0) {
                // Also drops any copy of this runnable still pending from an earlier postDelayed.
                handler.removeCallbacks(this);
                return;
            }
            UnlockIntimacyProject project = unlockQueue.poll();
            if (project == null || !project.needPopup()) {
                // Skipped items are moved past by posting again rather than looping, which yields
                // to the main looper between items.
                handler.post(this);
            } else {
                if (project.isCategoryType()) {
                    popupCategoryUnlock(project);
                } else if (project.isEmoticonsType()) {
                    popupEmoticonUnlock(project);
                } else if (project.isSkillType()) {
                    popupSkillUnlock(project);
                } else {
                    handler.post(this);
                }
            }
        }
    };
    /**
     * Shared by every page fragment; set to null in onDestroyView.
     */
    private EmoticonsFragment.OnEmoticonClickListener emoticonClickListener = emoticons -> onEmoticonClick(emoticons);
    /**
     * categories and pageFragments are never reassigned, only changed in place and followed by
     * notifyDataSetChanged.
     */
    private void initRecyclerAndPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvCategory.setLayoutManager(layoutManager);

        categoryAdapter = new EmoticonCategoryAdapter(categories);
        categoryAdapter.bindToRecyclerView(rvCategory);
        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(activity, RecyclerView.HORIZONTAL);
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.item_divider_emoticon_category)));
        rvCategory.addItemDecoration(itemDecoration);

        panelAdapter = new CCHPagerAdapter(getChildFragmentManager(), pageFragments);
        vpPanel.setAdapter(panelAdapter);
        // Keeps only the pages next to the current one alive beside it.
        vpPanel.setOffscreenPageLimit(1);
    }
    /**
     * The dialog is built once, on the first click, from the power values of that moment; later
     * clicks reuse the same text.
     */
    private void onPowerTipClick(Object ignore) throws Exception {
        if (tipDialog == null) {
            showPowerTip();
        }

        tipDialog.show(getChildFragmentManager(), TAG);
    }
    /**
     * Does not open a camera here; it only posts the current power and a source tag for a listener
     * to act on.
     */
    private void onTakePhotoClick(Object ignore) throws Exception {
        EventBusHelper.postEvent(new TakePhotoEvent(powerLeft, "emoticon_panel_take"));
    }

    /**
     * Locked tabs open the unlock dialog instead of switching. SparseIntArray.get returns 0 for an
     * absent key, so a tab with no page maps to page 0.
     */
    private void onCategoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        EmoticonsCategory item = categories.get(position);
        if (item.isLocked(star.getIntimacy())) {
            showCategoryLockDialog(item);
            return;
        }
        // selectTab sets currentTabIndex before the pager moves, so the resulting onPageSelected
        // finds the same index, gets false and does not scroll the strip again.
        if (selectTab(position)) {
            vpPanel.setCurrentItem(categoryToPage.get(position));
        }
    }

    /**
     * 点击表情，未解锁时弹出解锁弹窗
     */
    private void onEmoticonClick(Emoticons emoticons) {
        // Checks run in this order: input enabled, power (an empty one posts PowerEmptyEvent),
        // then star present, because the lock test needs the star's intimacy.
        if (!inputEnabled) {
            return;
        }
        if (checkPowerEmpty()) {
            return;
        }

        if (isStarMissing()) {
            return;
        }

        if (emoticons.isLocked(star.getIntimacy())) {
            showEmoticonLockDialog(emoticons);
            return;
        }
        // Held until sendMessage or resetInput; the click event itself only carries the emoji
        // name.
        selectedEmoticon = emoticons;
        EventBusHelper.postEvent(new EmoticonClickEvent(emoticons.emojiName, false));
        return;
    }

    /**
     * Any delete callback clears the photo, whatever deleteType is; the parameter shadows the
     * field, hence this.photoPath.
     */
    private void onPhotoDialogResult(int deleteType, String photoPath) {
        this.photoPath = null;
        EventBusHelper.postEvent(new PanelVisibilityEvent(false));
    }

    /**
     * handler is null after onDestroyView, so a delayed call that arrives after the view is gone
     * returns here. Otherwise it highlights the tab, posts the chosen id as a sticky event,
     * refreshes the intimacy shown on the tabs and resumes the unlock queue after 50 ms.
     */
    private void selectCategoryPage(EmoticonsCategory category) {
        if (handler == null) {
            return;
        }
        categoryAdapter.selectCategory(category);
        EventBusHelper.postSticky(new CategorySelectEvent(category.getId()));
        categoryAdapter.updateIntimacy(star.getIntimacy());
        handler.postDelayed(unlockChecker, 50L);
    }

    /**
     * Callback from CategoryLockUnLockDialog; returns null to satisfy the Kotlin Unit type. Acts
     * only if the category is unlocked at the star's current intimacy; if it is still locked, the
     * queue is not resumed here.
     */
    private Unit unlockCategory(EmoticonsCategory category) {
        if (!category.isLocked(star.getIntimacy())) {
            if (isHidden()) {
                EventBusHelper.postEvent(new PanelShowEvent());
            }
            rvCategory.postDelayed(() -> {
                selectCategoryPage(category);
            }, 50L);

        }
        return null;
    }

    /**
     * Same contract as unlockCategory, but announces the emoticon through a sticky
     * EmoticonUnlockEvent and resumes the queue directly.
     */
    private Unit unlockEmoticon(Emoticons emoticons) {
        if (!emoticons.isLocked(star.getIntimacy())) {
            if (isHidden()) {
                EventBusHelper.postEvent(new PanelShowEvent());
            }
            EventBusHelper.postSticky(new EmoticonUnlockEvent(emoticons));
            handler.postDelayed(unlockChecker, 50L);
        }
        return null;
    }

    
    /**
     * Hides the progress shown by onSkillUnlocked for the book skill; a null result only hides it
     * and opens nothing.
     */
    private Unit onBookInfoLoaded(SQBookInfo it) {
        hideProgress();
        if (it != null) {
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.putExtra(BrowserActivity.URL_KEY, it.getBookUrl());
            startActivity(intent);
        }
        return null;
    }

    /**
     * Letter and gift skills both open DDPostOfficeActivity; the book skill loads asynchronously
     * and continues in onBookInfoLoaded.
     */
    private Unit onSkillUnlocked(UStarSKill skill) {
        if (skill.isLetterSkill()) {
            DDPostOfficeActivity.start(activity);
        } else if (skill.isNightSkill()) {
            StarInfoActivity.startWithStar(activity, star, new EnterType(EnterType.PAGE_FROM_CONTACT));
        } else if (skill.isBookSkill()) {
            showProgress();
            IntimacyBookSkillUtil.INSTANCE.getBookSillOfStar(star.getAutokid(), it -> onBookInfoLoaded(it));
        } else if (skill.isGivingGiftSkill()) {
            DDPostOfficeActivity.start(getActivity());
        }
        return null;
    }

    /**
     * The skill path resumes the unlock queue on dismiss, whether or not the skill was unlocked.
     */
    private Unit onSkillDialogDismiss() {
        handler.postDelayed(unlockChecker, 50L);
        return null;
    }

    /**
     * A VIP user reads vipPowerLimit, others normalBasePower; a value of 0 or below falls back to
     * the current user's initial stamina text. Example: non-VIP with normalBasePower 30 gives
     * "30"; VIP with vipPowerLimit 0 gives the initial stamina string.
     */
    private void showPowerTip() {
        int vipPowerLimit = powerLeft.getIs_vip() ? powerLeft.vipPowerLimit : powerLeft.normalBasePower;
        String powerLimitStr = vipPowerLimit <= 0 ? CurrentUser.getCurrentUser().getInitial_stamina() : String.valueOf(vipPowerLimit);
        tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("每日可得" + powerLimitStr + "体力，发送emoji聊天消耗1体力、收取小纸条消耗1体力、收取礼物消耗1体力");
        tipDialog.setPositiveText("我知道了", true);
        tipDialog.setNegativeText("", false);
    }

    public static EmoticonsPanelFragment newInstance(UStar star) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CONTACT, star);

        EmoticonsPanelFragment fragment = new EmoticonsPanelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Leaves star unchanged when there is no bundle or the stored value is not a UStar.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.getSerializable(EXTRA_CONTACT);
            if (object instanceof UStar) {
                this.star = (UStar) object;
            }
        }
    }

    /**
     * 调用相册
     */
    private void openSinglePhotoAlbum() {
        // Picks at most one photo; the result returns to onActivityResult under REQUEST_ALBUM.
        AlbumActivity.Companion.openAlbum(
                this,
                new OpenAlbumStrategy.Builder()
                        .choosePhoto()
                        .maxSelectable(1)
                        .submitButtonVisible(false)
                        .clickReturnMode(true)
                        .isShowSelectableMark(false)
                        .build(),
                REQUEST_ALBUM);
    }

    /**
     * With no photo chosen yet it opens the album instead; otherwise it previews the photo with a
     * delete option.
     */
    private void showPhotoPreview() {
        if (photoPath == null || TextUtils.isEmpty(photoPath)) {
            openSinglePhotoAlbum();
            return;
        }
        photoViewDialog = new PhotoViewDialog(getContext(), photoPath, true);
        photoViewDialog.setDeleteCallback((deleteType, path) -> {
            onPhotoDialogResult(deleteType, path);
        });
        photoViewDialog.showDialog();
    }

    /**
     * Returns true only for an index within categories that differs from the current tab. The old
     * tab is cleared only if its index is still in range, since categories can shrink on reload.
     * Example: current 0, position 2 selects tab 2, clears tab 0 and returns true; calling again
     * with 2 returns false.
     */
    private boolean selectTab(int position) {
        if (position < 0 || position >= categories.size()) {
            return false;
        }
        if (currentTabIndex == position) {
            return false;
        }
        categories.get(position).setSelected(true);
        if (currentTabIndex >= 0 && currentTabIndex < categories.size()) {
            categories.get(currentTabIndex).setSelected(false);
        }
        categoryAdapter.notifyDataSetChanged();
        currentTabIndex = position;
        return true;
    }


    /**
     * The dialog reports back through unlockCategory.
     */
    private void showCategoryLockDialog(EmoticonsCategory item) {
        CategoryLockUnLockDialog dialog = new CategoryLockUnLockDialog(item, star,
                category -> unlockCategory(category));
        dialog.showDialog(getChildFragmentManager());
    }

    private void showEmoticonLockDialog(Emoticons emoticon) {
        EmoticonsLockUnLockDialog dialog = new EmoticonsLockUnLockDialog(emoticon, star,
                unlocked -> unlockEmoticon(unlocked));
        dialog.show(getChildFragmentManager(), "emoticonsLockUnlockDialog");
    }

    /**
     * 更新体力信息
     */
    private void updatePowerLeft(PowerLeft powerLeft) {
        // A null update is ignored and the previous power kept.
        if (powerLeft != null) {
            this.powerLeft = powerLeft;
            showPowerLeft(powerLeft);
        }
    }
    /**
     * Unlocks go to onSkillUnlocked; the dismiss listener resumes the unlock queue.
     */
    private void showSkillLockDialog(UStarSKill skill) {
        SkillLockUnLockDialog dialog = new SkillLockUnLockDialog(skill, star,
                it -> onSkillUnlocked(it));
        dialog.setOnDismissListener(() -> onSkillDialogDismiss());
        dialog.showDialog(getChildFragmentManager());

    }
    private boolean isStarMissing() {
        return star == null;
    }

    /**
     * 检查网络，无网络提示网络不可用,发消息会调用
     *
     * @return 网络不可用时返回true
     */
    private boolean checkNetworkUnavailable() {
        // Called only from sendMessage, so emoticon clicks work offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("请检查网络环境");
            return true;
        }
        return false;
    }

    /**
     * 检查体力，如果体力为0 ，不能发消息，并提示
     *
     * @return 体力无效时返回true
     */
    private boolean checkPowerEmpty() {
        // A missing or invalid power counts as empty and also posts PowerEmptyEvent.
        if (powerLeft != null && powerLeft.isValid()) {
            return false;
        }
        reportPowerEmpty();
        return true;
    }

    @SuppressLint("CheckResult")
    private void bindEvents() {
        // throttleFirst lets only the first click in each 1000 ms window through.
        RxView.clicks(llLeftPower)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(it -> onPowerTipClick(it));
        RxView.clicks(tvGetPower)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(it -> onTakePhotoClick(it));

        categoryAdapter.setOnItemClickListener((adapter, view, position) -> onCategoryItemClick(adapter, view, position));
        vpPanel.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page back to its tab index; an absent page maps to tab 0. A false
                // selectTab, as after a tab click, skips scrolling the strip.
                int category = pageToCategory.get(position);
                if (selectTab(category)) {
                    rvCategory.scrollToPosition(category);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Clears both the chosen emoticon and the photo, then tells listeners to empty the text field.
     */
    public void resetInput() {
        selectedEmoticon = null;
        photoPath = null;
        EventBusHelper.postEvent(new ClearInputEvent(""));
    }
    @Override
    public void onImageReady(String url) {
        //nothing need to do
    }

    @Override
    public void onCropError(String msg) {
        // A failed image step drops the photo and hides the panel; an empty message shows no
        // toast.
        photoPath = null;
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showMessage(msg);
        }
        EventBusHelper.postEvent(new PanelVisibilityEvent(false));
    }
    /**
     * Both branches end in the album when no photo is set, because showPhotoPreview makes the same
     * check.
     */
    public void onAddPhotoClick() {
        if (photoPath == null || TextUtils.isEmpty(photoPath)) {
            openSinglePhotoAlbum();
        } else {
            showPhotoPreview();
        }
    }

    @Override
    public void onEmoticonsLoaded(SparseArray<List<List<Emoticons>>> cache) {
        if (cache != null && cache.size() > 0) {
            emoticonsCache = cache;
        }
        presenter.getCategories();
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    @Override
    protected void setupViews(View rootView) {
        llLeftPower = rootView.findViewById(R.id.ll_left_power);
        tvLeftPower = rootView.findViewById(R.id.tv_left_power);
        tvGetPower = rootView.findViewById(R.id.tv_get_power);
        vpPanel = rootView.findViewById(R.id.vp_panel);
        rvCategory = rootView.findViewById(R.id.rv_category);
        // setFlags replaces all existing paint flags with underline and antialias.
        tvGetPower.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        initRecyclerAndPager();
        bindEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void intimacyUpdated(IntimacyUpdateEvent event) {
        String autokid = event.getStarAutokid();
        if (!star.getAutokid().equals(autokid)) {
            return;
        }

        int intimacy = event.getIntimacy();
        if (star.getIntimacy() != intimacy) {
            star.setIntimacy(intimacy);
        }
        refreshUnlockQueue(event.isPopupUnlock(), event.getUnlockProjects());
    }

    @Override
    public void onCategoriesLoaded(@NotNull List<EmoticonsCategory> newCategories) {
        categories.clear();
        pageFragments.clear();
        categoryToPage.clear();
        pageToCategory.clear();

        categories.addAll(newCategories);
        for (int i = 0; i < categories.size(); i++) {
            EmoticonsCategory category = categories.get(i);
            category.setSelected(i == 0);

            if (category.isLocked(star.getIntimacy())) {
                continue;
            }
            int categoryId = category.getId();
            EmoticonsFragment fragment = EmoticonsFragment.newInstance(star, categoryId);
            fragment.setPages(emoticonsCache.get(categoryId));
            fragment.setOnEmoticonClickListener(emoticonClickListener);


            categoryToPage.put(i, pageFragments.size());
            pageToCategory.put(pageFragments.size(), i);
            pageFragments.add(fragment);
        }
        categoryAdapter.notifyDataSetChanged();
        categoryAdapter.updateIntimacy(star.getIntimacy());

        panelAdapter.notifyDataSetChanged();
        vpPanel.setCurrentItem(categoryToPage.get(0));
    }
    public void showPowerLeft(PowerLeft powerLeft) {
        // May run before setupViews has found the views, so the TextView is checked.
        if (tvLeftPower != null) {
            tvLeftPower.setText(String.valueOf(powerLeft.power_left));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_ALBUM) {
            List<String> datas = AlbumResultHelper.parseResult(data);
            if (datas == null || datas.isEmpty()) {
                return;
            }
            AlbumResultHelper.handleImage(activity, datas.get(0),
                    s -> {
                        photoPath = s;
                        if (TextUtils.isEmpty(photoPath)) {
                            EventBusHelper.postEvent(new PanelVisibilityEvent(false));
                        } else {
                            EventBusHelper.postEvent(new PanelVisibilityEvent(true));
                        }
                        return null;
                    }, disposable -> {
                        addDisposable(disposable);
                        return null;
                    });
        }
    }
    @Override
    public void onDestroyView() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }

        if (handler != null) {
            handler.removeCallbacks(unlockChecker);
        }

        if (photoViewDialog != null) {
            photoViewDialog.dismiss();
        }

        if (pageFragments != null && !pageFragments.isEmpty()) {
            pageFragments.clear();
        }
        emoticonClickListener = null;
        handler = null;
        unlockChecker = null;

        super.onDestroyView();
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void powerLeftUpdated(PowerLeftEvent event) {
        PowerLeft powerLeft = event.getPowerLeft();
        updatePowerLeft(powerLeft);
        EventBusHelper.removeStickyEvent(event);
    }

    /**
     * 刷新好感度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshIntimacy(IntimacyRefreshEvent event) {
        int localIntimacy = event.getIntimacy();
        if (star.getIntimacy() != localIntimacy) {
            //刷新好感度
            star.setIntimacy(localIntimacy);
        }
        onCategoriesLoaded(new ArrayList<>(categories));
        EventBusHelper.postEvent(new PendingInteractions());
    }
    /**
     * 好感度变化后处理待解锁项目
     * @param forceCheck 为true时依次弹出解锁项目，否则刷新类别
     * @param pendingProjects 本次待弹出的解锁对象
     */
    private void refreshUnlockQueue(boolean forceCheck, List<UnlockIntimacyProject> pendingProjects) {
        // Cancels any pending run and replaces the queue, so items from an earlier event are
        // dropped. With forceCheck and an empty list nothing more happens; without forceCheck the
        // pages are rebuilt instead of showing dialogs.
        handler.removeCallbacks(unlockChecker);
        unlockQueue.clear();
        unlockQueue.addAll(pendingProjects);
        if (forceCheck) {
            if (unlockQueue.size() == 0) {
                return;
            }
            handler.post(unlockChecker);
        } else {
            onCategoriesLoaded(new ArrayList<>(categories));
            EventBusHelper.postEvent(new PendingInteractions());
        }
    }

    private void popupCategoryUnlock(UnlockIntimacyProject project) {
        // An id not in categories skips to the next queued item.
        EmoticonsCategory category = findCategoryById(project.getUid());
        if (category == null) {
            handler.post(unlockChecker);
            return;
        }
        int categoryId = category.getId();
        //加入panelFragments中
        EmoticonsFragment panel = EmoticonsFragment.newInstance(star, categoryId);
        panel.setPages(emoticonsCache.get(categoryId));
        panel.setRefreshOnLoad(true);
        panel.setOnEmoticonClickListener(emoticonClickListener);
        // The new page is appended at the end of pageFragments, as the pager keeps its pages by
        // position. Then both maps are rebuilt from the pages' categories, counting only
        // categories unlocked at the current intimacy.
        pageFragments.add(panel);
        pageToCategory.clear();
        categoryToPage.clear();
        //刷新默认类别数据
        int position = -1;
        // Example: tabs [A, B, C] with pages [A, C] and B just unlocked gives pages [A, C, B],
        // categoryToPage {0→0, 1→2, 2→1}. If the category is still locked at current intimacy,
        // position stays -1 and the pager is not moved.
        for (int i = 0; i < categories.size(); i++) {
            EmoticonsCategory item = categories.get(i);
            if (item.isLocked(star.getIntimacy())) {
                continue;
            }
            if (categoryId == item.getId()) {
                position = i;
            }
            for (int page = 0; page < pageFragments.size(); page++) {
                // Matches pages to categories by the category id each page fragment carries in its
                // arguments.
                if (pageFragments.get(page).getArguments().getInt(EmoticonsFragment.EXTRA_CATEGORY_ID) == item.getId()) {
                    categoryToPage.put(i, page);
                    pageToCategory.put(page, i);
                }
            }
        }
        panelAdapter.notifyDataSetChanged();
        if (position != -1) {
            vpPanel.setCurrentItem(categoryToPage.get(position));
        }
        //弹出解锁项目
        showCategoryLockDialog(category);
    }
    private void popupEmoticonUnlock(UnlockIntimacyProject project) {
        // Skips to the next item when the emoticon is unknown, its category is missing or locked,
        // or the mapped page is out of range; otherwise it turns to that category's page before
        // the dialog.
        Emoticons emoticons = dataRepository.getEmoticon(project.getUid());
        if (emoticons == null) {
            handler.post(unlockChecker);
            return;
        }
        EmoticonsCategory category = findCategoryById(emoticons.getEmojiCategoryId());
        if (category == null || category.isLocked(star.getIntimacy())) {
            handler.post(unlockChecker);
            return;
        }
        int position = categories.indexOf(category);
        int page = categoryToPage.get(position);
        if (page < 0 || page >= pageFragments.size()) {
            handler.post(unlockChecker);
            return;
        }
        vpPanel.setCurrentItem(page);
        //弹出解锁项目
        showEmoticonLockDialog(emoticons);
    }


    private void popupSkillUnlock(UnlockIntimacyProject project) {
        // Letter and gift skills are skipped while the post office is closed in the online config,
        // since both open DDPostOfficeActivity.
        UStarSKill skill = dataRepository.getSkill(project.getUid());
        if (skill == null) {
            handler.post(unlockChecker);
            return;
        }
        if (skill.isLetterSkill() && !OnlineConfig.getInstance().isPostofficeOpen()) {
            //邮局未开放时跳过
            handler.post(unlockChecker);
            return;
        } else if (skill.isGivingGiftSkill() && !OnlineConfig.getInstance().isPostofficeOpen()) {
            //邮局未开放时跳过
            handler.post(unlockChecker);
            return;
        }
        showSkillLockDialog(skill);
    }
    /**
     * 根据pack id获取类别对象
     * @param categoryId pack id
     * @return null表示未找到
     */
    private EmoticonsCategory findCategoryById(int categoryId) {
        // Linear scan; returns the first category with that id, or null.
        EmoticonsCategory result = null;
        for (int i = 0; i < categories.size(); i++) {
            EmoticonsCategory item = categories.get(i);
            if (item.getId() == categoryId) {
                result = item;
                break;
            }
        }
        return result;
    }
    private void reportPowerEmpty() {
        EventBusHelper.postEvent(new PowerEmptyEvent(powerLeft, "emoticon_panel_empty"));
    }
    public boolean hasSelectedEmoticon() {
        return selectedEmoticon != null;
    }


    /**
     * Checks run in order: network, then something to send (text or photo), then power, which is
     * only checked when an emoticon is chosen, so plain text and photo messages skip it.
     */
    public boolean sendMessage(String content) {
        if (checkNetworkUnavailable()) {
            return false;
        }

        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(photoPath)) {
            return false;
        }

        if (selectedEmoticon != null && checkPowerEmpty()) {
            return false;
        }

        String imageUrl = photoPath != null ? photoPath : "";

        StatisticsHelper.trackEvent(121);
        // only an emoticon message reports true
        boolean sent = false;
        // 表情包
        if (selectedEmoticon != null) {
            String emojiName = selectedEmoticon.emojiName;
            // Strips the emoticon's "[name]" token from the text. Example: emojiName "smile" and
            // content "hi[smile]" give "hi".
            String msgContent = content.replace(String.format("[%s]", emojiName), "");
            EventBusHelper.postEvent(
                    new SendEmoticonEvent(selectedEmoticon, msgContent, imageUrl, powerLeft, true));
            sent = true;
        } else {
            EventBusHelper.postEvent(
                    new TextMessageEvent(content, imageUrl));
        }

        // Input is reset on both paths; only the emoticon path returns true.
        resetInput();
        return sent;
    }
    public String getSelectedEmojiName() {
        // Returns an empty string, never null, when nothing is chosen.
        if (selectedEmoticon == null) {
            return "";
        }
        return selectedEmoticon.emojiName;
    }

    /**
     * 获取选中的图片路径
     */
    public
    @Nullable
    String getPhotoPath() {
        return photoPath;
    }

    @Override
    public EmoticonsPanelContract.IPresenter createPresenter() {
        return new EmoticonsPanelPresenter();
    }

    @Override
    public void showErrorMessage(@NotNull String err) {
        ToastUtils.showMessage(err);
    }

    @Override
    protected void initData() {
        // Registering first lets an already posted sticky PowerLeftEvent set powerLeft, so the
        // placeholder below is made only when none arrived. readArguments must run before the
        // presenter call, which reads the star's intimacy.
        EventBusHelper.register(this);
        readArguments();
        presenter.getEmoticonsListGroupByCategory(star.getIntimacy());
        if (powerLeft == null) {
            Log.d("EmoticonsPanelFragment", "mainLogic powerLeft is null");
            powerLeft = new PowerLeft();
        }
        showPowerLeft(powerLeft);
    }
    @Override
    protected MvpView<EmoticonsPanelContract.IPresenter> getMvpView() {
        return this;
    }
}
