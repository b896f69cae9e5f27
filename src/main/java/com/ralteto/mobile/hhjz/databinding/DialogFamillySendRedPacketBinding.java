/*
 * Abstract binding for the red-packet sending dialog, exposing its edit texts, text views,
 * layouts, close icon and bold title as final fields. It also holds one bindable RedPacketMoney
 * model. Static factories inflate dialog_familly_send_red_packet or bind an existing view, each
 * reaching inflateInternal or bind with that layout id, using the default component unless one is
 * given. Callers set the model through setRedPacketMoney, which only a subclass implements, and
 * read it back through getRedPacketMoney.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.family.bean.RedPacketMoney;

public abstract class DialogFamillySendRedPacketBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout countView;
    @NonNull
    public final EditText etRedCount;
    @NonNull
    public final EditText etRedMoney;

    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ConstraintLayout moneyView;
    @NonNull
    public final TextView myBalance;
    @NonNull
    public final LinearLayout redMoneyView;
    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvCountDesc;
    @NonNull
    public final TextView tvGoCharge;
    @NonNull
    public final TextView tvMoneyCountDesc;
    @NonNull
    public final TextView tvMoneyTitle;
    @NonNull
    public final TextView tvRedTitle;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView titleText;

    /**
     * Set through setRedPacketMoney and read by the subclass on each rebind; it may be null, in
     * which case the subclass shows null text in the money field and "0" in its bold amount view.
     */
    @Bindable
    protected RedPacketMoney mRedPacketMoney;

    /**
     * Fifteen views follow in a fixed order that subclass constructors must match; titleText comes
     * last.
     */
    protected DialogFamillySendRedPacketBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout countView, EditText etRedCount, EditText etRedMoney,
            android.widget.ImageView closeIcon, androidx.constraintlayout.widget.ConstraintLayout moneyView
            , android.widget.TextView myBalance, android.widget.LinearLayout redMoneyView, android.widget.TextView tvHint
            , TextView tvCountDesc, TextView tvGoCharge, TextView tvMoneyCountDesc, TextView tvMoneyTitle, TextView tvRedTitle, TextView tvSubtitle, com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countView = countView;
        this.etRedCount = etRedCount;
        this.etRedMoney = etRedMoney;
        this.closeIcon = closeIcon;
        this.moneyView = moneyView;
        this.myBalance = myBalance;
        this.redMoneyView = redMoneyView;
        this.tvHint = tvHint;
        this.tvCountDesc = tvCountDesc;
        this.tvGoCharge = tvGoCharge;
        this.tvMoneyCountDesc = tvMoneyCountDesc;
        this.tvMoneyTitle = tvMoneyTitle;
        this.tvRedTitle = tvRedTitle;
        this.tvSubtitle = tvSubtitle;
        this.titleText = titleText;
    }

    public static @NonNull DialogFamillySendRedPacketBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static @NonNull DialogFamillySendRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, using the two-argument overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogFamillySendRedPacketBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogFamillySendRedPacketBinding>inflateInternal(
                inflater, R.layout.dialog_familly_send_red_packet, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogFamillySendRedPacketBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable Object component) {
        // A null parent and false for attach leave the returned root detached, for the caller to
        // place.
        return ViewDataBinding.<DialogFamillySendRedPacketBinding>inflateInternal(
                inflater, R.layout.dialog_familly_send_red_packet, null, false, component);
    }

    public static @NonNull DialogFamillySendRedPacketBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static @NonNull DialogFamillySendRedPacketBinding bind(@NonNull View view,
                                                                 @Nullable Object component) {
        // The cast only holds when view is the root of dialog_familly_send_red_packet.
        return (DialogFamillySendRedPacketBinding)bind(component, view, R.layout.dialog_familly_send_red_packet);
    }

    /**
     * An implementation stores the model, marks it dirty and requests a rebind so the money views
     * follow it.
     */
    public abstract void setRedPacketMoney(@Nullable RedPacketMoney redPacketMoney);

    @Nullable
    public RedPacketMoney getRedPacketMoney() {
        return mRedPacketMoney;
    }
}
