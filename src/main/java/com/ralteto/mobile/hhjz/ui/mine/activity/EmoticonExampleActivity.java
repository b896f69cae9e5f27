/*
 * Shows one example image and a matching title, both chosen by the "type" string extra of the
 * launching intent. initView binds the views and makes the back button finish the screen.
 * initListener2 then picks the drawable and title and loads the image as a bitmap. It writes to
 * the views that initView bound, so it relies on initView having run first.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;

public class EmoticonExampleActivity extends BaseActivity {

    public static final String EXAMPLE_SCREEN_SHOT_TYPE = "EXAMPLE_EMOTICON_SCREEN_SHOT";
    public static final String EXAMPLE_CREATOR_TYPE = "EXAMPLE_EMOTICON_CREATOR";

    private TextView backView;
    private TextView title;
    private ImageView exampleImage;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_emoticon_example;
    }

    @Override
    protected void initListener2() {
        String type = getIntent().getStringExtra("type");
        int imgId;
        String titleStr;
        // TextUtils.equals never matches a null extra against the non-null constant, so a missing
        // type falls into the else branch and shows the creator example.
        if (TextUtils.equals(EXAMPLE_SCREEN_SHOT_TYPE, type)) {
            imgId = R.drawable.emoticon_screen_shot_example;
            titleStr = "正确的截图示例";
        } else {
            imgId = R.drawable.emoticon_creator_example;
            titleStr = "署名示例";
        }
        title.setText(titleStr);
        // The bitmap goes to a SimpleTarget callback, and the view is only set once
        // onResourceReady fires. No failure handler is overridden, so a failed load leaves the
        // view as the layout set it.
        ImageLoaderManager.withContext(this).asBitmap().setResourceId(imgId).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                exampleImage.setImageBitmap(resource);
            }
        });
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.tv_title);
        backView = findViewById(R.id.back_view);
        exampleImage = findViewById(R.id.iv_example);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
