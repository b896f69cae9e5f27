/*
 * Centered preview dialog that loads an emoticon image from a URL into its ImageView with a
 * rounded center-crop transform. setEmoticonUrl must be called before the view is built, because
 * initViews reads the URL once, when it starts the load.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform;

public class OnLineEmotionPreviewDialog extends BaseDialogFragment {
    private ConstraintLayout rootLayout;
    private String emoticonUrl;

    public void setEmoticonUrl(String url) {
        this.emoticonUrl = url;
    }

    @Override
    public void initViews(View view) {
        rootLayout = view.findViewById(R.id.root);
        // The root is forced to match its parent in both directions, overriding whatever size the
        // layout file gave it.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(lp);

        ImageView imgEmoticon = view.findViewById(R.id.img_emotion);
        // The image is loaded as a bitmap with the activity as context; a URL set after this point
        // has no effect on the image already requested.
        ImageLoaderManager.withContext(getActivity()).asBitmap().setUrl(emoticonUrl).setTransformation(new GlideRoundCenterCropTransform(getActivity(),15)).into(imgEmoticon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_online_emoticon_preview;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
