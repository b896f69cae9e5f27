/*
 * Shows a rule page with an underlined statement link and a back button. The link opens the value
 * of the chat_info extra through NativePageRouter using the "openWebPage" route.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;

public class TrainRuleActivity extends BaseActivity {

    public static final String CHAT_INFO = "chat_info";

    private String chatInfo;


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_train_rule;
    }

    @Override
    protected void initListener2() {
        Bundle bundle = getIntent().getExtras();
       // The literal key matches CHAT_INFO; the value read here is what the statement link later
       // opens.
       chatInfo= bundle.getString("chat_info");
    }

    @Override
    protected void initView() {
        TextView tvStatement = findViewById(R.id.tv_statement);
        tvStatement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvStatement.setOnClickListener(v -> {

            Bundle bundle = new Bundle();
            bundle.putString(BrowserActivity.URL_KEY,chatInfo);
            // Passes the stored value under BrowserActivity.URL_KEY.
            NativePageRouter.openPage(TrainRuleActivity.this,"openWebPage", bundle);

        });
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the iv1 image's measured height each time the screen resumes.
        LogUtils.logError("TAG", "height1 = " + ((ImageView)findViewById(R.id.iv1)).getHeight());
    }
}
