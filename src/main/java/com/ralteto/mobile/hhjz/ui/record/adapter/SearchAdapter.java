/*
 * Binds Record search results to item_search rows. Title and icon depend on flow. An optional tag
 * line shows the record content. The amount takes its sign and color from flow and income and uses
 * the record's own currency. The date is formatted from rtime seconds. Record types are looked up
 * through repositories from HelperRegistry on every bind.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeRepository;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeParser;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import java.util.List;

/**
 * Search results. Rows with flow 1 take title and icon from their record type, and rows with flow
 * 2 show a fixed transfer title and icon. Other flow values clear both the title and the icon.
 */
public class SearchAdapter extends BaseQuickAdapter<Record, BaseViewHolder> {



    /**
     * Captured once at construction and used only for the title lookup.
     */
    private final RecordTypeRepository recordDao;

    public SearchAdapter(@Nullable List<Record> data) {
        super(R.layout.item_search, data);
        recordDao = HelperRegistry.getRecordTypeRepository();
    }

    @Override
    protected void convert(BaseViewHolder helper, Record item) {
        TextView tv_title = helper.getView(io.rong.imkit.R.id.tv_title);
        if (item.flow == 1){
            // The title lookup uses the record's own user_id, while the icon lookup below uses the
            // current user's id. The two can resolve differently when these ids differ.
            RecordType type = recordDao.findRecordType(item.user_id, item.record_type);
            tv_title.setText(type == null ?  "" :type.content);
        } else if ( item.flow == 2) {
            tv_title.setText("转账");
        } else {
            tv_title.setText("");
        }

        if (item.flow == 1){
            RecordType recordType = HelperRegistry.getRecordTypeRepository().findRecordType(CurrentUser.getUserId(), item.record_type);
            RecordTypeParser recordTypeParser;
            if (recordType == null) {
                recordTypeParser = new RecordTypeParser();
                // When no type is found, the launcher icon is shown and the record uuid is logged
                // for debugging.
                recordTypeParser.imgNameId = R.mipmap.ic_launcher; // icon
                String tag = "SearchAdapter";
                LogUtils.logDebug(tag, "item :"+item.getUuid()+"");
            } else {
                recordTypeParser = RecordTypeResources.loadRecordTypeParser(helper.itemView.getContext(), recordType.img_id);
                int resId = recordTypeParser.imgNameId;
                // A resource id of 0 means the type's image name did not resolve, so the launcher
                // icon is used instead.
                if (resId == 0) {
                    recordTypeParser.imgNameId = R.mipmap.ic_launcher; // icon
                }
            }
            helper.setImageResource(R.id.img_record_type, recordTypeParser.imgNameId);
        }else if ( item.flow == 2){
            helper.setImageResource(R.id.img_record_type, R.drawable.zhuanzhang);
        } else {
            // Resource 0 clears the image so a recycled row does not keep an old icon.
            helper.setImageResource(R.id.img_record_type, 0);
        }

        // TextUtils.isEmpty is true for both null and "". setGone with false hides the tag view,
        // and true shows it.
        if (TextUtils.isEmpty(item.getContent())) {
            helper.setGone(R.id.tv_tag, false);
        } else {
            helper.setGone(R.id.tv_tag, true);
            helper.setText(R.id.tv_tag, item.content);
        }

        // The symbol comes from the record's own currency rather than the user's current one.
        String str = HelperRegistry.getCurrencyRepository().getSymbolByKey(item.getRecord_currency());
        // Flow 3 shows the stored value as it is, with no prefix or abs. Otherwise income 2 gets
        // "-" and everything else gets "+", both applied to the absolute value. For example, 30 or
        // -30 with income 2 both show as "-", then the symbol, then 30.
        if ( item.flow == 3) {
            helper.setText(R.id.tv_money  , str+NumberUtils.formatNumber(Double.valueOf(item.record_money)));
            helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.first_title));
        } else if (item.getIncome() == 2) {
            helper.setText(R.id.tv_money, "-" + str + NumberUtils.formatNumber(Math.abs(Double.valueOf(item.record_money).doubleValue())));
            helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.first_title));
        } else {
            helper.setText(R.id.tv_money, "+" + str + NumberUtils.formatNumber(Math.abs(Double.valueOf(item.record_money).doubleValue())));
            helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.dialog_record_money));
        }
        // rtime is a count of seconds, formatted by DateUtils2.
        helper.setText(R.id.tv_date, DateUtils2.formatDateFromSeconds(item.rtime));

    }
}
