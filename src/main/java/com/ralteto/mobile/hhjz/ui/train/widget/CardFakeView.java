/*
 * A fixed placeholder card whose whole content comes from the item_card_fake layout, with no data
 * binding.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class CardFakeView extends FrameLayout {
    public CardFakeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the inflated layout its only child. No references are kept.
        LayoutInflater.from(context).inflate(R.layout.item_card_fake, this, true);
    }
}
