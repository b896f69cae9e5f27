/*
 * Binds paid stamp items into a single-image layout: AddMail items get a fixed add entry, and
 * every other Mail gets a loaded cover and its name.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.AddMail;
import com.ralteto.mobile.hhjz.ui.mine.bean.Mail;
import com.ralteto.mobile.hhjz.utils.DensityUtil;

import java.util.List;

public class PaidStampAdapter extends BaseQuickAdapter<Mail, BaseViewHolder> {

    public PaidStampAdapter(@Nullable List<Mail> data) {
        super(R.layout.item_paid_mail, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Mail item) {
        ImageView iv= (ImageView) helper.getView(R.id.img_mail);
        // Both branches set the image size because holders are recycled between the add entry and
        // normal stamps; the add entry uses wrap-content and the others use a 122dp square.
        if (item instanceof AddMail){
            iv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            helper.setImageResource(R.id.img_mail, R.drawable.ic_mail_stamp_add);
            helper.setText(R.id.tv_mail_desc, "获取更多邮票");
        }else{
            iv.getLayoutParams().height = DensityUtil.dpToPxApp(122f);
            iv.getLayoutParams().width = DensityUtil.dpToPxApp(122f);
            // The placeholder is chosen by item.isEmail() through getDefaultCover.
            ImageLoaderManager.withContext(mContext).loadUrl(item.cover).setPlaceholderResId(getDefaultCover(item.isEmail())).into((ImageView) helper.getView(R.id.img_mail));
            helper.setText(R.id.tv_mail_desc, item.name);
        }
    }

    /**
     * Returns icon_physics_default when the flag is true and icon_email_default otherwise.
     */
    public int getDefaultCover(boolean memoEmail) {
        if (memoEmail) {
            return R.drawable.icon_physics_default;
        }
        return R.drawable.icon_email_default;
    }
}
