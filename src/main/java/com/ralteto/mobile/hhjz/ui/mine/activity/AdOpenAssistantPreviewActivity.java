/*
 * Previews the personalized splash image under a day-count and nickname overlay, then uploads it
 * and saves it as the user's setting. mainLogic reads the image path and an existing setting id,
 * fetches companion data, and renderCompanion fills the overlay from that data or, on failure,
 * from the current user. The confirm handler clips the image, writes it as a JPEG under the public
 * Pictures directory and hands the path to uploadClippedImage. After a successful upload,
 * submitSetting sends the URL with a create or update action, then opens the service settings
 * page. One loading dialog is shared across these steps and is dismissed on every success or
 * failure branch.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.CharacterCompanionBean;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.FontUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.ralteto.mobile.hhjz.widget.ClipImageView;

import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * 个性化开屏预览与设置页
 */
public class AdOpenAssistantPreviewActivity extends BaseActivity {

    /**
     * Local path or URL of the image to preview, read in mainLogic and loaded into the clip view.
     */
    public static final String EXTRA_PATH = "intent_path";
    /**
     * Id of an existing splash setting; it defaults to 0 when absent, which makes submitSetting
     * create rather than update.
     */
    public static final String EXTRA_ID = "intent_id";
    private ClipImageView clipImage;
    private LinearLayout llDay;
    private TextView tvDay;
    private TextView tvTip1;
    private TextView tvTip2;
    private TextView tvCharacterCallMe;
    private TextView tvCallMeBegin;
    private TextView tvCallMeEnd;
    private TextView tvCharacter;
    private LinearLayout dividerTop;
    private int id;

