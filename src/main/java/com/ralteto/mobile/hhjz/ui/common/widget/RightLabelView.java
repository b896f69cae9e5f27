/*
 * Row showing bold text with a fixed "看过" label beside it, trimming the text with "..." so that
 * both fit in a width given beforehand through setWidth. setGoodIcon and setRightLabelVisible
 * change only the left icon and the label's visibility.
 */
package com.ralteto.mobile.hhjz.ui.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.utils.TextViewUtil;

public class RightLabelView extends LinearLayout {
    public RightLabelView(Context context) {
        this(context, null);
    }

    TextView contentText;
    TextView labelText;
    /**
     * Target width in pixels; it stays 0 until setWidth is called, and setText does nothing while
     * it is 0.
     */
    int width;

    public RightLabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        // Inflated without attaching and then added, so the layout's root becomes a child of this
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.label_right_text, this, false);
        contentText = view.findViewById(R.id.tv_text);
        labelText = view.findViewById(R.id.tv_label);
        TextViewUtil.setBold(contentText);
        addView(view);
    }


    /**
     * 设置左侧图标
     */
    public void setGoodIcon(Context context,boolean isGood){
        if(contentText==null){
            return;
        }
        if(isGood){
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_good);
            // setCompoundDrawables draws with the bounds as set, so they are sized here to the
            // drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            contentText.setCompoundDrawables(drawable,null,null,null);
            contentText.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
        }else {
            contentText.setCompoundDrawables(null,null,null,null);
            // Padding is reset to 0 so no gap stays where the icon was.
            contentText.setCompoundDrawablePadding(0);
        }
    }

    /**
     * 设置角标文本是否展示
     */
    public void setRightLabelVisible(boolean isLabelVisible) {
        if(labelText==null){
            return;
        }
        labelText.setVisibility(isLabelVisible? View.VISIBLE:View.GONE);
    }

    /**
     * 设置控件宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }
    public void setText(String newText){
        if(contentText==null){
            return;
        }
        if(width==0){
            LogUtils.logDebug("RightLabelView","width is not allow 0");
            return;
        }
        contentText.setText(newText);
        // measure(0,0) passes an unspecified spec, so the measured width is the text's natural
        // width.
        contentText.measure(0,0);

        labelText.setText("看过");
        labelText.measure(0,0);

        // For example, text 245 (its icon included) + label 40 + gap 15 = 300 px; with a width of
        // 320 the text is left untrimmed.
        int allWidth = contentText.getMeasuredWidth()+labelText.getMeasuredWidth()+DensityUtils.dp2px(5.0F);
        if(allWidth<width){
            return;
        }
        // Room left for the text, e.g. 320 - 40 - 15 = 265 px with the figures above.
        int canUserWidth = width-labelText.getMeasuredWidth()-DensityUtils.dp2px(5.0F);

        // shorten the text one character at a time until it fits beside the label
        for (int i = newText.length(); i >0 ; i--) {
            newText = newText.substring(0,i);
            // Each pass keeps the first i characters plus "...", and the first pass uses the whole
            // text. If "abcdef..." measures 280 against 265, the next try is "abcde...", and the
            // loop stops once a try measures under 265. If nothing fits, the text ends as its
            // first character plus "...".
            contentText.setText(newText+"...");
            //invoke measure to make method getMeasuredWidth get the finalWidth
            contentText.measure(0,0);
            int realUseWidth = contentText.getMeasuredWidth();
            if(realUseWidth<canUserWidth){
                return;
            }
        }
    }
}
