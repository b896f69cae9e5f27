/*
 * Renders an expandable list of month header rows (MonthBean), the Record rows beneath them and
 * one empty-state row, choosing the layout from each item's view type. Month headers show their
 * totals, a month label and a date range. A tap on a header toggles expand or collapse through the
 * base adapter, which adds or removes that header's rows. Record rows take their card shape,
 * divider inset and day label from their neighbours in mList, so how they look depends on the list
 * holding each header followed by its records. periodMode only changes how headers are drawn and
 * is read on the next bind.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeRepository;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.mine.bean.MonthBean;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeParser;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import java.util.List;
import java.util.Objects;

/**
 * Items must report one of the three TYPE_ constants from getItemType, and convert casts
 * month-type items to MonthBean and day-type items to Record, so any other class under those types
 * fails with a ClassCastException.
 */
public class PacketRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    private static final String TAG = "PacketRecordAdapter";
    public static final int TYPE_MONTH = 0;
    public static final int TYPE_DAY = 6;
    public static final int TYPE_EMPTY = 2;
    /**
     * The list passed to the constructor, which convert reads by position to inspect the rows
     * around a record.
     */
    private List<MultiItemEntity> mList;
    private RecordTypeRepository recordTypeRepo;
    /**
     * When true, headers show one total with a fixed label; when false they show labelled inflow
     * and outflow totals.
     */
    private boolean periodMode;

    public PacketRecordAdapter(List<MultiItemEntity> data) {
        super(data);
        mList = data;
        // One repository per adapter, used to look up the category of each ordinary record row.
        recordTypeRepo = new RecordTypeRepository();
        addItemType(TYPE_MONTH, R.layout.item_expandable_month);
        addItemType(TYPE_DAY, R.layout.item_expandable_day);
        //显示一条view表示没有任何数据
        addItemType(TYPE_EMPTY, R.layout.empty_record);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Adapter position at bind time; the record branch uses it as an index into mList relative
        // to this row.
        int pos = holder.getAdapterPosition();
        switch (holder.getItemViewType()) {
            case TYPE_EMPTY:
                //空布局
                break;
            case TYPE_MONTH:
                final MonthBean monthBean = (MonthBean) item;
                // An expanded header drops its bottom margin and takes the top-rounded shape so it
                // joins the record rows below; a collapsed one keeps a 10dp gap and the full
                // shape. Both branches set every property because holders are recycled between the
                // two states.
                if (monthBean.isExpanded()) {
                    Drawable drawable= ContextCompat.getDrawable(mContext, com.nex3z.flowlayout2.R.drawable.arrow_up);
                    // setCompoundDrawables uses the drawable's existing bounds, so they are set to
                    // its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView)holder.getView(R.id.tv_arrow)).setCompoundDrawables(null,null,drawable,null);
                    ViewGroup.MarginLayoutParams params1= (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    params1.bottomMargin = DensityUtils.dpToPx(mContext,0);
                    holder.itemView.setLayoutParams(params1);
                    holder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_record_top));

                } else {
                    Drawable drawable= ContextCompat.getDrawable(mContext, com.nex3z.flowlayout2.R.drawable.arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView)holder.getView(R.id.tv_arrow)).setCompoundDrawables(null,null,drawable,null);
                    ViewGroup.MarginLayoutParams params1= (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    params1.bottomMargin = DensityUtils.dpToPx(mContext,10);
                    holder.itemView.setLayoutParams(params1);
                    holder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_record));
                }
                // The symbol for the header totals comes from the header's own currency key.
                String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(monthBean.currency);
                // In period mode the inflow view carries the outflow total and the outflow view
                // becomes a fixed label. The other branch writes both totals. Each branch sets its
                // own text colour because a recycled header may have been drawn in the other mode.
                if (periodMode){
                    holder.setText(R.id.tv_inflow,RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatNumber(monthBean.outflow), symbol));
                    holder.setText(R.id.tv_outflow,"本期账单");
                    holder.setTextColor(R.id.tv_outflow, Color.parseColor("#bcc1cc"));
                }else{
                    holder.setText(R.id.tv_inflow,"流入："+RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatNumber(monthBean.inflow), symbol));
                    holder.setText(R.id.tv_outflow,"流出："+RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatNumber(monthBean.outflow), symbol));
                    holder.setTextColor(R.id.tv_outflow, Color.parseColor("#45d99b"));
                }
                // endTime is in seconds, and multiplying by 1000L makes the product a long; an int
                // product would overflow once endTime passes about 2,147,483.
                holder.setText(R.id.tv_month, TimeUtils.formatDate(monthBean.endTime*1000L,"MM月"));
                holder.setText(R.id.tv_date_range, monthBean.dateRange);
                // A new listener is set on each bind so that it holds this bind's MonthBean. The
                // position is read at click time with getLayoutPosition, because rows inserted or
                // removed by other headers can shift it after binding.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        // Expansion state is read when the header is clicked, not captured at
                        // bind, so the toggle follows the current state.
                        if (monthBean.isExpanded()){
                            collapse(pos);
                        }else{
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_DAY:
                final Record recordBean = (Record) item;
                int itemCount = mList.size();
                // The neighbour lookups treat mList.get(pos) as the row after this one and
                // mList.get(pos - 2) as the row before, which matches adapter positions running
                // one ahead of list indices. When pos equals the list size there is no following
                // row, so pos - 1 is read instead and the size check alone marks the row as last.
                // Example: with 8 items, a record at position 8 reads index 7 and gets the
                // last-row style.
                MultiItemEntity insideItem = pos == itemCount ? mList.get(pos - 1) : mList.get(pos);
                // A record is last in its group when the next row is a month header or when it
                // ends the list. The last record gets a 65dp card with a 10dp gap, 18dp bottom
                // padding and the bottom-rounded shape. Inner rows are 55dp, flush and white.
                if (insideItem instanceof MonthBean || pos == itemCount) {
                    //最后一个
                    ViewGroup.MarginLayoutParams params2= (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    params2.height = DensityUtils.dpToPx(mContext, 65);
                    params2.bottomMargin = DensityUtils.dpToPx(mContext, 10);
                    holder.itemView.setLayoutParams(params2);
                    holder.itemView.setPadding(0,0,0,DensityUtils.dpToPx(mContext,18));
                    holder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_record_bottom));
                } else {
                    ViewGroup.MarginLayoutParams params2= (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    params2.height = DensityUtils.dpToPx(mContext, 55);
                    params2.bottomMargin = DensityUtils.dpToPx(mContext, 0);
                    holder.itemView.setPadding(0,0,0,0);
                    holder.itemView.setLayoutParams(params2);
                    holder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
                }

                // For the first record under a header, this row is the MonthBean.
                MultiItemEntity insideUpItem = mList.get(pos - 2);
                // The first record under a header gets a 13dp divider inset; every later record
                // gets 56dp.
                if (insideUpItem instanceof MonthBean) {
                    //加13的左边距
                    View divider =holder.itemView.findViewById(R.id.divider_view);
                    ConstraintLayout.LayoutParams params= (ConstraintLayout.LayoutParams) divider.getLayoutParams();
                    params.leftMargin = DensityUtils.dpToPx(mContext,13);
                    divider.setLayoutParams(params);
                } else {
                    View divider =holder.itemView.findViewById(R.id.divider_view);
                    ConstraintLayout.LayoutParams params= (ConstraintLayout.LayoutParams) divider.getLayoutParams();
                    params.leftMargin = DensityUtils.dpToPx(mContext,56);
                    divider.setLayoutParams(params);
                }

                // A record directly under a header always shows its day label.
                if (insideUpItem instanceof MonthBean) {
                    String day;
                    int today = DateUtils2.getCurrentYear();
                    int thisMonth = DateUtils2.getCurrentMonth();
                    // Today's and yesterday's day of month, each matched only together with the
                    // current year and month.
                    int d = DateUtils2.getTodayDayOfMonth();
                    int yesDay = DateUtils2.getYesterdayDayOfMonth();
                    int dayOfMoon = DateUtils2.dayOfMonthOfSeconds(recordBean.rtime);
                    int year = DateUtils2.yearOfEpochSeconds(recordBean.rtime);
                    // The record's month is shifted by one before it is compared with
                    // getCurrentMonth.
                    int month = DateUtils2.monthOfEpochSeconds(recordBean.rtime)+ 1;
                    //是否是今天
                    if (year == today
                            && month == thisMonth
                            && dayOfMoon == d) {
                        day = "今日";
                        holder.setText(R.id.tv_day, day);
                    } else if (year == today
                            && month == thisMonth
                            && dayOfMoon == yesDay) {
                        day = "昨日";
                        holder.setText(R.id.tv_day, day);
                    } else {
                        // Other days are zero-padded to two digits: day 5 shows as 05日 and day 17
                        // as 17日.
                        if (dayOfMoon < 10) {
                            day = "0" + dayOfMoon + "日";
                        } else {
                            day = dayOfMoon + "日";
                        }
                        holder.setText(R.id.tv_day, day);
                    }
                    holder.getView(R.id.tv_day).setVisibility(View.VISIBLE);
                } else {
                    // For later records the label appears only when the day of month differs from
                    // the previous record's, so each day is labelled once.
                    MultiItemEntity items = mList.get(pos - 2);
                    // If the previous row is neither a header nor a record, the label's visibility
                    // stays as the recycled view had it.
                    if (items instanceof Record){
                        int d1 = DateUtils2.dayOfMonthOfSeconds(recordBean.rtime);
                        int d2 = DateUtils2.dayOfMonthOfSeconds(((Record) items).rtime);
                        //不等说明不重复
                        if (d1 != d2) {
                            String day;
                            int today = DateUtils2.getCurrentYear();
                            int thisMonth = DateUtils2.getCurrentMonth();
                            int d = DateUtils2.getTodayDayOfMonth();
                            int yesDay = DateUtils2.getYesterdayDayOfMonth();
                            int dayOfMoon = DateUtils2.dayOfMonthOfSeconds(recordBean.rtime);
                            int year = DateUtils2.yearOfEpochSeconds(recordBean.rtime);
                            int month = DateUtils2.monthOfEpochSeconds(recordBean.rtime)+ 1;
                            if (year == today
                                    && month == thisMonth
                                    && dayOfMoon == d) {
                                day = "今日";
                                holder.setText(R.id.tv_day, day);
                            } else if (year == today
                                    && month == thisMonth
                                    && dayOfMoon == yesDay) {
                                day = "昨日";
                                holder.setText(R.id.tv_day, day);
                            } else {
                                if (dayOfMoon < 10) {
                                    day = "0" + dayOfMoon + "日";
                                } else {
                                    day = dayOfMoon + "日";
                                }
                                holder.setText(R.id.tv_day, day);
                            }
                            holder.getView(R.id.tv_day).setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE, rather than GONE, keeps the label's space in the row.
                            holder.getView(R.id.tv_day).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // The main amount uses the record's currency symbol; the second amount uses the
                // account's.
                String currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(recordBean.getRecord_currency());
                // Sign and colour come only from income. A value of 1 gives a + prefix in
                // normal_red, and any other value gives a - prefix in title_role_color. Both
                // amounts pass through Math.abs, so a stored 25 or -25 with income 0 both show a
                // minus sign before 25.
                if (recordBean.income == 1) {
                    // The account-amount view is shown only when the record and account currencies
                    // differ and CurrentUser's hasCurrency() is true. setGone(id, true) makes it
                    // visible, and false removes it from the layout.
                    if (!Objects.equals(recordBean.getRecord_currency(), recordBean.getAccount_currency())
                            && CurrentUser.getCurrentUser().hasCurrency()) {
                        String str = HelperRegistry.getCurrencyRepository().getSymbolByKey(recordBean.getAccount_currency());
                        holder.setGone(R.id.tv_account_money, true);
                        holder.setText(R.id.tv_account_money, "+" + str + NumberUtils.formatNumber(Math.abs(recordBean.account_money.doubleValue())));
                        holder.setTextColor(R.id.tv_account_money,mContext.getResources().getColor(R.color.normal_red));
                    } else {
                        holder.setGone(R.id.tv_account_money, false);
                    }
                    holder.setText(R.id.tv_money, "+" + currencySymbol + NumberUtils.formatNumber(Math.abs(Double.valueOf(recordBean.record_money))));
                    holder.setTextColor(R.id.tv_money,mContext.getResources().getColor(R.color.normal_red));
                } else {
                    if (!Objects.equals(recordBean.getRecord_currency(), recordBean.getAccount_currency())
                            && CurrentUser.getCurrentUser().hasCurrency()) {
                        String str = HelperRegistry.getCurrencyRepository().getSymbolByKey(recordBean.getAccount_currency());
                        holder.setGone(R.id.tv_account_money, true);
                        holder.setText(R.id.tv_account_money, "-" + str + NumberUtils.formatNumber(Math.abs(recordBean.account_money.doubleValue())));
                        holder.setTextColor(R.id.tv_account_money,mContext.getResources().getColor(R.color.title_role_color));
                    } else {
                        holder.setGone(R.id.tv_account_money, false);
                    }
                    holder.setText(R.id.tv_money, "-" + currencySymbol + NumberUtils.formatNumber(Math.abs(Double.valueOf(recordBean.record_money))));
                    holder.setTextColor(R.id.tv_money,mContext.getResources().getColor(R.color.title_role_color));
                }
                //如果类型 为3 表示平账
                if (recordBean.flow == 3) {
                    // Balance adjustments set their own label, icon and remark text. The remark
                    // block further down runs after this, so it replaces that remark when content
                    // is non-empty and hides the view when content is empty.
                    holder.setText(R.id.tv_htv_1, "余额变更");
                    holder.setImageResource(R.id.img, R.drawable.pingzhang);
                    if (recordBean.income == 1) {
                        holder.setText(R.id.tv_remark, "平账收入");
                    } else {
                        holder.setText(R.id.tv_remark, "平账支出");
                    }
                } else if (recordBean.flow == 2) {
                    holder.setText(R.id.tv_htv_1, "转账");
                    holder.setImageResource(R.id.img, R.drawable.zhuanzhang);
                } else {
                    // Ordinary records look up their category by the current user id and
                    // record_type; when none is found, the label and icon are not set on this
                    // bind.
                    RecordType recordType = recordTypeRepo.findRecordType(CurrentUser.getUserId(), recordBean.record_type);
                    //根据type 设置类型和对应的图片icon .icon 要动态加载
                    if (recordType != null) {
                        holder.setText(R.id.tv_htv_1, recordType.content);
                        RecordTypeParser loadRecordTypeParser = RecordTypeResources.loadRecordTypeParser(mContext, recordType.img_id);
                        // A parser id of 0 means no drawable was resolved, so the generic category
                        // icon is used instead.
                        if (loadRecordTypeParser.imgNameId == 0) {
                            loadRecordTypeParser.imgNameId = R.drawable.category;
                        }
                        holder.setImageResource(R.id.img, loadRecordTypeParser.imgNameId);
                    }
                }

                String remark = recordBean.content;
                TextView tvRemark = (TextView) holder.getView(R.id.tv_remark);
                // Null or empty content removes the remark view from the layout.
                if (TextUtils.isEmpty(remark)) {
                    tvRemark.setVisibility(View.GONE);
                }else{
                    tvRemark.setVisibility(View.VISIBLE);
                    // Remarks longer than 12 characters are cut to their first 12 plus an
                    // ellipsis, so a 20-character remark shows 12 characters followed by "...".
                    if (remark.length() > 12) {
                        remark = String.format("%s...", remark.substring(0, 12));
                        tvRemark.setText(remark);
                    } else {
                        tvRemark.setText(remark);
                    }
                }
                break;
        }
    }

    /**
     * Only stores the flag; headers already on screen keep their old text until the caller
     * refreshes the adapter.
     */
    public void setPeriodMode(boolean select){
        periodMode=select;
    }


}
