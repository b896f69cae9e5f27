/*
 * Shows a share screen for one product and sends a generated poster to a chosen social platform. A
 * Goods and a GoodsDetailsBean come from the launching intent. They fill the title, price and
 * image list, and start a request for share content. When that content arrives it supplies the
 * command text and share URL, and the share text is copied to the clipboard. A platform button
 * checks that its app is installed, then renders an off-screen poster with the first selected
 * image and a QR code for the share URL. The poster is saved as a cache JPEG, handed to
 * ShareHelper and reported to the server by a ShareTask. onDestroy cancels both requests and
 * deletes every saved poster in the background.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.flower.adapter.SharePicsAdapter;
import com.ralteto.mobile.hhjz.ui.flower.bean.Goods;
import com.ralteto.mobile.hhjz.ui.flower.bean.GoodsDetailsBean;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareContent;
import com.ralteto.mobile.hhjz.ui.flower.utils.ClipboardUtil;
import com.ralteto.mobile.hhjz.ui.flower.utils.ShareUtils;
import com.ralteto.mobile.hhjz.ui.flower.helper.ShareHelper;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CreateShareActivity extends BaseActivity {
    private static final String TAG = "CreateShareActivity";
    private TextView priceText;
    private TextView rushPriceText;
    private TextView commandText;
    private TextView titleText;
    private GoodsDetailsBean goodsDetails;
    private Goods goods;
    /**
     * Stays null until fetchShareContent succeeds; while null, composeQrcodePic returns early, so
     * every share button does nothing.
     */
    private ShareContent shareContent;
    /**
     * The same list instance is given to SharePicsAdapter, so fillGoodsInfo must append to it in
     * place rather than replace it.
     */
    private List<String> picUrls = new ArrayList<>();
    private SharePicsAdapter picsAdapter;
    /**
     * Paths of poster JPEGs written to the cache; each ShareTask constructor adds one and
     * onDestroy deletes them all.
     */
    private List<String> sharedFiles = new ArrayList<>();
    /**
     * Holds only the latest share upload; starting a new one overwrites the previous handle.
     */
    private Disposable postDisposable;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_acreate_share;
    }

    @Override
    protected void initListener2() {
        // fillGoodsInfo uses views and the adapter created in initView, so this relies on initView
        // having run first.
        goods = (Goods) getIntent().getSerializableExtra("goods");
        goodsDetails = (GoodsDetailsBean) getIntent().getSerializableExtra(GoodsDetailActivity.goodsDetailKey);
        // Both extras are required; if either is missing the screen stays empty and no share
        // content is ever fetched.
        if(goodsDetails!=null && goods!=null){
            fillGoodsInfo();
            fetchShareContent();
        }
    }

    /**
     * Captured in onSubscribe below so onDestroy can cancel a request still in flight.
     */
    private Disposable contentDisposable;
    private void fetchShareContent() {
        RetrofitManager.getInstance().getCommonApi().getShareContent(goods.getGoods_id())
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<ShareContent>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        // On failure shareContent stays null, so sharing remains disabled for this
                        // screen.
                        ToastUtils.show("口令获取失败，请检查网络");
                        LogUtils.logDebug(TAG, "getShareContent eorr:"+errorMessage);
                    }

                    @Override
                    protected void onSuccess(ShareContent data) {
                        if (data == null){
                            return;
                        }
                        shareContent = data;
                        // The command text must be set before copying, because buildShareText
                        // reads it back from this view.
                        commandText.setText(String.format("复制这条信息，（%s），打开【手机淘宝】APP即可购买商品",shareContent.tbk_pwd));
                        ClipboardUtil.copyToClipboard(CreateShareActivity.this, buildShareText());
                        LogUtils.logDebug(TAG, "shareContent:"+shareContent.toString());
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        contentDisposable = d;
                    }
                });
    }


    @Override
    protected void initView() {
        TextView tvWatchStrategy = findViewById(R.id.tv_watch_strategy);
        titleText = findViewById(R.id.tv_title_name);
        priceText = findViewById(R.id.tvPrice);
        rushPriceText = findViewById(R.id.tv_coupon_price);
        commandText = findViewById(R.id.tv_tb_command);
        RecyclerView picsRecycleView = findViewById(R.id.recycle_share_pics);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Items are horizontal with 10 dp gaps drawn in a transparent colour.
        int spacingInPixels = DensityUtils.dp2px(10);
        picsRecycleView.setLayoutManager(manager);
        picsRecycleView.addItemDecoration(new SpacesItemDecoration(spacingInPixels, 0, getResources().getColor(R.color.transparent)));
        picsAdapter = new SharePicsAdapter(picUrls);
        picsRecycleView.setAdapter(picsAdapter);
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvWatchStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(goodsDetails == null){
                    return;
                }
                Bundle bundle = new Bundle();
                // Opens the page URL from getThreeStep through NativePageRouter, passing it in the
                // bundle under BrowserActivity.URL_KEY.
                bundle.putString(BrowserActivity.URL_KEY, goodsDetails.getThreeStep());
                NativePageRouter.openPage(CreateShareActivity.this, null, bundle);
            }
        });
        findViewById(R.id.view_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copyToClipboard(CreateShareActivity.this, buildShareText());
                ToastUtils.show("复制成功！");
            }
        });
        findViewById(R.id.tv_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both WeChat buttons check the SHARE_MEDIA.WEIXIN app and both QQ buttons check
                // SHARE_MEDIA.QQ before sharing.
                boolean isWeixinInstalled =  UMShareAPI.get(CreateShareActivity.this).isInstall(CreateShareActivity.this, SHARE_MEDIA.WEIXIN);
                if(!isWeixinInstalled) {
                    ToastUtils.show("您还没有安装微信");
                    return;
                }
                // These platform strings must match the ones compared in shareToPlatform; an
                // unmatched string still shares the image but creates no ShareTask, so no upload
                // is made and the poster file is never deleted.
                startShare("weixin", picsAdapter.getSelectedPics());
            }
        });
        findViewById(R.id.tv_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isWeixinInstalled =  UMShareAPI.get(CreateShareActivity.this).isInstall(CreateShareActivity.this, SHARE_MEDIA.WEIXIN);
                if(!isWeixinInstalled) {
                    ToastUtils.show("您还没有安装微信");
                    return;
                }
                startShare("weixin_circle", picsAdapter.getSelectedPics());
            }
        });
        findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInstalled =  UMShareAPI.get(CreateShareActivity.this).isInstall(CreateShareActivity.this, SHARE_MEDIA.QQ);
                if(!isInstalled) {
                    ToastUtils.show("您还没有安装QQ");
                    return;
                }
                startShare("QQ", picsAdapter.getSelectedPics());
            }
        });
        findViewById(R.id.tv_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInstalled =  UMShareAPI.get(CreateShareActivity.this).isInstall(CreateShareActivity.this, SHARE_MEDIA.QQ);
                if(!isInstalled) {
                    ToastUtils.show("您还没有安装QQ");
                    return;
                }
                startShare("qq_zone", picsAdapter.getSelectedPics());
            }
        });
    }

    /**
     * Uses only the first entry of picPaths; the rest of the selection is ignored.
     */
    private void startShare(String platform, ArrayList<String> picPaths) {
        composeQrcodePic(platform, picPaths);
    }

    /**
     * Joins the four visible text views, one per line, with a dashed separator before the command.
     * The result is title, 【在售价】12.90, 【抢购价】9.90, then the dashes and the command.
     */
    private String buildShareText() {
        StringBuilder builder = new StringBuilder();
        builder.append(titleText.getText().toString()).append("\n");
        builder.append(priceText.getText().toString()).append("\n");
        builder.append(rushPriceText.getText().toString()).append("\n");
        builder.append("-----------").append("\n");
        builder.append(commandText.getText().toString());
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so its platform callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(contentDisposable!=null && !contentDisposable.isDisposed()) {
            contentDisposable.dispose();
        }
        if(postDisposable !=null && !postDisposable.isDisposed()) {
            postDisposable.dispose();
        }
        // Deletes every poster path recorded by ShareTask, off the main thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                for(String filePath:sharedFiles) {
                    AppFileUtils.deleteSingleFile(filePath);
                }
            }
        }).compose(RxSchedulers.ioMain()).subscribe();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    private void composeQrcodePic(final String platform, final ArrayList<String> picPaths) {
        // An empty selection ends here without any message to the user.
        if(picPaths.size() == 0){
            return;
        }
        // Inflated with no parent and never attached; it is only measured and drawn into a bitmap
        // further down.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.compose_qrcode_pic, null, false);
        TextView titleText = contentView.findViewById(R.id.tv_title);
        TextView priceText = contentView.findViewById(R.id.tvPrice);
        TextView rushPriceText = contentView.findViewById(R.id.tv_coupon_price);
        TextView salesText = contentView.findViewById(R.id.tv_sales);
        TextView couponPriceText = contentView.findViewById(R.id.tv_last_price);
        ImageView platformImage = contentView.findViewById(R.id.tv_platform_icon);
        final ImageView qrcodeImage = contentView.findViewById(R.id.img_qrcode);
        final ImageView centerImage = contentView.findViewById(R.id.img_center);
        View couponLayout = contentView.findViewById(R.id.coupon_view);
        // Checked after inflating; any missing product data or share content ends the share
        // silently.
        if(goodsDetails == null || goods == null || shareContent == null){
            return;
        }
        titleText.setText(String.format("      %s", goodsDetails.getTitle()));
        priceText.setText(goods.getGoods_price());
        rushPriceText.setText(goods.getCoupon_money());
        salesText.setText(String.format("销量 %s", goodsDetails.getSellCount()));
        // Empty strings leave a value at 0. A non-numeric string throws, is caught below, and
        // leaves the coupon area and last-price text as inflated.
        double goods_price = 0;
        double coupon_money = 0;
        try {
            if(!TextUtils.isEmpty(goods.getGoods_price())) {
                goods_price = Double.valueOf(goods.getGoods_price());
            }
            if(!TextUtils.isEmpty(goods.getCoupon_money())) {
                coupon_money = Double.valueOf(goods.getCoupon_money());
            }
            // The coupon area is hidden but keeps its space when the coupon formats as "0.00", for
            // example an empty coupon string.
            if("0.00".equals(NumberUtils.formatPrice(coupon_money))) {
                couponLayout.setVisibility(View.INVISIBLE);
            }else {
                couponLayout.setVisibility(View.VISIBLE);
            }
            // Shows price minus coupon at two decimal places, so "29.90" and "10" give the
            // difference 19.9.
            couponPriceText.setText(String.valueOf(NumberUtils.subtract(goods_price, coupon_money, 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seller type "C" picks tb_logo; any other value, null included, picks tm_logo.
        if(TextUtils.equals(goodsDetails.getSellerType(), "C")) {
            platformImage.setImageResource(R.drawable.tb_logo);
        }else {
            platformImage.setImageResource(R.drawable.tm_logo);
        }
        // The poster is built only after the first image loads; if the load fails this callback
        // never runs, so nothing is saved or shared.
        ImageLoaderManager.withContext(this).loadUrl(picPaths.get(0)).into(
                new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable,
                                                Transition<? super Drawable> transition) {
                        centerImage.setImageDrawable(drawable);
                        // Encodes the share URL as a 70 dp square QR code.
                        Bitmap qrcode = BitmapUtils.createQrCodeWithMargin(shareContent.share_url,DensityUtils.dp2px(70), DensityUtils.dp2px(70));
                        WeakReference<Bitmap> finalqrcode = new WeakReference<>(qrcode);
                        if(finalqrcode.get() != null){
                            qrcodeImage.setImageBitmap(qrcode);
                        }
                        // Draws the whole inflated view into a bitmap that is as wide as the
                        // screen and 615 dp tall.
                        Bitmap shareBitmap = BitmapUtils.measureViewBitmap(contentView, ScreenUtil.queryScreenWidth(), DensityUtils.dp2px(615));
                        WeakReference<Bitmap> finalBitmap = new WeakReference<>(shareBitmap);
                        if(finalBitmap.get() != null){
                            // The file name is the current time in milliseconds, placed in the
                            // app's default cache directory.
                            String cacheQrcodePath = AppFileUtils.getDefaultCacheDirectory(CreateShareActivity.this) + "/"+String.valueOf(System.currentTimeMillis())+".jpg";
                            // Saved as JPEG at quality 80.
                            BitmapUtils.saveBitmapAsJpeg(CreateShareActivity.this, cacheQrcodePath, shareBitmap, 80);
                            // Replaces the first image URL in the caller's list with the local
                            // poster path, so shareToPlatform shares the poster and ShareTask
                            // records it for deletion.
                            picPaths.set(0, cacheQrcodePath);
                            shareToPlatform(platform, picPaths);
                        }
                    }
                });
    }

    /**
     * Appends all detail images to the shared list and refreshes the adapter.
     */
    private void fillGoodsInfo() {
        picUrls.addAll(goodsDetails.getImages());
        picsAdapter.notifyDataSetChanged();
        titleText.setText(goods.getGoods_name());
        String price = null;
        String recyclerPrice = null;
        // If a price fails to parse its value stays null, and String.format then shows the text
        // "null" after the label.
        try {
            price = NumberUtils.formatPrice(Double.valueOf(goods.getGoods_price()));
            // The on-screen rush price comes from getRushPrice, while the poster's coupon figures
            // use getCoupon_money.
            recyclerPrice = NumberUtils.formatPrice(Double.valueOf(goods.getRushPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        priceText.setText(String.format("【在售价】%s", price));
        rushPriceText.setText(String.format("【抢购价】%s", recyclerPrice));
    }

    /**
     * Shares the image first, then maps the platform name to an upload code: weixin is 1,
     * weixin_circle is 2, QQ is 3 and qq_zone is 4.
     */
    private void shareToPlatform(String platform, ArrayList<String> picPaths) {
        ShareHelper helper = new ShareHelper(this);
        helper.shareImageByPlatform(platform, picPaths.get(0));
        ShareTask shareTask = null;
        if("QQ".equals(platform)){
            shareTask = new ShareTask(3, picPaths.get(0));
        }else if("qq_zone".equals(platform)) {
            shareTask = new ShareTask(4, picPaths.get(0));
        }else if("weixin".equals(platform)){
            shareTask = new ShareTask(1, picPaths.get(0));
        }else if("weixin_circle".equals(platform)) {
            shareTask = new ShareTask(2, picPaths.get(0));
        }
        if(shareTask!=null) {
            shareTask.post();
        }
    }

    /**
     * Creating a task registers its poster file for deletion; post then reports the share to the
     * server.
     */
    private class ShareTask implements ShareUtils.ShareCallback {
        /**
         * Numeric platform code from 1 to 4, chosen in shareToPlatform.
         */
        private int platform;

        public ShareTask(int platform, String fullPicName) {
            this.platform = platform;
            sharedFiles.add(fullPicName);
        }

        @Override
        public void post() {
            // The upload is skipped when product data or share content is missing, but the file
            // stays registered for deletion.
            if(goods!=null && shareContent!=null) {
                String goodsName = goods.getGoods_name();
                if(!TextUtils.isEmpty(goodsName)){
                    // Each "*" is replaced by its percent-encoded form "%2A" before upload.
                    goodsName = goodsName.replace("*", "%2A");
                }
                // The upload outcome, success or error, is only logged; the user sees nothing
                // either way.
                postDisposable = RetrofitManager.getInstance().getAuthApi().uploadShareInfo(
                        platform, goodsName, shareContent.tbk_pwd,
                        goods.getGoods_price(), goods.getRushPrice()
                )
                 .compose(RxSchedulers.ioMain())
                 .subscribe(new Consumer<HttpResult>() {
                          @Override
                          public void accept(HttpResult httpResult) throws Exception {
                              if(httpResult.success) {
                                  LogUtils.logDebug(TAG, "postShareInfo success");
                              }else {
                                  LogUtils.logDebug(TAG, "postShareInfo error:"+httpResult.message);
                              }
                          }
                      }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logDebug(TAG, "postShareInfo error:"+throwable.getMessage());
                    }
                });
            }
        }
    };

}
