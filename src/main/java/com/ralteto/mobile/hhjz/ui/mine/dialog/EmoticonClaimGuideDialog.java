/*
 * Runs a full-screen, four-image walkthrough for the emoticon claim that moves forward one image
 * per tap. initViews sizes the image to the screen width at a 1.78 height ratio, fills the rest of
 * the screen with a spacer and loads the first image. The step field tracks progress, and the tap
 * after the fourth image clears the claim_emoticon_guide flag and closes. onStart stretches the
 * dialog window over the whole screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.graphics.Color;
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

public class EmoticonClaimGuideDialog extends BaseDialogFragment {

    private ImageView guideImage, spaceView;

    /**
     * Which guide image is showing, from 1 to 4; only the click handler changes it.
     */
    private int step = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_emoticon_claim_guide;
    }

    @Override
    public void initViews(View view) {
        guideImage = view.findViewById(R.id.iv_guide);
        int screenWidth = ScreenUtil.queryScreenWidth();
        // Derived from the width, not the real screen height: a screen 1080 px wide gives
        // (int)(1080 × 1.78) = 1922 px.
        int screenHeight = (int) (ScreenUtil.queryScreenWidth() * 1.78);
        ViewGroup.LayoutParams layoutParams = guideImage.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        guideImage.setLayoutParams(layoutParams);
        ImageLoaderManager.withContext(getActivity()).loadResource(R.drawable.claim_emoticon_guide_1).setOverride(screenWidth, screenHeight).into(guideImage);

        spaceView = view.findViewById(R.id.iv_space);
        LinearLayout.LayoutParams spaceViewLayoutParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
        // The spacer takes the leftover height, for example 2340 − 1922 = 418 px on a 1080 × 2340
        // screen.
        spaceViewLayoutParams.height = ScreenUtil.queryScreenHeight() - screenHeight;
        spaceView.setLayoutParams(spaceViewLayoutParams);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of steps 1 to 3 loads the next image at the same override size; the spacer
                // turns dark gray for images 2 and 3 and black for image 4.
                if (step == 1) {
                    step = 2;
                    ImageLoaderManager.withContext(getContext()).loadResource(R.drawable.claim_emoticon_guide_2).setOverride(screenWidth, screenHeight).into(guideImage);
                    spaceView.setBackgroundColor(Color.parseColor("#303131"));
                } else if (step == 2) {
                    step = 3;
                    ImageLoaderManager.withContext(getContext()).loadResource(R.drawable.claim_emoticon_guide_3).setOverride(screenWidth, screenHeight).into(guideImage);
                    spaceView.setBackgroundColor(Color.parseColor("#303131"));
                } else if (step == 3) {
                    step = 4;
                    ImageLoaderManager.withContext(getContext()).loadResource(R.drawable.claim_emoticon_guide_4).setOverride(screenWidth, screenHeight).into(guideImage);
                    spaceView.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    // The same flag that ClaimTipDialog clears on its negative button.
                    SpUtils.getByName("claim_emoticon_guide").putBoolean("claim_emoticon_guide", false);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Makes the window full screen, so the image and spacer, both sized from the screen
            // dimensions, have the whole screen to fill.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setGravity(Gravity.CENTER);
        }
    }
}
