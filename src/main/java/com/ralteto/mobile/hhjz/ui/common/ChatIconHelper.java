/*
 * Sets heart and reply icons. Each shows the white drawable only when its own flag and the
 * certificated flag are both true, otherwise the gray one, and a null ImageView is ignored.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.widget.ImageView;

import com.nex3z.flowlayout2.R;

/** 设置聊天的点赞、回应图标 */
public class ChatIconHelper {
    public void setHeartIcon(ImageView iv, boolean liked, boolean certificated) {
        if (iv == null) {
            return;
        }
        iv.setImageResource(liked && certificated ? R.drawable.icon_heart_white : R.drawable.icon_heart_gray);
    }

    public void setReplyIcon(ImageView iv, boolean replied, boolean certificated) {
        if (iv == null) {
            return;
        }
        iv.setImageResource(replied && certificated ? R.drawable.icon_reply_white : R.drawable.icon_reply_gray);
    }
}