    private LoadingDialog loadingDialog;


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_ad_open_assistant_preview;
    }

    @Override
    protected void initView() {
        // Created once here and shown or dismissed by mainLogic, uploadClippedImage and
        // submitSetting, so it must exist before mainLogic runs.
        loadingDialog = new LoadingDialog();
        clipImage = (ClipImageView) findViewById(R.id.clip_image);

        llDay = (LinearLayout) findViewById(R.id.ll_day);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvTip1 = (TextView) findViewById(R.id.tv_tip1);
        tvTip2 = (TextView) findViewById(R.id.tv_tip2);
        tvCharacterCallMe = (TextView) findViewById(R.id.tv_character_call_me);
        tvCallMeBegin = (TextView) findViewById(R.id.tv_call_me_begin);
        tvCallMeEnd = (TextView) findViewById(R.id.tv_call_me_end);
        tvCharacter = (TextView) findViewById(R.id.tv_character);
        dividerTop = (LinearLayout) findViewById(R.id.divider1);

        tvTip1.setTypeface(FontUtil.getCangerLianaiTypeface());
        tvTip2.setTypeface(FontUtil.getCangerLianaiTypeface());
        tvCharacter.setTypeface(FontUtil.getCangerLianaiTypeface());
        tvCharacterCallMe.setTypeface(FontUtil.getCangerLianaiTypeface());
        tvCallMeBegin.setTypeface(FontUtil.getCangerLianaiTypeface());
        tvCallMeEnd.setTypeface(FontUtil.getCangerLianaiTypeface());
        initListener();
    }

    private void initListener() {
        findViewById(2131300375).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clips the visible image region and saves it to a file named with the current
        // milliseconds plus ".jpg" in a "ddjz" folder under the public Pictures directory, which
        // is created if missing.
        findViewById(2131300441).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null clip result means nothing was cropped, so the user gets a retry toast and
                // nothing is saved or uploaded.
                Bitmap bmp = clipImage.clip();
                if (bmp == null) {
                    ToastUtils.show("裁剪失败,请重试");
                    return;
                }
                File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                File fileDir = new File(pictureDirectory, "ddjz");
                if (!fileDir.exists())
                    fileDir.mkdirs();
                File file = new File(fileDir, System.currentTimeMillis() + ".jpg");
                BitmapUtils.saveBitmapToFile(bmp, file);
                String path = file.getAbsolutePath();
                uploadClippedImage(path);
            }
        });
    }

    private void uploadClippedImage(String path) {
        // The dialog is shown before the path check, so an empty path shows it and dismisses it at
        // once, then shows an error toast.
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
        if (TextUtils.isEmpty(path)) {
            loadingDialog.dismiss();
            ToastUtils.show("图片获取失败,请返回重试");
            return;
        }
        String fileName = FileNameUtil.generateImageFileName(path);
        // The upload key is Constants.RECORD_DIR followed by a name generated from the path; on
        // success the dialog stays open because submitSetting dismisses it when the server
        // replies.
        QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + fileName, new QiniuUploader.ResultCallback() {
            @Override
            public void fail(String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(msg);
            }

            @Override
            public void succeed(String url) {
                submitSetting(url);
            }
        });
    }

    private void submitSetting(String bgUrl) {
        String action;
        // An id of 0 (none passed in) creates a new setting; any other id updates that existing
        // one.
        if (id == 0) {
            action = "create";
        } else {
            action = "update";
        }
        RetrofitManager.getInstance().getAuthApi().setCoopenIcon(action, bgUrl, id)
                .compose(RxSchedulers.ioToMain()).subscribe(new HttpResultCallback<String>() {
            @Override
            protected void onFailure(String message) {
                loadingDialog.dismiss();
                ToastUtils.showError(message);
            }

            @Override
            protected void onSuccess(String s) {
                loadingDialog.dismiss();
                ToastUtils.show("设置成功");
                // On success it opens RemitAdServiceSettingActivity without finishing this page,
                // so back navigation returns here.
                startActivity(new Intent(AdOpenAssistantPreviewActivity.this, RemitAdServiceSettingActivity.class));
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to the base activity's addDisposable, as is the one
                // in mainLogic.
                addDisposable(d);
            }
        });
    }

    @Override
    protected void mainLogic() {
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
        // A failed companion request is not shown as an error; renderCompanion falls back to the
        // current user's own data instead.
        RetrofitManager.getInstance().getAuthApi().getCompanionDays().compose(RxSchedulers.ioToMain()).subscribe(new HttpResultCallback<CharacterCompanionBean>() {

            @Override
            protected void onFailure(String message) {
                loadingDialog.dismiss();
                renderCompanion(path, null);
            }

            @Override
            protected void onSuccess(CharacterCompanionBean companionBean) {
                loadingDialog.dismiss();
                renderCompanion(path, companionBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    private void renderCompanion(String path, CharacterCompanionBean companionBean) {
        // Without companion data the overlay uses the current user's record days and nickname, and
        // a fixed role name.
        if (companionBean == null) {
            dividerTop.setVisibility(View.VISIBLE);
            tvCharacter.setVisibility(View.VISIBLE);
            tvCharacterCallMe.setVisibility(View.VISIBLE);
            llDay.setVisibility(View.VISIBLE);
            clipImage.setVisibility(View.VISIBLE);
            ImageLoaderManager.withContext(AdOpenAssistantPreviewActivity.this).asBitmap()
                    .setUrl(path)
                    .setPlaceholderResId(R.drawable.splash_summer)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            clipImage.setImageBitmap(resource);
                        }
                    });
            tvTip1.setText("第");
            tvTip2.setText("天");
            tvDay.setText(CurrentUser.getCurrentUser().getRecord_days());
            tvDay.setTextColor(Color.parseColor("#fd8d32"));
            tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            tvDay.setTypeface(FontUtil.getCangerLianaiTypeface());
            tvCharacterCallMe.setText(CurrentUser.getCurrentUser().getNick());
            tvCharacter.setText("叨叨");
        } else {
            String self_nick = companionBean.self_nick;
            String role_nick = companionBean.role_nick;
            int day = companionBean.companion_day;

            // The overlay is shown if either nickname is non-empty; a missing self nickname shows
            // three spaces and a missing role nickname shows empty text.
            if (!TextUtils.isEmpty(self_nick) || !TextUtils.isEmpty(role_nick)) {
                dividerTop.setVisibility(View.VISIBLE);
                tvCharacter.setVisibility(View.VISIBLE);
                tvCharacterCallMe.setVisibility(View.VISIBLE);
                llDay.setVisibility(View.VISIBLE);
                clipImage.setVisibility(View.VISIBLE);
                ImageLoaderManager.withContext(AdOpenAssistantPreviewActivity.this).asBitmap()
                        .setUrl(path)
                        .setPlaceholderResId(R.drawable.splash_summer)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                clipImage.setImageBitmap(resource);
                            }
                        });
                tvTip1.setText("第");
                tvTip2.setText("天");
                tvDay.setText(day + "");
                tvDay.setTextColor(Color.parseColor("#fd8d32"));
                tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                tvDay.setTypeface(FontUtil.getCangerLianaiTypeface());
                if (TextUtils.isEmpty(self_nick)) {
                    tvCharacterCallMe.setText("   ");
                } else {
                    tvCharacterCallMe.setText(self_nick);
                }
                if (TextUtils.isEmpty(role_nick)) {
                    tvCharacter.setText("");
                } else {
                    tvCharacter.setText(role_nick);
                }
            } else {
                // When both nicknames are empty, the image, day count, names and divider are all
                // hidden, and no image load is started.
                tvCharacter.setVisibility(View.GONE);
                tvCharacterCallMe.setVisibility(View.GONE);
                llDay.setVisibility(View.GONE);
                clipImage.setVisibility(View.GONE);
                dividerTop.setVisibility(View.GONE);
            }
        }
    }
}
