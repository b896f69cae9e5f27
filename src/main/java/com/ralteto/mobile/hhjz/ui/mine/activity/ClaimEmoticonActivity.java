/*
 * Collects an emoticon screenshot and a creator signature and submits them as a claim through
 * ClaimEmotionPresenter. Tapping the image slot opens a guide dialog or the camera when no image
 * is set, or a full view of the image when one is; onImagesSelected stores the path and shows a
 * rounded preview. The throttled submit button checks the input, shows the loading dialog and
 * calls claimEmotion. The presenter answers through showClaimSuccess or showClaimMessage.
 * imagePath is the shared state: the exit prompt, onResume and the image-slot click all act on it,
 * and an IdTextEvent on the EventBus clears it. The EventBus registration in initListener2 is
 * matched by the unregister call in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.IdTextEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.contract.ClaimEmotionContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.ClaimTipDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.EmoticonClaimDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.EmoticonClaimGuideDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.ClaimEmotionPresenter;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClaimEmoticonActivity extends TakePhotoActivity<ClaimEmotionPresenter> implements ClaimEmotionContract.IView {
    private TextView titleBarLeftView;
    private TextView submitView;
    private TextView emoticonTipView;
    private TextView creatorTipView;
    private EditText creatorNameEdit;
    private ImageView emoticonImage;
    private LoadingDialog loadingDialog;
    private TipDialog tipDialog;

    /**
     * Null before any image is picked and after a successful submit, and empty after an
     * IdTextEvent; TextUtils.isEmpty treats both as having no image, but onResume checks only for
     * null.
     */
    private String imagePath;
    private TextView recordsView;
    private ClaimTipDialog claimTipDialog;
    private EmoticonClaimGuideDialog guideDialog;
    private EmoticonClaimDialog claimDialog;

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_claim_emoticon;
    }

    @Override
    public ClaimEmotionPresenter createPresenter() {
        return new ClaimEmotionPresenter();
    }

    @Override
    protected void initListener2() {
        EventBusHelper.registerIfNotRegistered(this);
        initListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRemarkImage(IdTextEvent event) {
        imagePath = "";
        emoticonImage.setPadding(DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f), DensityUtils.dp2px(0f));
        emoticonImage.setImageResource(R.drawable.upload_emoticon);
    }

    private void initListener() {

        //返回
        titleBarLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExit();
            }
        });

        //提交
        RxView.clicks(submitView).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String creator = creatorNameEdit.getText().toString().trim();

                // Checks run in the order network, screenshot, signature; the first that fails
                // shows its toast and stops the submit before the loading dialog opens.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("网络连接错误");
                    return;
                }

                if (TextUtils.isEmpty(imagePath)) {
                    ToastUtils.showShort("请上传截图");
                    return;
                }

                if (TextUtils.isEmpty(creator)) {
                    ToastUtils.showShort("请输入要展示的署名");
                    return;
                }
                StatisticsHelper.trackEvent(156);
                loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                presenter.claimEmotion(creator, imagePath);
            }
        });

        creatorNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(155);
            }
        });

        emoticonTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClaimEmoticonActivity.this, EmoticonExampleActivity.class);
                intent.putExtra("type", "EXAMPLE_EMOTICON_SCREEN_SHOT");
                startActivity(intent);
            }
        });

        creatorTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClaimEmoticonActivity.this, EmoticonExampleActivity.class);
                intent.putExtra("type", "EXAMPLE_EMOTICON_CREATOR");
                startActivity(intent);
            }
        });

        recordsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ClaimEmoticonActivity.this, EmoticonSubmitRecordsActivity.class));
            }
        });

        emoticonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imagePath)) {
                    StatisticsHelper.trackEvent(154);
                    // The guide flag defaults to true, so the tip dialog appears unless this
                    // preference has been stored as false. Its positive choice opens the guide and
                    // its negative choice goes straight to the camera.
                    boolean isGuide = SpUtils.getByName("claim_emoticon_guide").getBoolean("claim_emoticon_guide", true);
                    if (isGuide) {
                        if (claimTipDialog == null) {
                            claimTipDialog = new ClaimTipDialog();
                        }
                        claimTipDialog.show(getSupportFragmentManager(), claimTipDialog.getClass().getName());
                        // The listener is set after show and again on each tap, so the newest
                        // anonymous listener replaces the one before.
                        claimTipDialog.setListener(new ClaimTipDialog.ClaimTipListener() {
                            @Override
                            public void onPositive() {
                                if (guideDialog == null) {
                                    guideDialog = new EmoticonClaimGuideDialog();
                                }
                                guideDialog.show(getSupportFragmentManager(), guideDialog.getClass().getName());
                            }

                            @Override
                            public void onNegative() {
                                launchCameraCapture();
                            }
                        });
                    } else {
                        launchCameraCapture();
                    }
                } else {
                    // With an image already picked, tapping the slot views it full size instead of
                    // replacing it.
                    new PhotoViewDialog(ClaimEmoticonActivity.this, imagePath, true, false).showDialog();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Created up front, so the submit and presenter callbacks can dismiss it without a null
        // check.
        loadingDialog = new LoadingDialog();
        titleBarLeftView = (TextView) findViewById(R.id.title_bar_left);
        submitView = (TextView) findViewById(2131301012);
        emoticonTipView = (TextView) findViewById(R.id.tv_emoticon_tip);
        creatorTipView = (TextView) findViewById(R.id.tv_creator_tip);
        recordsView = (TextView) findViewById(R.id.tv_records);
        emoticonImage = (ImageView) findViewById(R.id.iv_emoticon);
        creatorNameEdit = (EditText) findViewById(R.id.et_creator);

        emoticonTipView.setText(Html.fromHtml("查看正确的 <html><font color='#ffc44c'>截图示例</font></html>"));
        creatorTipView.setText(Html.fromHtml("署名成功后表情包将带上原创者标识 <html><font color='#ffc44c'>查看示例</font></html>"));
        // Prefills the signature with the one saved after the last successful claim, or with the
        // current user's nickname if none has been saved.
        String creator = SpUtils.getByName("emotion_original_name").getString("emotion_original_name", CurrentUser.getCurrentUser().nick);
        creatorNameEdit.setText(creator);
    }

    @Override
    public void onImagesSelected(List<String> outputPaths) {
        // Keeps only the first path and adds a 1 dp padding around the rounded center-crop
        // preview; deleteRemarkImage and onResume set the padding back to zero.
        if (outputPaths == null || outputPaths.isEmpty())
            return;
        imagePath = outputPaths.get(0);
        emoticonImage.setPadding(DensityUtils.dp2px(1f), DensityUtils.dp2px(1f), DensityUtils.dp2px(1f), DensityUtils.dp2px(1f));
        ImageLoaderManager.withContext(this).loadModel(imagePath).setTransformation(new GlideRoundCenterCropTransform(this, 10)).into(emoticonImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private void handleExit() {
        // Leaves at once when no screenshot is chosen. This calls super.onBack, because this
        // class's onBack calls back into handleExit and would loop.
        if (TextUtils.isEmpty(imagePath)) {
            super.onBack();
        } else {
            // The dialog and its texts are built once and reused, and confirming calls finish
            // directly, which skips the check in handleExit.
            if (tipDialog == null) {
                tipDialog = new TipDialog();
                tipDialog.setTitle("提示");
                tipDialog.setMessage("你还有信息没有提交哦,退出将会清空信息,确定吗？");
                tipDialog.setNegativeText("取消", true);
                tipDialog.setPositiveText("确定", true);
            }

            tipDialog.show(getSupportFragmentManager(), tipDialog.getClass().getName());
            tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                @Override
                public void onConfirmed(String name) {
                    finish();
                }
            });
        }
    }

    @Override
    public void showClaimSuccess() {
        StatisticsHelper.trackEvent(157);
        loadingDialog.dismiss();
        ToastUtils.showShort("提交成功");
        imagePath = null;

        String creator = creatorNameEdit.getText().toString().trim();
        SpUtils.getByName("emotion_original_name").putString("emotion_original_name", creator);
        Intent intent = new Intent(ClaimEmoticonActivity.this, EmoticonSubmitRecordsActivity.class);
        startActivity(intent);

    }

    @Override
    public void showClaimMessage(String msg) {
        // Runs on the UI thread because the presenter may report the message from another thread,
        // and both dismissing the dialog and showing the toast need the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void onBack() {
        handleExit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only null resets the slot, which happens on first display and after a successful submit;
        // an empty path from deleteRemarkImage is already showing the placeholder.
        if (imagePath == null) {
            emoticonImage.setPadding(0, 0, 0, 0);
            ImageLoaderManager.withContext(this).loadResource(R.drawable.upload_emoticon).into(emoticonImage);
        }
    }
}
