/*
 * Centred dialog with a bold title, announcement text that scrolls inside its TextView, and a
 * close button. The text must be passed to setText before the views are built, since initViews
 * reads it once.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;

public class TheaterAnnouncementDialog extends BaseDialogFragment {

    /**
     * 内容
     */
    private String text;

    /**
     * 关闭按钮点击
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public int getHorizontalPadding() {
        // 52 dp converted to pixels for the current screen density.
        return DensityUtils.dp2px(52.0F);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_theater_announcement;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void initViews(View view) {
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvClose = view.findViewById(R.id.tv_negative);
        TextViewUtils2.setBold(view.findViewById(R.id.tv_title));
        tvClose.setOnClickListener(this::onCloseClick);
        //是为了让textview能弹性滚动
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A null text leaves the content area empty.
        tvContent.setText(this.text);

    }
}
