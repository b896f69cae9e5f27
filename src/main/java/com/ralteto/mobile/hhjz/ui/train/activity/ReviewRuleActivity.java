/*
 * Shows the review-rules screen with a title, a guide image sized to the screen, and two ways out:
 * the back action and the right-hand title text both open TrainAndReviewActivity and close this
 * screen.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

public class ReviewRuleActivity extends BaseActivity {


    /**
     * The guide image is scaled to a fixed aspect ratio: full screen width and 3.2 times that
     * height, so a 1080 px wide screen gives 3456 px. The layout params cast needs the image's
     * parent to be a ConstraintLayout.
     */
    private void setupGuideImage() {
        ImageView guideImage = findViewById(R.id.iv_guide);
        int screenWidth = ScreenUtil.queryScreenWidth();
        double ratio = 3.2;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideImage.getLayoutParams();
        params.width = screenWidth;
        params.height = (int) (screenWidth * ratio);
        guideImage.setLayoutParams(params);
    }
    @Override
    protected void initListener2() {

    }

    @Override
    public void onBack() {
        // After the base class's back handling, it opens TrainAndReviewActivity and finishes, so
        // back leads to that screen.
        super.onBack();

        startActivity(new Intent(this, TrainAndReviewActivity.class));
        finish();
    }

    @Override
    protected void initView() {
        setupGuideImage();
        TextView navigationTitle = findViewById(R.id.tv_title);
        navigationTitle.setText("审核规则");
        TextView navigationRightText = findViewById(R.id.tv_right);
        navigationRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReviewRuleActivity.this, TrainAndReviewActivity.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.tv_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_review_rule;
    }
}
