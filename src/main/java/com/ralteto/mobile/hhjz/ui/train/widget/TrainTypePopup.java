/*
 * Full-width popup offering two actions, changing the type and editing keywords, with taps
 * forwarded to a PopupActionListener. In MODE_TOPIC the type label reads as a topic change and the
 * keywords entry is hidden; any other mode value gets the category label and both entries.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;

public class TrainTypePopup extends PopupWindow {

    public static final int MODE_CATEGORY = 0;
    public static final int MODE_TOPIC = 1;
    private PopupActionListener listener;
    private Context context;
    private int mode;

    public void setListener(PopupActionListener listener) {
        this.listener = listener;
    }

    public interface PopupActionListener {
        void onTypeClick();
        void onKeywordsClick();
    }

    public TrainTypePopup(Context context,int mode) {
        super(context);
        this.mode = mode;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_train, null);
        TextView tvType = view.findViewById(R.id.tv_type);
        if(mode != MODE_TOPIC){
            tvType.setText("修改分类");
        }else{
            tvType.setText("修改话题");
            // Only the keywords view is hidden; its click listener below is still attached.
            view.findViewById(R.id.tv_keywords).setVisibility(View.GONE);
        }
        setContentView(view);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        setOutsideTouchable(false);
        // Neither focusable nor outside-touchable, so touches outside pass to the window below and
        // don't dismiss the popup; the host has to dismiss it.
        setFocusable(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        view.findViewById(R.id.tv_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setListener has supplied a listener.
                if(listener != null){
                    listener.onTypeClick();
                }
            }
        });

        view.findViewById(R.id.tv_keywords).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onKeywordsClick();
                }
            }
        });
    }
}
