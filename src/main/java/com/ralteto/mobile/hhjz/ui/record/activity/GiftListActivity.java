/*
 * Shows the gifts the user has received in a three-column grid under a collapsing header, either
 * all gifts or only those from one contact passed in the intent. It uses a presenter and view
 * pair: initListener2 opens the loading dialog and asks the presenter to load, and each view
 * callback dismisses the dialog before updating the list or showing a message. A DiscardGiftEvent
 * from the event bus asks the presenter to save that gift, and showGiftDetail then drops the
 * matching entry from the grid. Tapping a gift opens GiftDetailActivity.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.contact.event.DiscardGiftEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.contact.activity.GiftDetailActivity;
import com.ralteto.mobile.hhjz.ui.record.adapter.GiftListAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.GiftBean;
import com.ralteto.mobile.hhjz.ui.record.bean.GiftListWrapper;
import com.ralteto.mobile.hhjz.ui.record.contract.GiftListContract;
import com.ralteto.mobile.hhjz.ui.record.presenter.GiftListPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftListActivity extends MvpBaseActivity<GiftListContract.IPresenter> implements GiftListContract.GiftListView {

    public static final String EXTRA_CONTACT = "extra_contact";
    public static final String EXTRA_SINGLE_STAR_MODE = "is_single_star_mode";

    /**
     * When true, initListener2 needs contact to be non-null, because it reads the contact's key
     * and value for the search.
     */
    private boolean singleStarMode = false;

    private UStar contact;

    private static final String TAG = GiftListActivity.class.getSimpleName();
    /**
     * Backing list of the adapter; it is only cleared, refilled or trimmed in place.
     */
    private List<GiftBean> gifts;
    private GiftListAdapter adapter;

    private RelativeLayout rootLayout;
    private View divider;
    private TextView toolbarTitle;
    private RelativeLayout toolbarBackground;
    private TextView subtitle;
    private TextView countText;

    private LoadingDialog loadingDialog;

    private void initGiftList() {
        gifts = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(GiftListActivity.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new GiftListAdapter(gifts);
        recyclerView.setAdapter(adapter);
        View view = getLayoutInflater().inflate(R.layout.empty_fan_contribution, (ViewGroup) recyclerView.getParent(), false);
        ImageView ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        TextView emptyText = (TextView) view.findViewById(R.id.tv_empty);
        ivEmpty.setImageResource(R.drawable.empty_train_records);
        emptyText.setText("还没有收到过礼物哦~\n快去和角色互动吧");
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivEmpty.getLayoutParams();
        params.topMargin = DensityUtils.dp2px(134.0F);
        ivEmpty.setLayoutParams(params);
        adapter.setEmptyView(view);
    }

    private void onGiftClick(BaseQuickAdapter adapter, View view, int position) {
        // Only in-range positions open the detail screen, with the gift passed as the "gift_bean"
        // extra.
        if (position >= 0 && position < gifts.size()) {
            GiftBean gift_bean = gifts.get(position);
            Intent intent = new Intent(GiftListActivity.this, GiftDetailActivity.class);
            intent.putExtra("gift_bean", gift_bean);
            startActivity(intent);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            singleStarMode = intent.getBooleanExtra(EXTRA_SINGLE_STAR_MODE, false);
            Serializable serializable = intent.getSerializableExtra(EXTRA_CONTACT);
            // A missing or non-UStar extra leaves contact null, so the title keeps the generic
            // text.
            if (serializable instanceof UStar) {
                contact = (UStar) serializable;
            }
        }
    }

    private void initTitle() {
        toolbarTitle.setText("我收到的礼物");
        toolbarTitle.setAlpha(0);
        String subTitle = "我收到的礼物";
        if (singleStarMode && contact != null) {
            String starName = contact.getStar_nick();
            // Names longer than 15 characters are cut: a 20-character name keeps its first 15 and
            // gets "..." before the suffix.
            if (starName.length() > 15) {
                starName = starName.substring(0, 15);
                subTitle = String.format(Locale.CHINA, "%s...送我的礼物", starName);
            } else {
                subTitle = String.format(Locale.CHINA, "%s送我的礼物", starName);
            }
        }
        subtitle.setText(subTitle);
        TextViewUtils2.setBold(subtitle);
    }

    private void initListener() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fade the toolbar in while the app bar collapses
                if (Math.abs(verticalOffset) > 260) {
                    toolbarBackground.getBackground().mutate().setAlpha(255);
                    toolbarTitle.setAlpha(1);
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    divider.setVisibility(View.VISIBLE);
                } else {
                    float percent = Math.abs(verticalOffset) / 260f;
                    toolbarBackground.getBackground().mutate().setAlpha((int) (percent * 255));
                    toolbarTitle.setAlpha(percent);
                    divider.setVisibility(View.GONE);
                }
                // Fully expanded, the root switches back to white_bg; the white set past 260 stays
                // through the range in between until then.
                if (verticalOffset == 0) {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.white_bg));
                }
            }
        });
        View returnButton = findViewById(R.id.iv_return);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> onGiftClick(adapter, view, position));
    }

    @Override
    public void showGiftList(GiftListWrapper giftList) {
        // Dismisses the loading dialog first, so a null result still clears it but leaves the grid
        // and count unchanged.
        onFirstResume();
        if (giftList == null) {
            return;
        }
        gifts.clear();
        gifts.addAll(giftList.item);
        adapter.notifyDataSetChanged();
        // The count shows the wrapper's sum, not the number of rows in the list.
        countText.setText("累计收到 " + giftList.sum + "个礼物");
    }

    @Override
    public GiftListContract.IPresenter createPresenter() {
        return new GiftListPresenter();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_gift_list;
    }

    @Override
    public void onReady2() {
        // Created once and reused, and not shown again while it is already up, so repeated calls
        // do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (!loadingDialog.isDialogShowing()) {
            loadingDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    protected void initListener2() {
        onReady2();
        if (singleStarMode) {
            // Single-contact mode searches by the contact's key and its value as text; otherwise
            // all gifts are refreshed.
            presenter.searchGifts(contact.getKey(), String.valueOf(contact.getValue()));
        } else {
            presenter.refreshGifts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void discardGift(DiscardGiftEvent event) {
        GiftBean giftBean = event.getGift();
        onReady2();
        presenter.saveGift(giftBean);
    }

    @Override
    public void showError(String msg) {
        onFirstResume();
        ToastUtils.showText(msg);
    }

    @Override
    public void onFirstResume() {
        if (loadingDialog != null) {
            if (loadingDialog.isDialogShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so discard events only arrive while this
        // screen exists.
        EventBusHelper.registerIfNotRegistered(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        divider = findViewById(io.rong.imkit.R.id.divider);
        toolbarTitle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        subtitle = findViewById(R.id.tv_second_title);
        countText = findViewById(R.id.tv_count);
        toolbarBackground = (RelativeLayout) findViewById(R.id.toolbar_background);
        // Starts almost transparent (alpha 1 of 255) until the first offset change sets its real
        // alpha.
        toolbarBackground.getBackground().mutate().setAlpha(1);
        // Order matters: the intent must be read before initTitle uses singleStarMode and contact,
        // and initGiftList must create the adapter before initListener sets its click listener.
        readIntentExtras();
        initTitle();
        initGiftList();
        initListener();
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void showGiftDetail(GiftBean gift_bean) {
        onFirstResume();
        for (int i = 0; i < gifts.size(); i++) {
            GiftBean bean = gifts.get(i);
            // Only the first gift with the same id is removed, and the count text then shows the
            // remaining row count rather than a sum.
            if (bean.id == gift_bean.id) {
                gifts.remove(i);
                adapter.notifyItemRemoved(i);
                ToastUtils.showText("礼物已移除");
                countText.setText("累计收到 " + gifts.size() + "个礼物");
                break;
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        onFirstResume();
        ToastUtils.showText(msg);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }
}
