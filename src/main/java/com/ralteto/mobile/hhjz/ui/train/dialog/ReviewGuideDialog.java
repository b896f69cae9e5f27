/*
 * Shows a three-page, tap-through review guide in a full-screen dialog. initViews sizes the guide
 * image to the screen width and to 1.8 times that width in height, gives the leftover height to a
 * spacer, and loads page one. Each tap on the image advances step and loads the next page. A tap
 * on page three stores a preference flag and closes the dialog.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

/**
 *  复习引导界面
 */
public class ReviewGuideDialog extends BaseDialogFragment {
    /**
     * Holds the page on screen, from 1 to 3. Only the image click handler changes it.
     */
    private int step = 1;
    private ImageView guideImage;
    private ImageView spaceView;

    @Override
    public void initViews(View view) {
        guideImage = view.findViewById(R.id.iv_guide);
        spaceView = view.findViewById(R.id.iv_space);
        final int width = ScreenUtil.getCachedScreenWidth();
        // For example, a screen 1080 px wide gives an image 1944 px tall.
        final int height = (int) (ScreenUtil.getCachedScreenWidth() * 1.8);
        final ViewGroup.LayoutParams guideParams = guideImage.getLayoutParams();
        guideParams.width = width;
        guideParams.height = height;
        guideImage.setLayoutParams(guideParams);
        final LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
        // The spacer takes the remaining screen height: on a 2340 px tall screen that is 2340 -
        // 1944 = 396 px.
        spaceParams.height = ScreenUtil.getScreenHeight() - height;
        spaceView.setLayoutParams(spaceParams);
        // Every page is loaded with the same width and height override that the view was given.
        ImageLoaderManager.withContext(getActivity()).loadResource(R.drawable.review_guide_1)
                .setOverride(width, height).into(guideImage);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (step == 1) {
                    step = 2;
                    ImageLoaderManager.withContext(getContext()).loadResource(R.drawable.review_guide_2)
                            .setOverride(width, height).into(guideImage);
                } else if (step == 2) {
                    step = 3;
                    ImageLoaderManager.withContext(getContext()).loadResource(R.drawable.review_guide_3)
                            .setOverride(width, height).into(guideImage);
                } else {
                    // Writes review_guide = true into the review_level_guide preferences before
                    // closing, which marks the guide as finished.
                    SpUtils.getByName("review_level_guide").putBoolean("review_guide", true);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // Unlike ReviewEditPicAddSignatureDialog, this dialog sets no decor padding, so the
            // image spans the full width.
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_review_guide;
    }
}
