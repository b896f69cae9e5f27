/*
 * Binds ContactInTheater items into theater rows: a RightLabelView title with a right label and
 * recommend icon, actor and notice lines, a circular cover, a formatted tag line and the same
 * three count labels. buildLabels makes the read, chapter and discussion entries, and
 * createLabelView inflates one view each into the flow layout after it is cleared. Unlike the
 * recommendation adapters, it registers no child click listeners.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout.FlowLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.common.widget.RightLabelView;
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactInTheater;
import com.ralteto.mobile.hhjz.ui.role.bean.LabelBean;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ContactInTheaterAdapter extends BaseQuickAdapter<ContactInTheater, BaseViewHolder> {

    public ContactInTheaterAdapter(@Nullable List<ContactInTheater> data) {
        super(R.layout.item_contact_in_theater, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ContactInTheater icon) {
        // A null item returns early and leaves the recycled row unchanged.
        if (icon == null) return;
        RightLabelView rightLabelView = helper.getView(R.id.rightLabelView);
        // The title width is the screen width minus 198dp; at density 3 on a 1080px screen that is
        // 1080 - 594 = 486px.
        int maxW = ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(198.0F);
        rightLabelView.setWidth(maxW);
        // The right label's visibility follows getKanguo on every bind, so recycled rows never
        // keep an old state.
        rightLabelView.setRightLabelVisible(icon.getKanguo());
        // The recommend icon is on only when the recommend value is exactly 1.
        rightLabelView.setGoodIcon(mContext,icon.getRecommend() == 1);
        rightLabelView.setText(icon.getTheater_name());
        helper.setText(R.id.tv_member, icon.getActorStr());
        // With this library's setGone, true means visible, so actors show only for a non-null,
        // non-empty list.
        helper.setGone(R.id.tv_member, icon.getActors() != null && icon.getActors().size() > 0);
        helper.setText(R.id.new_theater_affiche, icon.getTheater_affiche());
        helper.setGone(R.id.new_theater_affiche, !TextUtils.isEmpty(icon.getTheater_affiche()));
        ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(icon.getCover_img()))
                .setPlaceholderResId(R.drawable.default_avatar)
                .setTransformation(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.iv_avatar));
        // getFormatTag must be non-null since trim is called; a tag of only whitespace trims to
        // empty and hides the view.
        String tagText = icon.getFormatTag().trim();
        TextView tvTagView = helper.getView(R.id.tv_tags);
        if (!tagText.isEmpty()) {
            // The tag line is capped at the screen width minus 92dp, e.g. 804px on a 1080px screen
            // at density 3.
            int maxWidth = ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(92.0F);
            tvTagView.setMaxWidth(maxWidth);
            tvTagView.setText(tagText);
            tvTagView.setVisibility(View.VISIBLE);
        } else{
            tvTagView.setVisibility(View.GONE);
        }
        FlowLayout flowLayout = helper.getView(R.id.fl_labels);
        // Clearing first keeps exactly three labels per row; otherwise recycled rows would pile up
        // old ones.
        flowLayout.removeAllViews();
        List<LabelBean> labels = buildLabels(icon);
        for (int i = 0; i < labels.size(); i++) {
            flowLayout.addView(createLabelView(labels.get(i)));
        }
    }

    /**
     * Always returns three entries in the order reads, chapters and discussions, each count
     * formatted with a fallback by formatCountOrDefault.
     */
    private List<LabelBean> buildLabels(ContactInTheater bean) {
        List<LabelBean> labels = new ArrayList<>();
        labels.add(new LabelBean(R.drawable.label_shape_red, R.drawable.icon_read, "",
                CountFormatter.formatCountOrDefault(bean.getRead_total(), ""),
                Color.parseColor("")));
        labels.add(new LabelBean(R.drawable.label_shape_green, R.drawable.icon_chapter_search, "",
                CountFormatter.formatCountOrDefault(bean.getChapter_num(), ""),
                Color.parseColor("")));
        labels.add(new LabelBean(R.drawable.label_shape_blue, R.drawable.icon_discuss_default, "",
                CountFormatter.formatCountOrDefault(bean.getDiscuss_num(), ""),
                Color.parseColor("")));
        return labels;
    }

    @NotNull
    private View createLabelView(LabelBean bean) {
        // A null parent means the root's layout params are ignored and the flow layout supplies
        // defaults when the view is added.
        View labelView = LayoutInflater.from(mContext).inflate(R.layout.item_label2, null);
        labelView.setBackgroundResource(bean.bgRes);
        ImageView iconView = labelView.findViewById(R.id.img_icon);
        iconView.setImageResource(bean.icon);
        TextView labelTv = labelView.findViewById(R.id.tv_label);
        labelTv.setText(bean.text);
        labelTv.setTextColor(bean.color);
        TextView numberTv = labelView.findViewById(R.id.tv_number);
        numberTv.setText(bean.number);
        numberTv.setTextColor(bean.color);
        return labelView;
    }
}
