/*
 * A home-screen tab that wraps an inflated radio button and, when selected inside HomeActivity,
 * switches the host to its ShoppingFragment. setFragment stores the fragment the host supplies or
 * creates a fresh one, and it must run before selection. Each selection that reaches the switch
 * also sets a first-click flag in the "record" preferences.
 */
package com.ralteto.mobile.hhjz.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.flower.fragment.ShoppingFragment;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import me.yokeyword.fragmentation.SupportFragment;

public class ShoppingTabView extends LinearLayout implements HomeTab {
    private RadioButton radioButton;
    private ShoppingFragment shoppingFragment;

    public ShoppingTabView(Context context) {
        this(context, null);
    }

    public ShoppingTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void recordFirstClick() {
        // The flag only ever moves from false to true; once it is set, later selections read it
        // and write nothing.
        boolean value = SpUtils.getByName("record").getBoolean("hua_zhuan_first_click", false);
        if (!value) {
            SpUtils.getByName("record").putBoolean("hua_zhuan_first_click", true);
        }
    }

    private void initView() {
        View inflate = inflate(getContext(), R.layout.item_shopping_activity, null);
        radioButton = inflate.findViewById(R.id.rb_hua_zhuan);

        addView(inflate);
    }

    @Override
    public void selectTab(boolean selected) {
        radioButton.setChecked(selected);
        // The first-click flag is written only on a selection that also reaches the fragment
        // switch.
        if (selected && getContext() instanceof HomeActivity) {
            recordFirstClick();
            ((HomeActivity) getContext()).switchTabFragment(shoppingFragment);
        }
    }

    @Override
    public int getViewId() {
        return getId();
    }

    @Override
    public void setFragment(SupportFragment fagment) {
        // Null or a fragment of another type leads to a new ShoppingFragment, so the field is
        // never left null after this call.
        if (fagment instanceof ShoppingFragment) {
            this.shoppingFragment = (ShoppingFragment) fagment;
        } else {
            this.shoppingFragment = ShoppingFragment.Companion.newInstance();
        }
    }

}
