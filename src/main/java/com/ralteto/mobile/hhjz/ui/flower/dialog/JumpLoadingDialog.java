/*
 * Shows a loading dialog with an animated GIF and a message, both chosen by the jump type given to
 * the constructor. onCreate inflates the layout, and initViews picks the GIF resource and text for
 * TYPE_TAOBAO or TYPE_JD. onStart turns off dismissal by outside touch. It also makes the window
 * full width, inset by 50dp on each side. clearGif lets the owner blank the image.
 */
package com.ralteto.mobile.hhjz.ui.flower.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;

public class JumpLoadingDialog extends BaseDialog {
    /**
     * Values accepted by the constructor's type argument. Any other value leaves the message text
     * unchanged and the GIF resource id at 0.
     */
    public static final int TYPE_TAOBAO = 1;
    public static final int TYPE_JD = 2;

    private TextView messageView;
    private ImageView gifView;
    private int jumpType;
    private Context context;

    public JumpLoadingDialog(Context context, int type) {
        super(context, R.style.dialog_translucent);
        this.jumpType = type;
        this.context = context;
    }

    private void initViews() {
        messageView = findViewById(R.id.tvNotification);
        // Stays 0 when the type matches neither constant, and that 0 is what the loader receives.
        int gifRes = 0;
        if (jumpType == TYPE_TAOBAO) {
            gifRes = R.drawable.to_tb;
            messageView.setText("正在标记...即将打开淘宝");
        } else if (jumpType == TYPE_JD) {
            gifRes = R.drawable.to_jd;
            messageView.setText("正在标记...即将打开京东");
        }

        gifView = findViewById(R.id.iv_gif);

        // The GIF comes from a drawable resource and skips the disk cache, so each creation
        // decodes it again from the resource.
        ImageLoaderManager.withContext(context)
                .asGif()
                .setResourceId(gifRes)
                .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                .into(gifView);
    }

    /**
     * Before onCreate, gifView is still null and this does nothing. After that it removes the
     * drawable from the view.
     */
    public void clearGif() {
        if (gifView != null) {
            gifView.setImageDrawable(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd_dialog);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on each start, so a touch outside the window never closes this dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            // Padding the decor view keeps the MATCH_PARENT window away from the screen edges by
            // 50dp per side, converted to pixels for the device.
            int margin = DensityUtils.dp2px(50.0F);
            window.getDecorView().setPadding(margin, 0, margin, 0);
        }
    }
}
