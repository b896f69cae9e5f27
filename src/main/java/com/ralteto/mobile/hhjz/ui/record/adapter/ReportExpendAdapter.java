/*
 * Shows an expandable expense report with three item types: ReportCategory headers,
 * ReportRecordType sub-rows and an empty placeholder. A header shows its name and its share of
 * totalMoney as a percentage, its absolute amount, an icon chosen by name, and an arrow rotation
 * that follows its expanded state. Tapping a header calls the base adapter's expand or collapse,
 * which inserts or removes its sub-rows right after it. Sub-rows look up their RecordType for the
 * current user. Their rounded background and bottom margin are picked from the neighbouring item
 * types, so grouping depends on list order. setTotalMoney should be called before binding, or the
 * percentages are computed against 0.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeParser;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportCategory;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;

import java.util.List;

public class ReportExpendAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Each item's getItemType must return one of these keys to be matched to a layout registered
     * in the constructor.
     */
    public static final int TYPE_CATEGORY = 0; //一级分类
    public static final int TYPE_SUB_ITEM = 1; //每个分类下的二级分类
    public static final int TYPE_EMPTY = 2; //空布局

    /**
     * Denominator for header percentages. While it is 0, the double division in convert gives
     * Infinity or NaN instead of throwing.
     */
    private double totalMoney;


    public ReportExpendAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_CATEGORY, R.layout.item_report_classification_first);
        addItemType(TYPE_SUB_ITEM, R.layout.item_report_classification_second);
        addItemType(TYPE_EMPTY, R.layout.empty_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The currency symbol is looked up on every bind from the current user's currency key.
        String currencyText = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
        switch (helper.getItemViewType()) {
            case TYPE_CATEGORY:
                final ReportCategory category = (ReportCategory) item;
                // Example: category money 250 with totalMoney 1000 gives 250 / 1000 * 100 = 25,
                // which is formatted and appended after the slash.
                String info = category.getCategoryName() + "/" + NumberUtils.formatNumber(category.getCategoryMoney() / totalMoney * 100) + "%";
                SpannableStringBuilder builder = new SpannableStringBuilder(info);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#bcc1cc"));
                // The span runs from the first slash to the end, so only the percentage part is
                // greyed. A slash inside the name would move the start of the grey text.
                int beginNum = info.indexOf("/");
                builder.setSpan(redSpan, beginNum, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_type, builder);
                // Math.abs shows the magnitude, so a negative category sum appears without its
                // sign.
                helper.setText(R.id.tv_money, currencyText + NumberUtils.formatNumber(Math.abs(category.getCategoryMoney())));

                ImageView iv_collapse = helper.getView(R.id.iv_collapse);
                // The icon is chosen by exact name match. Unknown names fall through to the same
                // drawable used for the "其他" case.
                switch (category.getCategoryName()){
                    case "人情":
                        iv_collapse.setImageResource(R.drawable.category_expand_qing);
                        break;
                    case "住房":
                        iv_collapse.setImageResource(R.drawable.category_expand_zhu);
                        break;
                    case "出行":
                        iv_collapse.setImageResource(R.drawable.category_expand_xing);
                        break;
                    case "医药":
                        iv_collapse.setImageResource(R.drawable.category_expand_yi);
                        break;
                    case "娱乐":
                        iv_collapse.setImageResource(R.drawable.category_expand_le);
                        break;
                    case "投资":
                        iv_collapse.setImageResource(R.drawable.category_expand_tou);
                        break;
                    case "教育":
                        iv_collapse.setImageResource(R.drawable.category_expand_jiao);
                        break;
                    case "购物":
                        iv_collapse.setImageResource(R.drawable.category_expand_gou);
                        break;
                    case "饮食":
                        iv_collapse.setImageResource(R.drawable.category_expand_shi);
                        break;
                    case "其他":
                        iv_collapse.setImageResource(R.drawable.category_expand_other);
                        break;
                    default:
                        iv_collapse.setImageResource(R.drawable.category_expand_other);
                        break;
                }

                // The arrow is set both ways on every bind because recycled views keep their
                // previous rotation.
                if (category.isExpanded()) {
                    iv_collapse.setRotation(180f);
                } else {
                    iv_collapse.setRotation(0f);
                }
                // The holder is captured so the click reads its current adapter position instead
                // of the one at bind time.
                helper.getView(R.id.ll_type).setOnClickListener(v -> onCategoryClick(helper, category, v));
                break;
            case TYPE_SUB_ITEM:
                ReportRecordType type = (ReportRecordType) item;
                // If no type is found, an empty RecordType is used so that the getContent and
                // getImg_id calls below have an object to work on.
                RecordType recordType = HelperRegistry.getRecordTypeRepository().findRecordType(CurrentUser.getUserId(), type.getRecordTypeId());
                if (recordType == null) {
                    recordType = new RecordType();
                }
                helper.setText(R.id.tv_type, recordType.getContent());
                // The sub-row amount is also shown as its absolute value.
                helper.setText(R.id.tv_money, currencyText + NumberUtils.formatNumber(Math.abs(type.getRateMoney())));
                RecordTypeParser recordTypeParser = RecordTypeResources.loadRecordTypeParser(mContext, recordType.getImg_id());
                // An imgNameId of 0 means no drawable was resolved, so the generic category icon
                // is used.
                if (recordTypeParser.imgNameId == 0) {
                    helper.setImageResource(R.id.iv_type, R.drawable.category);
                } else {
                    helper.setImageResource(R.id.iv_type, recordTypeParser.imgNameId);
                }

                // Backgrounds depend on neighbours, so they are recomputed on every bind after
                // expand or collapse changes positions.
                updateItemBackground(helper);
                break;
            default:
        }
    }

    /**
     * 一组当中第一个是展开列表，其余二级分类
     */
    private void onCategoryClick(BaseViewHolder helper, ReportCategory category, View v) {
        // getAdapterPosition returns a negative value (NO_POSITION) while the holder is detached
        // or its layout is pending. The tap is ignored then to avoid acting on a stale index.
        int pos = helper.getAdapterPosition();
        if (pos < 0) return;
        if (category.isExpanded()) {
            // These are the base adapter's expand and collapse. The flags turn animation off and
            // ask the adapter to notify its observers of the change.
            collapse(pos, false, true);
        } else {
            expand(pos, false, true);
        }
    }

    /**
     * Gives each sub-row a shape by position within its group. A lone row under a header gets all
     * four corners, the first row top corners, the last row bottom corners, and middle rows plain
     * white. The last row of a group, or a row at the end of the list, also gets an 18 dp bottom
     * margin to separate it from the next header. Example: for [header, sub, sub, header],
     * position 1 gets top corners and position 2 gets bottom corners plus the margin.
     */
    private void updateItemBackground(BaseViewHolder helper) {
        int position = helper.getAdapterPosition();
        LinearLayout item = helper.getView(R.id.ll_item);
        // Layout params are reset to full width, 52 dp high and no margins before any case is
        // chosen, so a recycled view does not carry over an earlier group's margin.
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);;
        itemParam.height = DensityUtils.dpToPx(mContext,52f);
        itemParam.setMargins(0, 0, 0, 0);
        item.setLayoutParams(itemParam);
        // At position 0 there is no previous item to compare with, so only the reset params apply.
        if (position - 1 < 0) {
            return;
        }
        // For the last item in the list, the previous item alone decides between all corners and
        // bottom corners, and both cases get the bottom margin.
        if (position + 1 >= getData().size()) {
            if (getData().get(position - 1).getItemType() == TYPE_CATEGORY) {
                item.setBackground(mContext.getResources().getDrawable(R.drawable.report_second_item_all_corner_shape));
                itemParam.setMargins(0, 0, 0, DensityUtils.dp2pxByDisplay(18f));
                item.setLayoutParams(itemParam);
            } else {
                item.setBackground(mContext.getResources().getDrawable(R.drawable.report_second_item_bottom_corner_shape));
                itemParam.setMargins(0, 0, 0, DensityUtils.dp2pxByDisplay(18f));
                item.setLayoutParams(itemParam);
            }
            return;
        }
        if (getData().get(position - 1).getItemType() == TYPE_CATEGORY && getData().get(position + 1).getItemType() == TYPE_CATEGORY) {
            item.setBackground(mContext.getResources().getDrawable(R.drawable.report_second_item_all_corner_shape));
            itemParam.setMargins(0, 0, 0, DensityUtils.dp2pxByDisplay(18f));
            item.setLayoutParams(itemParam);
        } else if (getData().get(position).getItemType() == TYPE_SUB_ITEM && getData().get(position - 1).getItemType() == TYPE_CATEGORY) {
            item.setBackground(mContext.getResources().getDrawable(R.drawable.report_second_item_top_corner_shape));
            itemParam.setMargins(0, 0, 0, 0);
            item.setLayoutParams(itemParam);
        } else if (getData().get(position).getItemType() == TYPE_SUB_ITEM && getData().get(position + 1).getItemType() == TYPE_CATEGORY) {
            item.setBackground(mContext.getResources().getDrawable(R.drawable.report_second_item_bottom_corner_shape));
            itemParam.setMargins(0, 0, 0, DensityUtils.dp2pxByDisplay(18f));
            item.setLayoutParams(itemParam);
        } else {
            // Middle rows keep the zero-margin params set at the start.
            item.setBackground(mContext.getResources().getDrawable(R.color.white_bg));
        }
    }

    /**
     * Adapter data is not refreshed here, so rows already on screen keep their old percentages
     * until they are rebound.
     */
    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

}
