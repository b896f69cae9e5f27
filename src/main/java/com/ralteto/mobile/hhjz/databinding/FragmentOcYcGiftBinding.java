/*
 * Abstract data binding for the fragment_oc_yc_gift layout. It exposes eight of the layout's views
 * as public fields and one bindable list of tab titles whose setter a subclass provides. Instances
 * come from the static inflate and bind methods, which pass the layout id to ViewDataBinding and
 * cast the result. The overloads without a component use DataBindingUtil's default one. The
 * concrete binding uses the titles to build the tab indicator over the view pager.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.record.widget.AutoHeightViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentOcYcGiftBinding extends ViewDataBinding {
    /**
     * Tab labels for the indicator, written only through setTabTitles. The concrete binding reads
     * them during a rebind and passes a null list on as it is.
     */
    @Bindable
    protected List<String> mTabTitles;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final LinearLayout giftContainer;
    @NonNull
    public final MagicIndicator giftTarget;
    @NonNull
    public final TextView moneyText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView sendText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AutoHeightViewPager viewPager;

    public abstract void setTabTitles(@Nullable List<String> list);

    /**
     * Views are assigned by parameter position, so the concrete binding must pass them in exactly
     * this order.
     */
    protected FragmentOcYcGiftBinding(Object obj, View view, int i2, LinearLayout linearLayout, ImageView imageView, MagicIndicator magicIndicator, TextView textView, TextView textView2, TextView textView3, TextView textView4, AutoHeightViewPager customAutoViewPager) {
        super(obj, view, i2);
        this.giftContainer = linearLayout;
        this.avatar = imageView;
        this.giftTarget = magicIndicator;
        this.titleText = textView;
        this.moneyText = textView2;
        this.nameText = textView3;
        this.sendText = textView4;
        this.viewPager = customAutoViewPager;
    }

    @Nullable
    public List<String> getTabTitles() {
        return this.mTabTitles;
    }

    @NonNull
    public static FragmentOcYcGiftBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentOcYcGiftBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (FragmentOcYcGiftBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_oc_yc_gift, viewGroup, z, obj);
    }

    @NonNull
    public static FragmentOcYcGiftBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentOcYcGiftBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root itself.
        return (FragmentOcYcGiftBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_oc_yc_gift, null, false, obj);
    }

    public static FragmentOcYcGiftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOcYcGiftBinding bind(@NonNull View view, @Nullable Object obj) {
        // Expects a view inflated from fragment_oc_yc_gift, because the result is cast to this
        // type.
        return (FragmentOcYcGiftBinding) ViewDataBinding.bind(obj, view, R.layout.fragment_oc_yc_gift);
    }
}
