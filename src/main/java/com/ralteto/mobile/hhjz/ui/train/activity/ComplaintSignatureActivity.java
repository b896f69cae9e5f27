/*
 * Lets the user report a signature image: it shows the image whose URL arrives as an intent extra,
 * takes a category from a radio group plus optional details and an optional QQ number, checks them
 * and sends them through the common API. initView finds the views and sets up the listeners, and
 * initListener2 reads the URL and loads the image. The submit listener reads the shared fields
 * complaintType and signatureUrl only at click time, so it sees whatever those fields hold then.
 * Success closes the screen; failure shows the message and leaves the form open for another try.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardHeightObserver;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

public class ComplaintSignatureActivity extends BaseActivity {

    /**
     * Intent extra key callers use to pass the image URL; the same URL is shown and sent with the
     * complaint.
     */
    public static final String EXTRA_SIGNATURE_URL = "signature_url";
    private ImageView signatureView;

    /**
     * Stays 0 until the radio group reports a change, so an untouched group submits category 0.
     */
    private int complaintType;

    /**
     * Set from the intent in initListener2; stays null when no intent is present.
     */
    private String signatureUrl;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_complaint_signature;
    }

    @Override
    protected void initView() {
        View statusBarView = findViewById(R.id.status_bar_view);
        TextView submitView = (TextView) findViewById(R.id.btn_submit);
        signatureView = (ImageView) findViewById(R.id.imageView);
        EditText contentEdit = (EditText) findViewById(R.id.et_content);
        EditText qqEdit = (EditText) findViewById(R.id.et_qq);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_tab);

        int height = DensityUtils.getStatusBarHeight(this);
        // The cast requires the status bar view's parent to be a LinearLayout; the top margin
        // pushes it below the system status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.topMargin = height;
        statusBarView.setLayoutParams(params);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only rb_signature maps to 0; every other checked button maps to 1.
                if (checkedId == R.id.rb_signature){
                    complaintType = 0;
                }else {
                    complaintType = 1;
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                // Exactly 500 characters passes; the check runs after trimming, so surrounding
                // spaces don't count, and empty details are allowed.
                if (content.length() > 500){
                    ToastUtils.show("请输入500字以内的详细信息呀");
                    return;
                }

                String qq = qqEdit.getText().toString().trim();
                // An empty QQ skips validation. Otherwise it must be 5 to 12 digits with no
                // leading zero: "12345" passes, "01234" and "1234" fail.
                if (!TextUtils.isEmpty(qq) && !qq.matches("[1-9]\\d{4,11}")) {
                    com.ralteto.mobile.hhjz.library.utils.ToastUtils.showToast("请输入正确的QQ号呀", false);
                    return;
                }

                KeyboardUtils.hideKeyboard(ComplaintSignatureActivity.this);
                submitComplaint(signatureUrl, complaintType, content, qq);
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ComplaintSignatureActivity.this);
                finish();
            }
        });

        KeyboardHeightObserver.attach(this);

    }

    @Override
    protected void initListener2() {
        // Without an intent the URL stays null and that null is both loaded and submitted.
        if (getIntent() != null){
            signatureUrl = getIntent().getStringExtra(EXTRA_SIGNATURE_URL);
        }

        // Uses signatureView, so initView must already have run.
        ImageLoaderManager.withContext(this)
                .loadUrl(signatureUrl)
                .setTransformation(new RoundedCornersTransform(6))
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(signatureView);
    }

    /**
     * Both callbacks only show a toast and log; a failure leaves the inputs as typed.
     */
    private void submitComplaint(String url, int requestType,String content, String qq){
        RetrofitManager.getInstance().getCommonApi().complainSignature(url, requestType, content, qq)
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.show(message);
                        LogUtils.logDebug("ComplaintSignatureActivity", "onFailure:" + message);
                    }

                    @Override
                    protected void onSuccess(Void data) {
                        ToastUtils.show("投诉成功！感谢你伸出正义的小手：）");
                        // Ends the screen once the server accepts the complaint; the debug log
                        // still runs after finish().
                        finish();
                        LogUtils.logDebug("ComplaintSignatureActivity", "onSuccess");
                    }
                });
    }

}
