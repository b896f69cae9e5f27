/*
 * Binds recommended theaters into a full-list row: a title with an optional recommend badge, actor
 * and notice lines, a circular cover, a tag strip, three count labels and a join button. convert
 * fills each view in turn. buildLabels turns the read, chapter and discussion counts into three
 * LabelBean entries, and createLabelView inflates one view per entry into the flow layout after it
 * is cleared. Close and choose clicks go to the adapter's item-child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout.FlowLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendTheater;
import com.ralteto.mobile.hhjz.ui.role.bean.LabelBean;
import com.ralteto.mobile.hhjz.ui.role.widget.LabelView;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CHRecommendTheaterAllAdapter extends BaseQuickAdapter<RecommendTheater, BaseViewHolder> {

    public CHRecommendTheaterAllAdapter(@Nullable List<RecommendTheater> data) {
        super(R.layout.item_recommend_theater_all, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, RecommendTheater icon) {
        if (icon == null) return;
        TextView titleView = helper.getView(io.rong.imkit.R.id.tv_title);
        titleView.setText(icon.getTheater_name());
        // Only a recommend value of exactly 1 shows the badge; any other value clears the compound
        // drawables so a recycled row does not keep an earlier badge.
        if(icon.getRecommend() == 1) {
            Drawable good = ContextCompat.getDrawable(mContext, R.drawable.icon_good);
            if (good != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its intrinsic size first.
                good.setBounds(0, 0, good.getIntrinsicWidth(), good.getIntrinsicHeight());
                titleView.setCompoundDrawables(good, null, null, null);
            } else {
                titleView.setCompoundDrawables(null, null, null, null);
            }
        } else{
            titleView.setCompoundDrawables(null, null, null, null);
        }
        helper.setText(R.id.tv_member, icon.getActorStr());
        // In this adapter library setGone(id, true) makes the view visible, so the actor line
        // shows only when the actor list is non-null and non-empty.
        helper.setGone(R.id.tv_member, icon.getActors() != null && icon.getActors().size() > 0);
        helper.setText(R.id.new_theater_affiche, icon.getTheater_affiche());
        // The notice line follows the same rule: it is shown only when its text is non-empty.
        helper.setGone(R.id.new_theater_affiche, !TextUtils.isEmpty(icon.getTheater_affiche()));
        // The cover URL goes through resolveUrl before loading and is cropped to a circle by the
        // transform.
        ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(icon.getCover_img()))
                .setPlaceholderResId(R.drawable.default_avatar)
                .setTransformation(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.iv_avatar));
        LabelView labelView = helper.getView(R.id.tf_label1);
        List<String> tags = icon.getTags();
        // A null or empty tag list hides the strip, so no stale tags remain from a recycled row.
        if (tags == null || tags.size() == 0) {
            labelView.setVisibility(View.GONE);
        } else {
            // The strip width is the cached screen width minus 92dp; on a 1080px screen at density
            // 3 that is 1080 - 276 = 804px.
            int maxW = ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(92.0F);
            labelView.setWidth(maxW);
            labelView.setList(tags);
            labelView.setVisibility(View.VISIBLE);
        }
        FlowLayout flowLayout = helper.getView(R.id.fl_labels);
        List<LabelBean> labels = buildLabels(icon);
        // The flow layout is reused by recycled rows, so without clearing it each bind would
        // append three more labels.
        flowLayout.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            flowLayout.addView(createLabelView(labels.get(i)));
        }
        TextView addTheaterView = helper.getView(R.id.tv_choose);
        // The joined flag picks between no background (resource 0) and the recommend button
        // background, with matching text and color.
        if(icon.getJoined()) {
            addTheaterView.setText("");
            addTheaterView.setTextColor(Color.parseColor(""));
            addTheaterView.setBackgroundResource(0);
        }else {
            addTheaterView.setText("");
            addTheaterView.setTextColor(Color.parseColor(""));
            addTheaterView.setBackgroundResource(R.drawable.bg_recommend_all_button);
        }
        helper.addOnClickListener(R.id.iv_close);
        helper.addOnClickListener(R.id.tv_choose);
    }

    /**
     * Returns three labels in fixed order: reads on label_shape_red, chapters on label_shape_green
     * and discussions on label_shape_blue, each count passed through formatCountOrDefault with a
     * fallback.
     */
    private List<LabelBean> buildLabels(RecommendTheater bean) {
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
        // Inflating with a null parent drops the root's layout params, so the flow layout applies
        // its own defaults when the view is added.
        View labelView = LayoutInflater.from(mContext).inflate(R.layout.item_label2, null);
        labelView.setBackgroundResource(bean.bgRes);
        ImageView iconView = labelView.findViewById(R.id.img_icon);
        iconView.setImageResource(bean.icon);
        TextView labelTv = labelView.findViewById(R.id.tv_label);
        labelTv.setText(bean.text);
        // The bean's color tints both the label text and the number, keeping them matched.
        labelTv.setTextColor(bean.color);
        TextView numberTv = labelView.findViewById(R.id.tv_number);
        numberTv.setText(bean.number);
        numberTv.setTextColor(bean.color);
        return labelView;
    }

}
