/*
 * Shows one product's detail page. initView binds the views and builds a scrolling list whose
 * header holds an image banner, prices, store info and ratings. initListener2 then reads the Goods
 * extra, fills in prices and commission text, shows a loading dialog and asks the presenter for
 * coupon data. The view callbacks fill the rest: showGoodsDetail fills the banner, title and store
 * ratings, and showImages fills the detail image list. showUploadStatus chooses between a toast, a
 * manual-match tip, a delayed no-reward dialog or a three-second redirect before the product page
 * opens. Scrolling cross-fades two title bars, and a downward fling at the list end asks for
 * details again.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.flower.adapter.GoodsImageDetailAdapter;
import com.ralteto.mobile.hhjz.ui.flower.bean.Goods;
import com.ralteto.mobile.hhjz.ui.flower.bean.GoodsDetailsBean;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrdersUpload;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;
import com.ralteto.mobile.hhjz.ui.flower.contract.GoodsDetailContract;
import com.ralteto.mobile.hhjz.ui.flower.dialog.NoRewardGoodsDialog;
import com.ralteto.mobile.hhjz.ui.flower.dialog.JumpLoadingDialog;
import com.ralteto.mobile.hhjz.ui.flower.presenter.GoodsDetailPresenter;
import com.ralteto.mobile.hhjz.ui.flower.utils.TaobaoTradeUtils;
import com.ralteto.mobile.hhjz.ui.flower.widget.CenteredImageSpan;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the contract's view. createPresenter supplies the presenter, and the code reaches it
 * through the inherited presenter field.
 */
