/*
 * Centered consent dialog that shows fixed privacy summary texts and requires an agreement box to
 * be ticked before accepting. Declining closes the dialog the first two times and restarts the app
 * on the third; accepting with the box ticked stores a flag in the "global" preferences, calls the
 * registered AgreeListener and closes. The box's selected state is the only record of the tick,
 * and both the box and the first clickable phrase of the agreement text flip it.
 */
package com.ralteto.mobile.hhjz.ui.common.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.ui.common.NormalH5Activity;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import io.rong.imkit.R;

/**
 * 隐私权弹窗
 */
public class PrivacyRightDialog extends BaseDialogFragment {

    /**
     * Counts decline taps on this instance and is never reset, so the count carries over if the
     * same instance is shown again.
     */
    private int noAgreeCount;
    private ImageView agreeCheckBox;
    private AgreeListener agreeListener;


    @Override
    public int getHorizontalPadding() {
        // 45dp converted to pixels; the base onStart applies it as left and right padding of the
        // window content.
        return DensityUtils.dpToPx(45.0F);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(View view) {
        // tv_title resolves through the imported R class, while the other ids use the fully
        // qualified one.
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView content1 = view.findViewById(com.nex3z.flowlayout2.R.id.tv_content1);
        TextView content2 = view.findViewById(com.nex3z.flowlayout2.R.id.tv_content2);
        TextView content3 = view.findViewById(com.nex3z.flowlayout2.R.id.tv_content3);
        TextView content4 = view.findViewById(com.nex3z.flowlayout2.R.id.tv_content4);
        TextView tvPrivacy = view.findViewById(com.nex3z.flowlayout2.R.id.tv_privacy);

        agreeCheckBox = view.findViewById(com.nex3z.flowlayout2.R.id.iv_agreement);



        TextViewUtils2.setBold(titleView);

        titleView.setText("叨叨服务使用协议及\n隐私条款概要");

        content1.setText("感谢您信任并使用叨叨\n我们将依据《叨叨用户服务协议》及《隐私权政策》来帮助您了解我们在手机、使用、存储和共享您享有的相关权利。");

        content2.setText("在您使用叨叨app的功能时，我们将收集您的设备信息、操作日志等信息，在您使用叨叨图片、视频及其他内容上传、分享、点赞、评论、收藏等服务时，我们需要获取您设备的相机权限、相册权限、位置权限等信息。");

        content3.setText("您可以在手机设置应用管理中修改、删除您的个人信息或管理您的授权。");

        content4.setText("我们会采用行业内领先的安全技术来保护您的个人信息。");

        // The agreement text keeps its own reference to the box for its toggle span.
        setAgreementText(tvPrivacy, agreeCheckBox);

        agreeCheckBox.setOnClickListener(v -> toggleAgreement(v));

        view.findViewById(com.nex3z.flowlayout2.R.id.tv_no_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first and second taps dismiss; the third brings the count to 3 and
                // restarts the app instead.
                noAgreeCount++;
                if (noAgreeCount >= 3)
                    ActivityStack.getInstance().restartApp(QnApplication.getInstance());
                else
                    dismiss();
            }
        });
        view.findViewById(com.nex3z.flowlayout2.R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked, isAgreementChecked shows a toast and the dialog stays
                // open with nothing saved.
                if (!isAgreementChecked())
                    return;
                // The flag is written before the listener runs, so listener code that reads it
                // sees true.
                SpUtils.getByName("global").putBoolean("IS_AGREE_PRIVACY_WELCOME", true);
                if (agreeListener != null)
                    agreeListener.onClick();
                dismiss();
            }
        });
    }


    private void setAgreementText(TextView target, ImageView agreementBox) {
        // Not every styled phrase is a link: the first toggles the box just as tapping it does,
        // the next two open web pages in NormalH5Activity, and the plain text joins them.
        SpanBuilder builder = new SpanBuilder().appendSpan("阅读完整版", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                agreementBox.setSelected(!agreementBox.isSelected());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Skipping super drops the default link color and underline, so all three spans
                // draw in the same dark color.
                ds.setColor(Color.parseColor("#262a33"));
            }
        })
                .appendSpan("《叨叨用户服务协议》", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        NormalH5Activity.start(getActivity(), "https://m.ledger-app.example/article/webshow/12");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#262a33"));
                    }
                })
                .append("和")
                .append("  ")
                .appendSpan("《隐私权政策》", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        NormalH5Activity.start(getActivity(), "https://m.ledger-app.example/article/webshow/11");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#262a33"));
                    }
                })
                .append("了解全部条款内容");
        // ClickableSpan taps reach onClick only when the TextView has a link movement method such
        // as this one.
        target.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        // A transparent highlight hides the colored flash on a pressed span.
        target.setHighlightColor(getResources().getColor(android.R.color.transparent));
        target.setText(builder);
    }

    private boolean isAgreementChecked() {
        // An unselected box shows a toast and returns false; a selected one passes silently.
        if (!agreeCheckBox.isSelected()) {
            ToastUtils.showToast("请阅读并勾选同意协议", false);
            return false;
        }
        return true;
    }


    private void toggleAgreement(View view) {
        view.setSelected(!view.isSelected());
    }

    /**
     * Set this before the user can accept; with no listener the accept path simply skips the call.
     */
    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }


    @Override
    protected int getLayoutId() {
        return com.nex3z.flowlayout2.R.layout.dialog_privacy_right;
    }

    @Override
    public int getGravity() {
        // Overrides the base BOTTOM default.
        return Gravity.CENTER;
    }

    public interface AgreeListener {
        void onClick();
    }
}
