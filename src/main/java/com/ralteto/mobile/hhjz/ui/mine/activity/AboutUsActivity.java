/*
 * Shows the about screen: the app version, a contact section and links to the user agreement and
 * the privacy policy. The base class drives setup through initView, which binds views, sizes the
 * logo and builds the clickable agreement text. It then calls initListener2, which fills in data
 * before wiring the click handlers. Each contact row either opens a link from OnlineConfig or
 * copies a text to the clipboard and confirms with a TipDialog. The mail row opens a chooser for
 * an email intent.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends BaseActivity {
    private static final String ARTICLE_URL = "https://m.ledger.example/article/webshow/275";
    private TextView backButton;
    private TextView versionText;
    /**
     * initData fills this with the QQ group number from OnlineConfig, and the QQ row copies this
     * text when the group link cannot be opened.
     */
    private TextView appNameText;
    private TextView qqText;
    private TextView emailText;
    private ImageView logoImage;
    private LinearLayout qqLayout;
    private LinearLayout wechatLayout;
    private LinearLayout emailLayout;
    private LinearLayout serviceLayout;

    /**
     * Kept so that repeated taps reuse one dialog; the WeChat handler also takes its show tag from
     * this dialog's class name.
     */
    private TipDialog qqTipDialog;
    private TipDialog wechatTipDialog;
    private TextView agreementText;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_button);
        versionText = findViewById(R.id.tv_version);
        appNameText = findViewById(R.id.tv_app_name);
        qqText = findViewById(R.id.tv_qq);
        emailText = findViewById(R.id.tv_email);
        logoImage = findViewById(R.id.iv_logo);
        qqLayout = findViewById(R.id.ll_qq);
        wechatLayout = findViewById(R.id.ll_wx);
        emailLayout = findViewById(R.id.ll_email);
        serviceLayout = findViewById(R.id.ll_service);
        agreementText = findViewById(R.id.tv_agreement);

        // The logo is set to the full screen width and twice that height, with a 55dp top margin;
        // on a 1080 px wide screen it becomes 1080 by 2160 px.
        int width = ScreenUtil.queryScreenWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        layoutParams.height = width * 2;
        layoutParams.setMargins(0, DensityUtils.dp2px(55.0F), 0, 0);
        logoImage.setLayoutParams(layoutParams);

        setupAgreementSpans();
    }

    /**
     * The span offsets are fixed character positions in the literal, so changing the text means
     * changing every index pair.
     */
    private void setupAgreementSpans() {
        SpannableStringBuilder style = new SpannableStringBuilder("《叨叨用户协议》和《隐私权政策》");
        // In the 16-character literal, offsets 1 to 7 cover the six characters between the first
        // pair of 《》 brackets, while the grey span from 0 to 8 also includes both brackets.
        style.setSpan(new UnderlineSpan(), 1, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AboutUsActivity.this, BrowserActivity.class);
                intent.putExtra(BrowserActivity.URL_KEY, "https://m.ledger.example/article/webshow/12");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.WHITE);
            }
        }, 1, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#bcc1cc")), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Offsets 10 to 15 cover the five characters inside the second 《》, and 9 to 16 greys those
        // plus both brackets; character 8, the joining word, gets no span.
        style.setSpan(new UnderlineSpan(), 10, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AboutUsActivity.this, BrowserActivity.class);
                intent.putExtra(BrowserActivity.URL_KEY, "https://m.ledger.example/article/webshow/11");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.WHITE);
            }
        }, 10, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#bcc1cc")), 9, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpans respond to taps, and the transparent
        // highlight stops the tapped span from being shaded.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreementText.setText(style);
        style.clearSpans();
    }


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initListener2() {
        // initData runs before initListener, so the texts the handlers copy are already filled in
        // before the first tap can happen.
        initData();
        initListener();
    }

    private ClipboardManager clipboardManager;

    private void initListener() {
        // Created here, before any tap, so that onWechatClicked can read its class name even if
        // the QQ row was never used.
        if (qqTipDialog == null) {
            qqTipDialog = new TipDialog();
        }
        backButton.setOnClickListener(this::onBackClicked);
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = OnlineConfig.getInstance().getQqGroupSrc();
                // An empty configured link makes the tap do nothing.
                if (TextUtils.isEmpty(url)) return;
                // When no activity accepts the link, the group number shown in appNameText is
                // copied instead, and the dialog tells the user to paste it into QQ.
                boolean tryedOpen = tryOpenUri(url);
                if (!tryedOpen) {
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("simple text copy", appNameText.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    if (qqTipDialog == null) {
                        qqTipDialog = new TipDialog();
                    }
                    qqTipDialog.setTitle("复制成功");
                    qqTipDialog.setMessage("打开QQ,搜索粘贴,加入我们吧");
                    qqTipDialog.setNegativeText("", false);
                    qqTipDialog.setPositiveText("好的", true);
                    qqTipDialog.show(getSupportFragmentManager(), qqTipDialog.getClass().getName());
                }
            }
        });
        wechatLayout.setOnClickListener(this::onWechatClicked);
        emailLayout.setOnClickListener(this::onEmailClicked);
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = OnlineConfig.getInstance().getOnlineServiceLink();
                IntentHelper.handleScheme(AboutUsActivity.this, url);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }


    private void onWechatClicked(View view) {
        // Copies the text shown in qqText, then shows the reusable WeChat dialog under the tag
        // taken from qqTipDialog.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text copy", qqText.getText().toString());
        clipboardManager.setPrimaryClip(clipData);

        if (wechatTipDialog == null) {
            wechatTipDialog = new TipDialog();
        }
        wechatTipDialog.setTitle("复制成功");
        wechatTipDialog.setMessage("打开微信搜索粘贴,加入我们吧");
        wechatTipDialog.setNegativeText("", false);
        wechatTipDialog.setPositiveText("好的", true);
        wechatTipDialog.show(getSupportFragmentManager(), qqTipDialog.getClass().getName());
    }


    private void onEmailClicked(View view) {
        String[] addressList = {"support@ledger.example"};
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages;
        // EXTRA_EMAIL takes an array, here holding one address.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, addressList);
        intent.putExtra(Intent.EXTRA_SUBJECT, "叨叨");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
    }

    private void initData() {
        appNameText.setText(OnlineConfig.getInstance().getQqGroupNumber());

        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            // For example, a versionName of "2.5.0" is shown as "v 2.5.0".
            versionText.setText("v " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure, the version view keeps whatever text the layout gave it.
            e.printStackTrace();
        }
    }

    /**
     * An intent carrying only a data URI lets the system pick any matching app; startActivity
     * throws when nothing matches, and that is turned into false so the caller can fall back.
     */
    public boolean tryOpenUri(String value) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(value));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }

    }
}