public class GoodsDetailActivity extends MvpBaseActivity<GoodsDetailContract.IPresenter> implements
GoodsDetailContract.GoodsDetailView {

    /**
     * Extra key read in initData. It is also used to pass the same Goods object on to the share
     * screen.
     */
    public static final String GOODS_KEY = "goods";
    /**
     * Extra key for the detail bean when opening the share screen. Unlike GOODS_KEY it is not
     * final.
     */
    public static String goodsDetailKey = "goods_detail";
    /**
     * Package-private so NoRewardChoiceListener can read the title. It stays null until
     * showGoodsDetail gets a non-null bean, and the help click returns early while it is null.
     */
    GoodsDetailsBean goodsDetail;
    private Goods goods;
    /**
     * Package-private; NoRewardDialogConsumer creates it on first use and reuses it afterwards.
     */
    NoRewardGoodsDialog noRewardDialog;
    /**
     * Copied from the Goods extra in initData. If the extra is missing it stays null and is passed
     * to the presenter calls as is.
     */
    private String goodsId;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.rl_title)
    ConstraintLayout rlTitle;
    /**
     * Error overlay. initView shows it when offline, and the reload button hides it once a
     * connection exists.
     */
    @BindView(R.id.global_loading_container)
    RelativeLayout rlNetworkError;
    /**
     * Second title bar. The scroll listener fades it in the opposite direction to rlTitle.
     */
    @BindView(R.id.rl_dynamic_title)
    ConstraintLayout rlDynamicTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_dynamic_back)
    TextView tvDynamicBack;
    @BindView(R.id.btnReload)
    Button btnReload;
    private TipDialog tipDialog;
    private LoadingDialog loadingDialog;
    /**
     * Created on first use in showRedirectThenOpen; onDestroy clears it and drops the reference.
     */
    private JumpLoadingDialog redirectDialog;


    /**
     * Pages are backed by imageUrls. The page count only changes when showGoodsDetail refills that
     * list and calls notifyDataSetChanged.
     */
    private class GoodsImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero pages until showGoodsDetail adds images.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the ImageView itself, so an identity check is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView item = new ImageView(GoodsDetailActivity.this);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int screenWidth = ScreenUtil.queryScreenWidth();
            // Height is 1.1 times the screen width; for example, 1080 px wide gives 1188 px tall.
            // setupBanner and the preview scale extra use the same ratio.
            lp.height = (int) (screenWidth * 1.1);
            lp.setMargins(0, 0, 0, 0);
            item.setLayoutParams(lp);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // PagerAdapter expects instantiateItem to add the page to the container itself before
            // returning it.
            container.addView(item);

            ImageLoaderManager.withContext(GoodsDetailActivity.this)
                    .loadUrl(imageUrls.get(position))
                    .into(item);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GoodsDetailActivity.this, PreviewActivity.class);
                    // imageUrls is created as an ArrayList, so the cast holds. Passing the whole
                    // list plus the index lets the preview open at the tapped page.
                    intent.putStringArrayListExtra("intent_image", (ArrayList<String>) imageUrls);
                    intent.putExtra("intent_index", position);
                    intent.putExtra("intent_scale", 1.1f);
                    intent.putExtra("intent_is_click_close", false);
                    startActivity(intent);
                }
            });

            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added.
            container.removeView((View) object);
        }
    }

    /**
     * Shared by the pager adapter and the preview intent. It is refilled in place, so the adapter
     * keeps the same list instance.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * One indicator per banner image; each index matches a pager position.
     */
    private List<ImageView> dotViews = new ArrayList<>();
    private ViewPager bannerPager;//顶部滚动viewpager
    private LinearLayout dotsLayout;
    private GoodsImagePagerAdapter imagePagerAdapter;

    /**
     * Clears both the list and the layout first, so repeated calls do not stack dots. Dot 0 starts
     * selected, matching setCurrentItem(0), and each dot gets a 10 px left margin.
     */
    private void addDots(int size) {
        dotViews.clear();
        dotsLayout.removeAllViews();

        for (int i = 0; i < size; i++) {
            ImageView tmpView = new ImageView(this);

            if (i == 0) {
                tmpView.setImageResource(R.drawable.dot_banner_selected);
            } else {
                tmpView.setImageResource(R.drawable.dot_banner_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            dotsLayout.addView(tmpView, params);
            dotViews.add(tmpView);
        }
    }

    /**
     * Needs bannerPager, which setupHeader finds in the inflated header, so setupHeader must run
     * first, as initView does.
     */
    private void setupBanner() {
        int screenWidth = ScreenUtil.queryScreenWidth();
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = (int) (screenWidth * 1.1);
        lp.setMargins(0, 0, 0, 0);
        bannerPager.setLayoutParams(lp);

        imagePagerAdapter = new GoodsImagePagerAdapter();

        bannerPager.setAdapter(imagePagerAdapter);
        bannerPager.setCurrentItem(0);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < dotViews.size(); j++) {
                    if (j == i) {
                        dotViews.get(j).setImageResource(R.drawable.dot_banner_selected);
                    } else {
                        dotViews.get(j).setImageResource(R.drawable.dot_banner_normal);
                    }
                }
            }
        });
    }

    /**
     * Holds the header view plus the detail image rows.
     */
    GoodsImageDetailAdapter detailAdapter;
    /**
     * List handed to detailAdapter; showImages refills it.
     */
    private ArrayList<String> detailImages;

    @BindView(R.id.dynamic_detail_recyclerview)
    RecyclerView recyclerView;

    private TextView helpText;                  //帮助信息
    private TextView currentPriceText;         //现价
    private TextView couponPriceText;  //券后价
    private TextView originalPriceText;        //原价
    private TextView titleText;                 //商品标题
    private TextView deliveryText;              //邮费
    private TextView salesText;                 //销量
    private TextView locationText;              //店铺位置
    private TextView storeNameText;             //店铺名称
    private ImageView storeIconView;              //店铺图标
    private ImageView storeCertView;              //认证
    private TextView storeScoreText;            //店铺评分
    private ImageView storeScoreIcon;            //店铺评分图标
    private TextView descLevelText;             //描述相符等级
    private TextView sellerServiceText;         //卖家服务等级
    private TextView deliveryServiceText;       //物流服务等级

    private TextView imageDetailsText;          //图文详情

    private TextView moreImagesText;
    private ImageView moreImagesIcon;

    /**
     * Builds the recycler list and its adapter, inflates the header and caches every header view
     * used later. It also wires the scroll fade and the fling-to-load behaviour. Every field set
     * here must exist before initData and initListener touch it.
     */
    private void setupHeader() {
        detailImages = new ArrayList<>();
        detailAdapter = new GoodsImageDetailAdapter(detailImages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(detailAdapter);

        // Inflating with the parent lets the XML layout params resolve. attachToRoot is false
        // because the adapter attaches the header through setHeaderView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_goods_detail, (ViewGroup)recyclerView.getParent(), false);
        bannerPager = headerView.findViewById(R.id.vp_goods);
        dotsLayout = headerView.findViewById(R.id.ll_dots);

        helpText = headerView.findViewById(R.id.tv_help);
        currentPriceText = headerView.findViewById(R.id.tv_current_price);
        couponPriceText = headerView.findViewById(R.id.tv_coupon_price);
        originalPriceText = headerView.findViewById(R.id.tv_original_price);
        titleText = headerView.findViewById(R.id.tv_title);
        deliveryText = headerView.findViewById(R.id.tv_delivery);
        salesText = headerView.findViewById(R.id.tv_sales);
        locationText = headerView.findViewById(R.id.tv_location);

        storeNameText = headerView.findViewById(R.id.tv_store_name);
        storeIconView = headerView.findViewById(R.id.iv_store_icon);
        storeCertView = headerView.findViewById(R.id.iv_store_cert);
        storeScoreText = headerView.findViewById(R.id.tv_store_score);
        storeScoreIcon = headerView.findViewById(R.id.iv_store_score);

        descLevelText = headerView.findViewById(R.id.tv_desc_level);
        sellerServiceText = headerView.findViewById(R.id.tv_seller_service_level);
        deliveryServiceText = headerView.findViewById(R.id.tv_delivery_service_level);

        imageDetailsText = headerView.findViewById(R.id.tv_image_details);

        moreImagesText = headerView.findViewById(R.id.tv_more_images);
        moreImagesIcon = headerView.findViewById(R.id.iv_more_images);
        ImageLoaderManager.withContext(this)
                .asGif()
                .setResourceId(R.drawable.more_image_details)
                .into(moreImagesIcon);

        detailAdapter.setHeaderView(headerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fade window of 360 px. For example, a header top of -180 gives f = 0.5, so both
                // bars are half visible; past 360 px rlTitle is fully opaque and the dynamic bar
                // is hidden.
                int alphaLength = 360;
                View headerLayout = detailAdapter.getHeaderLayout();
                if (headerLayout != null){
                    int top = headerLayout.getTop();
                    int abs = Math.abs(top);
                    if (abs <= alphaLength) {
                        float f = abs / ((float) alphaLength);
                        rlTitle.setAlpha(f);
                        rlDynamicTitle.setAlpha(1 - f);
                    } else {
                        rlTitle.setAlpha(1);
                        rlDynamicTitle.setAlpha(0);
                    }
                }

                // Visible extent plus scroll offset reaching the total range means the viewport's
                // bottom has reached the end of the content.
                int scrollY = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                if (scrollY >= recyclerView.computeVerticalScrollRange()) {//滑动到底部
                    // reachedBottom is armed only while the adapter reports exactly one item. It
                    // is set 100 ms later on the main thread.
                    if (detailAdapter.getItemCount() == 1) {
                        Observable.timer(100, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        reachedBottom = true;
                                    }
                                });
                    }
                }
            }
        });

        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // A fling faster than 400 px/s toward the end, while reachedBottom is set,
                // requests details once and clears the flag. Returning false leaves the fling to
                // RecyclerView's normal handling.
                if (velocityY > 400 && reachedBottom) {
                    presenter.loadGoodsDetail(goodsId);
                    reachedBottom = false;
                }
                return false;
            }
        });
    }

    /**
     * Set by the delayed timer in the scroll listener and cleared when a fling starts a detail
     * load.
     */
    private boolean reachedBottom;

    @Override
    public void showGoodsDetail(final GoodsDetailsBean goodsDetailsBean) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (goodsDetailsBean == null) {
            return;
        }
        goodsDetail = goodsDetailsBean;
        imageUrls.clear();
        imageUrls.addAll(goodsDetailsBean.getImages());
        imagePagerAdapter.notifyDataSetChanged();
        addDots(imageUrls.size());

        Drawable drawable;
        if (TextUtils.equals(goodsDetailsBean.getSellerType(), "C")) {
            drawable = getResources().getDrawable(R.drawable.tb_logo);
        } else {
            drawable = getResources().getDrawable(R.drawable.tm_logo);
        }
        // ImageSpan and setCompoundDrawables draw using the drawable's bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Two leading spaces: the span replaces the first one with the logo, and the second leaves
        // a gap before the title.
        String content = "  " + goodsDetailsBean.getTitle();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new CenteredImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        titleText.setText(builder);
        deliveryText.setText(goodsDetailsBean.getPostage());
        salesText.setText("月销" + goodsDetailsBean.getSellCount());
        locationText.setText(goodsDetailsBean.getShopAddress());
        // The same logo drawable, with the bounds already set, is reused as the store name's left
        // icon.
        storeNameText.setCompoundDrawables(drawable, null, null, null);
        storeNameText.setCompoundDrawablePadding(5);
        storeNameText.setText(goodsDetailsBean.getSellerNick());
        ImageLoaderManager.withContext(this)
                .loadUrl(goodsDetailsBean.getShopIcon())
                .setPlaceholderResId(R.drawable.place_holder)
                .setTransformation(new RoundedCornersTransform(5))
                .into(storeIconView);

        // Type "C" shows the certification icon and the credit level icon. Other types load the
        // brand icon into the certification view and hide the score icon.
        if (TextUtils.equals(goodsDetailsBean.getSellerType(), "C")) {
            storeCertView.setVisibility(View.VISIBLE);
            storeScoreIcon.setVisibility(View.VISIBLE);
            ImageLoaderManager.withContext(this)
                    .loadUrl(goodsDetailsBean.getCertIcon())
                    .into(storeCertView);

            ImageLoaderManager.withContext(this)
                    .loadUrl(goodsDetailsBean.getCreditLevelIcon())
                    .into(storeScoreIcon);
        } else {
            storeCertView.setVisibility(View.VISIBLE);
            storeScoreIcon.setVisibility(View.GONE);
            ImageLoaderManager.withContext(this)
                    .loadUrl(goodsDetailsBean.getBrandIcon())
                    .into(storeCertView);
        }

        // Each of the three ratings sets its text, the fill of its background and its text colour.
        // The background must be a GradientDrawable or the cast throws. Each colour string must be
        // parseable by Color.parseColor, otherwise it throws IllegalArgumentException.
        descLevelText.setText(goodsDetailsBean.getGoodsEval().getLevelText());
        // setColor changes the view's background drawable in place.
        GradientDrawable levelBackground = (GradientDrawable) descLevelText.getBackground();
        if (TextUtils.equals(goodsDetailsBean.getSellerType(), "C")) {
            levelBackground.setColor(Color.parseColor(goodsDetailsBean.getGoodsEval().getLevelBackgroundColor()));
            descLevelText.setTextColor(Color.parseColor(goodsDetailsBean.getGoodsEval().getLevelTextColor()));
        } else {
            levelBackground.setColor(Color.parseColor(goodsDetailsBean.getGoodsEval().getTmallLevelBackgroundColor()));
            descLevelText.setTextColor(Color.parseColor(goodsDetailsBean.getGoodsEval().getTmallLevelTextColor()));
        }

        sellerServiceText.setText(goodsDetailsBean.getServiceEval().getLevelText());
        levelBackground = (GradientDrawable) sellerServiceText.getBackground();
        if (TextUtils.equals(goodsDetailsBean.getSellerType(), "C")) {
            levelBackground.setColor(Color.parseColor(goodsDetailsBean.getServiceEval().getLevelBackgroundColor()));
            sellerServiceText.setTextColor(Color.parseColor(goodsDetailsBean.getServiceEval().getLevelTextColor()));
        } else {
            levelBackground.setColor(Color.parseColor(goodsDetailsBean.getServiceEval().getTmallLevelBackgroundColor()));
            sellerServiceText.setTextColor(Color.parseColor(goodsDetailsBean.getServiceEval().getTmallLevelTextColor()));
        }

        deliveryServiceText.setText(goodsDetailsBean.getLogisticsEval().getLevelText());
        levelBackground = (GradientDrawable) deliveryServiceText.getBackground();
        if (TextUtils.equals(goodsDetailsBean.getSellerType(), "C")) {
            levelBackground.setColor(Color.parseColor(goodsDetailsBean.getLogisticsEval().getLevelBackgroundColor()));
            deliveryServiceText.setTextColor(Color.parseColor(goodsDetailsBean.getLogisticsEval().getLevelTextColor()));
        } else {
            levelBackground.setColor(Color.parseColor(goodsDetailsBean.getLogisticsEval().getTmallLevelBackgroundColor()));
            deliveryServiceText.setTextColor(Color.parseColor(goodsDetailsBean.getLogisticsEval().getTmallLevelTextColor()));
        }

    }

    @Override
    public void showImages(final List<String> images) {
        if (images == null) {
            return;
        }
        detailImages.clear();
        detailImages.addAll(images);
        if (detailAdapter.getData().size() == 0) {
            detailAdapter.setNewData(detailImages);
        } else {
            detailAdapter.replaceData(detailImages);
        }
        recyclerView.scrollBy(0, 200);
        imageDetailsText.setVisibility(View.VISIBLE);
        moreImagesText.setVisibility(View.GONE);
        moreImagesIcon.setVisibility(View.GONE);
    }

    @Override
    public void showAuth(TbAuth tbAuth, String goodsUrl) {

    }

    @Override
    public void showAuthUrl(String msg) {

    }

    /**
     * Holds only the redirect timer, so onDestroy can cancel a pending openGoodsUrl.
     */
    private Disposable timerDisposable;

    private void scheduleNoRewardDialog(OrdersUpload upload) {//延迟弹出
        // Waits one second, then NoRewardDialogConsumer shows the dialog on the main thread.
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoRewardDialogConsumer(this, upload));
    }

    /**
     * Reuses one TipDialog and resets its texts on every call; the empty negative text is passed
     * with false. It is shown only when not already added, which avoids adding the same fragment
     * twice. Confirming leads into the redirect flow.
     */
    private void showNotInMainLibTip(final OrdersUpload result) {
        if (tipDialog == null){
            tipDialog = new TipDialog();
        }
        tipDialog.setTitle("下单后需手动匹配订单");
        tipDialog.setMessage("该商品购买成功后,请点击订单总额-手动找回订单将购买信息同步到叨叨,方便返利到账");
        tipDialog.setPositiveText("好的,我知道了", true);
        tipDialog.setNegativeText("", false);
        if (!tipDialog.isAdded()) {
            tipDialog.show(getSupportFragmentManager(), "notInMindLib");
        }

        tipDialog.setConfirmListener(value -> GoodsDetailActivity.this.onOrderMatched(result, value));
    }

    private void onOrderMatched(OrdersUpload result, String type){
        showRedirectThenOpen(result);
    }

    /**
     * Package-private so NoRewardChoiceListener can call it. It shows the jump dialog; after 3000
     * ms it dismisses the dialog and opens the product. Each call replaces timerDisposable with
     * the newest timer.
     */
    final void showRedirectThenOpen(final OrdersUpload result) {
        if (redirectDialog == null) {
            redirectDialog = new JumpLoadingDialog(this, 1);
        }

        if (!redirectDialog.isShowing()) {
            redirectDialog.show();
        }

        timerDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Stops the dialog work and page launch once the activity is destroyed.
                        if (isDestroyed()) {
                            return;
                        }

                        if (redirectDialog != null && redirectDialog.isShowing()) {
                            redirectDialog.dismiss();
                        }
                        openGoodsUrl(result);
                    }
                });
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void showUploadStatus(final OrdersUpload result) {

        if (result == null) {
            ToastUtils.show("淘宝商品转化失败");
        } else if (result.isBusy()) {
            ToastUtils.show("淘宝接口繁忙,请稍后重试");
        } else if (result.isNotInMainLib()) {
            showNotInMainLibTip(result);
        } else {
            if (result.isReward()) {
                showRedirectThenOpen(result);
            } else {
                scheduleNoRewardDialog(result);
            }
        }
    }

    private void openGoodsUrl(final OrdersUpload result) {
        // Without a coupon and with a non-empty goods_id, the detail page opens by id. Any other
        // case opens result.url; for example, a result with a coupon uses the URL even when
        // goods_id is present.
        if (!result.hasCoupon() && !TextUtils.isEmpty(result.goods_id)) {
            TaobaoTradeUtils.openByBizCode(this, new AlibcDetailPage(result.goods_id), "detail", null, null, null, null);
        } else {
            TaobaoTradeUtils.openUrlSafely(this, result.url, null, null, null, null);
        }
    }

    @Override
    public GoodsDetailContract.IPresenter createPresenter() {
        return new GoodsDetailPresenter();
    }

    @Override
    protected void initListener2() {
        initData();
        initListener();
    }

    private void initData() {
        // Without an intent or a Goods extra it returns early. Prices stay blank and no loading
        // dialog or coupon request happens, but initListener2 still wires the listeners.
        if (getIntent() == null) {
            return;
        }

        goods = (Goods) getIntent().getSerializableExtra(GOODS_KEY);
        if (goods == null) {
            return;
        }

        goodsId = goods.getGoods_id();
        currentPriceText.setText(goods.getGoods_price());
        originalPriceText.setText("¥" + goods.getGoods_reserve_price());
        // Flag 1 means a coupon exists. The coupon price is the price minus coupon_money; for
        // example, "59.9" and "10" give 49.9, which is passed to NumberUtils.format. Both strings
        // must parse as doubles, otherwise parseDouble throws NumberFormatException.
        if (goods.getIs_have_coupon() == 1) {
            couponPriceText.setVisibility(View.VISIBLE);
            double couponPrice = NumberUtils.subtract(Double.parseDouble(goods.getGoods_price()), Double.parseDouble(goods.getCoupon_money()));
            couponPriceText.setText("券后价 ¥" + NumberUtils.format(couponPrice));
            btnBuy.setText("领" + goods.getCoupon_money() + "元券后再购买");
        } else {
            couponPriceText.setVisibility(View.GONE);
            btnBuy.setText("立即购买");
        }

        // Flag 1 gives an orange help bar showing the commission and puts the amount in the share
        // label. Any other value gives a grey bar and a plain share label.
        if (goods.getHave_commission() == 1) {
            String commission = goods.getUser_commission();
            helpText.setText("自己购买,或分享给好友购买,你都能赚约" + commission + "元");
            helpText.setBackgroundColor(Color.parseColor("#ffeee2"));
            helpText.setTextColor(Color.parseColor("#ff6700"));
            Drawable drawable = getResources().getDrawable(R.drawable.help);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            helpText.setCompoundDrawables(null,null,drawable,null);
            btnShare.setText("分享赚" + commission + "元");
        } else {
            helpText.setText("该商品为无奖励商品哦~");
            helpText.setBackgroundColor(Color.parseColor("#e6eaf2"));
            helpText.setTextColor(Color.parseColor("#8e939f"));
            Drawable drawable = getResources().getDrawable(R.drawable.helper_invalid);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            helpText.setCompoundDrawables(null,null,drawable,null);
            btnShare.setText("分享给好友");
        }

        // Shown before the coupon request. showGoodsDetail or showError dismisses it.
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
        presenter.loadShopCoupon(goodsId);
    }

    private void initListener() {
         // Both back buttons finish the activity. The help, share and buy actions first send a
         // logged-out user to the login screen.
         tvBack.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
         });

        tvDynamicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CurrentUser.isLoggedIn()) {
                    AuthNavigator.getInstance().openLogin(GoodsDetailActivity.this);
                    return;
                }
                if (goodsDetail == null) {
                    return;
                }
                Intent webViewIntent = new Intent(GoodsDetailActivity.this, BrowserActivity.class);
                webViewIntent.putExtra(BrowserActivity.URL_KEY, goodsDetail.getNovice());
                startActivity(webViewIntent);
            }
        });

        // throttleFirst drops extra taps within 500 ms, so a double tap opens only one share
        // screen.
        RxView.clicks(btnShare)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!CurrentUser.isLoggedIn()) {
                            AuthNavigator.getInstance().openLogin(GoodsDetailActivity.this);
                            return;
                        }
                        Intent intent = new Intent(GoodsDetailActivity.this, CreateShareActivity.class);
                        intent.putExtra(GOODS_KEY, goods);
                        intent.putExtra(goodsDetailKey, goodsDetail);
                        startActivity(intent);
                    }
                });

        // Asks the presenter to act on the goods URL, reading goods at tap time.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CurrentUser.isLoggedIn()) {
                    AuthNavigator.getInstance().openLogin(GoodsDetailActivity.this);
                    return;
                }

                /**
                 * 立即购买接口
                 */
                presenter.shareGoods(goods.getUrl());
            }
        });

        // Requests the same detail load that the bottom fling triggers.
        moreImagesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadGoodsDetail(goodsId);
            }
        });

        // Does nothing while offline, so the error overlay stays visible.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected()){
                    rlNetworkError.setVisibility(View.GONE);
                    presenter.loadShopCoupon(goodsId);
                }
            }
        });
    }



    @Override
    protected int getLayoutId2() {
        return R.layout.activity_goods_details;
    }

    private Unbinder unbinder;
    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);

        loadingDialog = new LoadingDialog();
        rlTitle.setAlpha(0);
        setupHeader();
        setupBanner();

        // setFlags replaces every paint flag with strike-through, which clears anti-aliasing, so
        // the next line turns it back on.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        originalPriceText.getPaint().setAntiAlias(true);//抗锯齿

        if (NetworkUtils.isConnected()) {
            rlNetworkError.setVisibility(View.GONE);
        } else {
            rlNetworkError.setVisibility(View.VISIBLE);
        }

        // Pads both title bars for the status bar height.
        StatusBarUtils.fitStatusBarHeight(rlDynamicTitle);
        StatusBarUtils.fitStatusBarHeight(rlTitle);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("GoodsDetailActivity", "onCreate savedInstanceState==null?:" + (savedInstanceState == null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        if (redirectDialog != null && redirectDialog.isShowing()) {
            redirectDialog.clearGif();
            redirectDialog.dismiss();
            redirectDialog = null;
        }
    }

    @Override
    public void showError(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
