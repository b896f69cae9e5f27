/*
 * Binds AddOtherAccountActivity's views and clicks through ButterKnife. The constructor looks up
 * each view in the source, writes it into the activity's fields, and gives five views a
 * DebouncingOnClickListener that forwards to the activity's onClick. It keeps its own references
 * to those five views so that unbind can remove the listeners after clearing the activity's
 * fields. Both steps run on the UI thread, and unbind may run only once.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class AddOtherAccountActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private AddOtherAccountActivity target;

    /**
     * The clickable views are held here only so that unbind can detach their listeners.
     */
    private View tvDeleteView;

    private View tvBackView;

    private View tvSaveView;

    private View rlCurrencyView;

    private View rlAccountMoneyView;

    @UiThread
    public AddOtherAccountActivity_ViewBinding(AddOtherAccountActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddOtherAccountActivity_ViewBinding(final AddOtherAccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, using the description text in its error
        // message.
        view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, which
        // hands the view to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Only the title view is resolved through the io.rong.imkit R class; all the others use
        // com.nex3z.flowlayout2.R.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etAccountName = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.et_account_name, "field 'etAccountName'", EditText.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tv_account_type = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_account_type, "field 'tv_account_type'", TextView.class);
        target.tv_currency = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_currency, "field 'tv_currency'", TextView.class);
        view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_currency, "field 'rl_currency' and method 'onClick'");
        target.rl_currency = Utils.castView(view, com.nex3z.flowlayout2.R.id.rl_currency, "field 'rl_currency'", RelativeLayout.class);
        rlCurrencyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rl_account_type = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_account_type, "field 'rl_account_type'", RelativeLayout.class);
        // The money row has no field in the activity, so it is bound only for its click and kept
        // here for unbind.
        view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_account_money, "method 'onClick'");
        rlAccountMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddOtherAccountActivity target = this.target;
        // A second call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so activity code that reads them
        // afterwards gets null.
        target.tvDelete = null;
        target.tvBack = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.etAccountName = null;
        target.tvMoney = null;
        target.tv_account_type = null;
        target.tv_currency = null;
        target.rl_currency = null;
        target.rl_account_type = null;

        // Each listener is removed so the views stop holding a reference to the activity through
        // the forwarding callback.
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        rlCurrencyView.setOnClickListener(null);
        rlCurrencyView = null;
        rlAccountMoneyView.setOnClickListener(null);
        rlAccountMoneyView = null;
    }
}
