/*
 * Limits EditText input to a width budget in which characters are weighted, with CJK characters
 * counting 1 and others 0.5 in the truncation loop. The Android framework calls filter on each
 * edit, and it returns null to accept the edit, a trimmed prefix of the input, or the replaced
 * range to undo it. getCurCount and isOutBounds let callers check finished text against the same
 * maxWidth, using the CjkTextUtils counting helper rather than the measuring one.
 */
package com.ralteto.mobile.hhjz.ui.common.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.publish.activity.IInputFilter;
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils;

public class LengthInputFilter implements InputFilter, IInputFilter {

    /**
     * The constructor always overwrites this default.
     */
    private int maxWidth = 12;


    /**
     * @param maxWidth 最大可输入2*maxWidth
     */
    public LengthInputFilter(int maxWidth) {
        this.maxWidth = maxWidth;
    }


    @Override
    public int getCurCount(String content){
        return CjkTextUtils.countWidth(content);
    }

    @Override
    public boolean isOutBounds(String content) {
        return getCurCount(content) > maxWidth;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest1, int dstart, int dend) {
        // Rebuilds the text as it will be once dstart..dend is removed, so a replacement is
        // measured without the characters it replaces.
        CharSequence dest = dest1.subSequence(0, dstart).toString() + dest1.subSequence(dend, dest1.length());
        LogUtils.logDebug("QnInputFilter", "source:" + source + "  start:" + start + "  end:" + end + "  dest1:" + dest1 + "  dstart:" + dstart + "  dend:" + dend + " dest:" + dest);
        float widthDest = CjkTextUtils.measureWidth(dest);

        // An empty source is a deletion; null tells the framework to apply it unchanged.
        if(TextUtils.isEmpty(source)){
            return null;
        }else if(widthDest >= maxWidth){
            //已经输入满
            // Text already at or over the limit drops the input and keeps the replaced range.
            return dest1.subSequence(dstart,dend);
        }else if (widthDest + CjkTextUtils.measureWidth(source) > maxWidth){
            //字输入超了
            float curCount = 0;
            // i ends at the first character that would push the width past maxWidth. For example,
            // with maxWidth 12, width 11 and source "ab中": a gives 11.5, b gives 12, 中 gives 13,
            // so it breaks at i=2 and returns "ab".
            int i = 0;
            for (; i < source.length(); i++) {
                if(CjkTextUtils.isCjkChar(source.charAt(i))){
                    curCount = curCount +1;
                }else {
                    curCount = curCount +0.5f;
                }
                if((widthDest + curCount) > maxWidth){
                    break;
                }
            }
            // If no single character overflows even though the whole source measured too wide,
            // nothing is inserted.
            if (i == source.length()) {
                i = 0;
            }
            return source.subSequence(0,i);
        }
        return source;
    }
}
