/*
 * Shows the original-sticker claim screen. A server request reports how many users have uploaded
 * their own sticker packs, and that count is written into a text line. The header image is sized
 * from the screen width. Two tappable areas lead onward: one into the signature selection flow for
 * uploading, and one to ClaimEmoticonActivity. A close control finishes the screen. The request
 * callback writes into countText, so it depends on initView having assigned that field before
 * initListener2 runs.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.train.activity.SelectSignatureStarActivity;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 领取原创表情包
 */
@Deprecated
public class ClaimMainActivity extends BaseActivity {

    private TextView countText;

    @Override
    protected void initListener2() {
        // The response is moved to the main thread before onSuccess touches the TextView. The
        // subscription is handed to addDisposable so the base activity holds it alongside its
        // other subscriptions.
        RetrofitManager.getInstance().getAuthApi().getStickerUploadCount()
            .compose(RxSchedulers.applySchedulers())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpResultCallback<DataResult>() {
                @Override
                protected void onFailure(String errMsg) {
                    // A failed request only shows the error text, and the count line keeps
                    // whatever the layout defines.
                    ToastUtils.showToast(errMsg);
                }

                @Override
                protected void onSuccess(DataResult data) {
                    countText.setText("当前已有 " + data.getCount() + " 个用户上传了自己的原创表情包");
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }
            });
    }

    @Override
    protected void initView() {
        countText = findViewById(R.id.tv_count);
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.cl_content));
        ImageView imageView = findViewById(R.id.iv_top_img);

        // The cast assumes the image sits inside a ConstraintLayout. Width is the full screen
        // width and height is 48 percent of it, truncated: a 1080 px wide screen gives 1080 by
        // 518, since 518.4 is cut to 518.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = ScreenUtil.queryScreenWidth();
        layoutParams.height = (int) (ScreenUtil.queryScreenWidth() * 0.48);
        imageView.setLayoutParams(layoutParams);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cl_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(172);
                Intent intent = new Intent(ClaimMainActivity.this, SelectSignatureStarActivity.class);
                intent.putExtra("intent_type", 1);
                startActivity(intent);
            }
        });
        findViewById(R.id.cl_claim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry records its own statistics event id before navigating.
                StatisticsHelper.trackEvent(153);
                Intent intent = new Intent(ClaimMainActivity.this, ClaimEmoticonActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_claim_main;
    }
}
