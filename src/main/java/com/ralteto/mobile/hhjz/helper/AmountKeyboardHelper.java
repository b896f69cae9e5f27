/*
 * Shows a calculator keyboard in a bottom popup and keeps a TextView showing the amount with a
 * unit prefix. Two static fields hold the latest result and whether a digit has been pressed. Both
 * are reset on each call, so only one keyboard session is tracked at a time. Interim results
 * update the text and the callback as the user types. Confirm validates the amount, then
 * dismisses. Dismissing reformats whatever result was stored last.
 */
package com.ralteto.mobile.hhjz.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.ui.record.widget.keyboard.QnKeyboardView;
import com.ralteto.mobile.hhjz.utils.AmountValidator;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.popup.CommonPopupWindow;

/**
 * 记账数字键盘弹窗，把键盘结果写回 TextView 并回调。
 */
public class AmountKeyboardHelper {

    /**
     * Called with interim results as well as the confirmed one, so implementations may run several
     * times in one session.
     */
    public interface AmountCallback{
        /**
         * 键盘输入的金额，不带币种符号。
         */
        void onAmountConfirmed(String amount);
    }

    /**
     * The dismiss listener formats this value, and every showAmountKeyboard call overwrites it
     * with before.
     */
    private static String last = "0.00";  //记住输入结果
    private static boolean isFirst;  //是否已经点击过数字键，第一次点击时重置键盘的计算结果

    /**
     * 展示键盘并把键盘结果写回传入的 TextView。
     *
     * @param activity 当前页面，用于隐藏系统软键盘和加载布局
     * @param parent 弹窗锚点
     * @param tv 金额展示 TextView
     * @param unit 币种或单位前缀
     * @param before 打开键盘前的原始金额，不带前缀
     * @param isAmountCheckByCategory true 使用分类/公用输入校验，false 使用账户输入校验
     * @param callback 可选的回调，参数为键盘返回的金额字符串
     */
    public static void showAmountKeyboard(final Activity activity, View parent, final TextView tv, final String unit, String before, final boolean isAmountCheckByCategory, final AmountCallback callback){
        //先隐藏系统软键盘
        if (KeyboardUtils.isKeyboardShowing(activity)){ KeyboardUtils.hideSoftInput(activity); }
        //每次弹出都是当前值作为初始值
        last  = before;
        // Reset so that the first digit of this session may clear the calculator's earlier result.
        isFirst = false;
        final View keyboardView = LayoutInflater.from(activity).inflate(R.layout.dialog_keyboard, null);
        final CommonPopupWindow dialog = new CommonPopupWindow.Builder(activity).setView(keyboardView)
          .setOnDismissListener (new PopupWindow.OnDismissListener() {
              @Override
              public void onDismiss() {
                  // An empty last shows unit plus 0.00, so unit ¥ gives ¥0.00. Otherwise last is
                  // parsed and reformatted with the unit. If Double.valueOf cannot parse it, only
                  // a toast appears and the text stays as it was.
                  try{
                      if (TextUtils.isEmpty(last)){
                          //如果是关闭时候的结果为空 则重置为默认的0.00
                          tv.setText(String.format("%s0.00", unit));
                      }else{
                          String format = RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.formatDouble(Double.valueOf(last)), unit);
                          tv.setText(format);
                      }
                  }catch (NumberFormatException e){
                      ToastUtils.showToast("请输入正确的金额格式");
                  }
              }
          }).size(-1, -2).setAnimationStyle(R.style.pop_anim)
          .create().showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        final QnKeyboardView keyboard = (QnKeyboardView) keyboardView.findViewById(R.id.keyboard);
        //初始值无法解析时忽略
        try {
            // Seeds the keyboard with the opening amount. If before is null or not numeric, the
            // exception is swallowed and the keyboard keeps its own starting value.
            keyboard.setResult(NumberUtils.formatDouble(Double.valueOf(before)));
        }catch (Exception e){
            e.printStackTrace();
        }
        keyboard.setOnConfirmClickListener(new QnKeyboardView.OnConfirmClickListener() {
            @Override
            public void onConfirm(String result) {
                // Stored before validation, so a rejected amount is still what the dismiss
                // listener formats if the popup is closed some other way.
                last = result;
                //金额校验不通过时不关闭键盘
                if (isAmountCheckByCategory){
                    if (!AmountValidator.isValidAmount(result)) {
                        return;
                    }
                }else {
                    if (AmountValidator.isTooLargeAmount(result)) {
                        return;
                    }
                }
                if (null != callback){
                    callback.onAmountConfirmed(result);
                }
                // The confirmed text is formatted from result itself, not from the keyboard's
                // formatted string.
                tv.setText(RecordAmountUtils.formatMoneyWithSymbol(result, unit));
                dialog.dismiss();
            }
        });

        //监听一次键盘输入的结果
        keyboard.setOnResultCallBackListener(new QnKeyboardView.OnResultCallBackListener() {
            @Override
            public void onResult(String result, String format) {
                // Each interim result reaches the callback too, so callers see amounts before
                // confirm as well as on it. The display shows the keyboard's formatted string
                // rather than result.
                last = result;  //记住上一次键盘的记录结果
                if (null != callback){
                    callback.onAmountConfirmed(result);
                }
                setText(tv, unit, format);
            }
            @Override
            public void onClear() {
            }
        });

        //用来判断是否是第一次点击  如果是就 reset掉历史的计算结果
        keyboard.setOnNumClickListener(new QnKeyboardView.OnNumClickListener() {
            @Override
            public void onNumClick(String num) {
                // Runs only for the first digit of a session. Empty text counts as 0.0, which ends
                // in 0, so the calculator is reset.
                if (!isFirst){
                    String record= tv.getText().toString();
                    if (TextUtils.isEmpty(record)){
                        record = "0.0";
                    }
                    // Compares the last character: text ending in +, - or . keeps the calculator
                    // as it is. Text such as ¥12.00 ends in 0, so the first digit starts a fresh
                    // number.
                    if (!TextUtils.equals("+",record.substring(record.length()-1))
                     && !TextUtils.equals("-",record.substring(record.length()-1))
                     && !TextUtils.equals(".",record.substring(record.length()-1))
                    ){
                        keyboard.resetCalculator();
                    }
                    isFirst = true;
                }
            }
        });
    }

    /**
     * No separator is added, so unit ¥ and text 12 give ¥12.
     */
    private static void setText(TextView tv, String unit, String text){
        tv.setText(unit + text);
    }
}
