package com.ralteto.mobile.hhjz.utils;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;

/**
 * 文字字符串工具类
 * <p>
 * 主要功能：
 * 1. 数字到字符串转换：将数字转换为字符串
 * 2. 计数格式化：将大数字格式化为k、w单位
 * 3. 文本清理：移除连续换行符等文本处理
 * 4. 字符串验证：检查字符串是否为纯数字
 * 5. 空值处理：安全处理null字符串
 */
public class TextUtil2 {

    /**
     * 将int类型转换为String
     * 
     * @param value 要转换的整数
     * @return String 转换后的字符串
     */
    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /**
     * 格式化计数，大于1万是w 使用万为单位 大于1000是k 使用千为单位
     * 
     * @param count 要格式化的数字
     * @return String 格式化后的字符串
     * 
     * 功能说明：
     * - 小于1000：直接显示原数字
     * - 1000-9999：显示为k单位（保留1位小数）
     * - 大于等于10000：显示为w单位（保留1位小数）
     */
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        else if(count < 10000){
            double value = count/1000.0;
            return NumberUtils.formatDecimal(value*1.0,"0.0") + "k";
        }else {
            double value = count/10000.0;
            return NumberUtils.formatDecimal(value*1.0,"0.0") + "w";
        }
    }

    /**
     * 过滤连续的换行符
     * 
     * @param text 要处理的原始字符串
     * @return String 处理后的字符串
     * 
     * 功能：移除连续的换行符，只保留两个连续的换行符
     */
    public static String removeConsecutiveNewlines(String text) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty((CharSequence)text)) {
            return builder.toString();
        }

        int index = 0;
        builder.append(text.charAt(index));
        try {
            index = 1;
            while(index < text.length()) {
                char current = text.charAt(index);
                char secondLast = '\u0000';
                char last = secondLast;
                if(builder.length() > 1) {
                    last = builder.charAt(builder.length()-1);
                    secondLast = builder.charAt(builder.length() - 2);
                }

                if((secondLast == 10) && ('\n' == last) && ('\n' == current)) {
                    // 末尾已有两个连续换行，丢弃当前换行
                }
                else {
                    builder.append(current);
                }

                ++index;
            }
        }
        catch(Exception e) {
            LogUtils.logDebug("SquareItemWrapper", "error:" + e.getMessage());
        }

        return builder.toString();
    }

    /**
     * 检查字符串是否为纯数字
     * 
     * @param str 要检查的字符串
     * @return boolean 是否为纯数字
     * 
     * 功能：判断字符串是否只包含数字字符
     */
    public static boolean isDigitsOnly(String str){
        if(str == null){
            return false;
        }
        int length = str.length();
        for(int i = 0;i < length;i++){
            if(!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

    /**
     * 将null字符串转换为空字符串
     * 
     * @param txt 要转换的字符串
     * @return String 转换后的字符串
     * 
     * 功能：如果输入为null则返回空字符串，否则返回原字符串
     */
    public static String nullToEmpty(String txt){
        return txt == null?"":txt;
    }

}
