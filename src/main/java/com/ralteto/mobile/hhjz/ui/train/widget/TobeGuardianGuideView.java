/*
 * Inflates a fixed layout into itself and shows the approved state in two forms. The plain form
 * hides the star link; the clickable form shows it and sends its taps to a GuideListener. A rule
 * link opens a browser screen, but only after a URL has been given through setReviewRuleUrl.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;

public class TobeGuardianGuideView extends FrameLayout implements View.OnClickListener {

    private LinearLayout emotionLayout;
    private TextView contentText;
    private TextView starText;
    private TextView titleText;
    private ImageView tipIcon;
    private TextView ruleText;
    private GuideListener guideListener;
    /**
     * Stays null until setReviewRuleUrl is called; a null or empty value makes taps on the rule
     * link do nothing.
     */
    private String reviewRuleUrl;

    public TobeGuardianGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, this FrameLayout becomes the layout's parent and the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.review_pre_step, this, true);
        contentText = view.findViewById(R.id.tv_text);
        starText = view.findViewById(R.id.tv_star_review);
        emotionLayout = view.findViewById(R.id.ll_emotion_review);
        titleText = view.findViewById(R.id.tv_title);
        tipIcon = view.findViewById(R.id.iv_tip);
        ruleText = view.findViewById(R.id.read_review_rule);
        bindRuleClick();
    }

    private void bindRuleClick() {
        ruleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(reviewRuleUrl))
                    return;
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.URL_KEY, reviewRuleUrl);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Makes the whole view visible and hides both the star link and the emotion row. The title is
     * fixed; only the body text comes from the caller.
     */
    public void showApproved(String message) {
        setVisibility(VISIBLE);
        starText.setVisibility(GONE);
        emotionLayout.setVisibility(GONE);
        tipIcon.setImageResource(R.drawable.review_complete);
        contentText.setText(message);
        titleText.setText("恭喜成为审核官");
    }

    public void showApprovedClickable(String message) {
        setVisibility(VISIBLE);
        starText.setVisibility(VISIBLE);
        emotionLayout.setVisibility(GONE);
        tipIcon.setImageResource(R.drawable.review_complete);
        contentText.setText(message);
        titleText.setText("恭喜成为审核官");

        // The star text gets its click listener only here, so it reacts to taps only after this
        // method has run at least once.
        starText.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The id check is needed because this view acts as the click listener itself; here only
        // the star text is registered with it.
        if (view.getId() == R.id.tv_star_review) {
            if (guideListener != null) {
                guideListener.onStarClick();
            }
        }
    }

    public void setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    public void setReviewRuleUrl(String reviewRuleUrl) {
        this.reviewRuleUrl = reviewRuleUrl;
    }

    public interface GuideListener {

        void onStarClick();
    }
}
