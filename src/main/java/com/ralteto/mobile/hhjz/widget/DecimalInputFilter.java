/*
 * Limits text typed into a field to a decimal number with a bounded total length, integer digits
 * and decimal digits. Android calls filter for each edit. Returning an empty string drops the
 * typed text, returning source keeps it, and each limit rejection also shows a toast.
 */
package com.ralteto.mobile.hhjz.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

/**
 * 数字输入限制
 */
public class DecimalInputFilter implements InputFilter {
    /**
     * The total limit is compared with the whole current text length, so the dot counts toward it.
     */
    private int integerLimit;
    private int decimalLimit;
    private int totalLimit;

    public DecimalInputFilter(int integerLimit, int decimalLimit, int totalLimit) {
        this.integerLimit = integerLimit;
        this.decimalLimit = decimalLimit;
        this.totalLimit = totalLimit;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions arrive with an empty source, and returning empty lets them go ahead.
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        if (dstart == 0 && TextUtils.equals(".", source)) {
            return "";
        }
        if (dest.length() >= totalLimit) {
            ToastUtils.show("最多支持"+totalLimit+"位");
            return "";
        }
        if (!dest.toString().contains(".")) {
            if (!TextUtils.equals(".", source)) {
                //不包含小数点，需要输入的字符不是小数点
                if (dest.length() >= integerLimit) {
                    ToastUtils.show("整数最多支持"+integerLimit+"位");
                    return "";
                }
            }
        }else if (dest.toString().contains(".")){
           //包含小数点
            int index = dest.toString().indexOf(".");
            LogUtils.logError("TAG","index = "+index);
            // Input at or before the dot counts as integer digits. For decimals, length minus
            // index counts the dot plus the decimals: with decimalLimit 2, "12.3" gives 4-2=2 and
            // passes, while "12.34" gives 5-2=3 and is rejected.
            if (dstart<=index) {
                //在整数位输入
                if (index >= integerLimit) {
                    ToastUtils.show("整数最多支持"+integerLimit+"位");
                    return "";
                }
            }else {
                //在小数位输入
                if (dest.length()-index>decimalLimit) {
                    ToastUtils.show("小数最多支持"+decimalLimit+"位");
                    return "";
                }
            }
        }
        return source;
    }
}
