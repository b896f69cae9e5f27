/*
 * Shows income categories as a flat list; it starts with no data. Each ReportRecordType row shows
 * its RecordType name, cut to nine characters, followed by a greyed share of totalMoney, the
 * amount in the current user's currency, and an icon with a generic fallback. setTotalMoney should
 * come before binding, because the percentage divides by it.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeParser;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;

public class ReportIncomeAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private double totalMoney;

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public ReportIncomeAdapter() {
        super(R.layout.item_report_classification_income, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        ReportRecordType model = (ReportRecordType) item;
        // A missing type is replaced by an empty RecordType so the image lookup below still has an
        // object.
        RecordType recordType = HelperRegistry.getRecordTypeRepository().findRecordType(CurrentUser.getUserId(), model.getRecordTypeId());
        if (recordType == null) {
            recordType = new RecordType();
        }
        String tag = recordType.content;
        // Names longer than 9 characters keep their first 9 characters plus "..". For example, a
        // 12-character name is shown as 11 characters.
        if (tag.length() > 9){
            tag = tag.substring(0, 9);
            tag += "..";
        }
        // Example: rateMoney 300 with totalMoney 1200 gives 300 / 1200 * 100 = 25 before
        // formatting. A totalMoney of 0 gives Infinity or NaN.
        String info = tag + "/" + NumberUtils.formatNumber(model.getRateMoney() / totalMoney * 100) + "%";
        SpannableStringBuilder builder = new SpannableStringBuilder(info);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#bcc1cc"));
        // Only the text from the first slash onward is greyed, leaving the name in the default
        // color.
        int beginNum = info.indexOf("/");
        builder.setSpan(redSpan, beginNum, info.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_type, builder);
        String str = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
        // Unlike the expense list, the amount is shown with its sign, without Math.abs.
        helper.setText(R.id.tv_money, str + NumberUtils.formatNumber(model.getRateMoney()));
        RecordTypeParser recordTypeParser = RecordTypeResources.loadRecordTypeParser(helper.itemView.getContext(), recordType.getImg_id());
        int resId = recordTypeParser.imgNameId;
        // An id of 0 means the image name did not resolve. The fallback id is written back into
        // the parser before it is set.
        if (resId == 0) {
            recordTypeParser.imgNameId = R.drawable.category;
            helper.setImageResource(R.id.iv_type, recordTypeParser.imgNameId);
        } else {
            helper.setImageResource(R.id.iv_type, resId);
        }
    }
}
