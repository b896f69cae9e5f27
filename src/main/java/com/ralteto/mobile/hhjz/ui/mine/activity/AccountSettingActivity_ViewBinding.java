/*
 * Binds the account-setting screen's views to fields on the activity, then clears them again. The
 * constructor looks up each view by id under a root view and stores it in the matching activity
 * field. Five of those views also get a debounced click listener that forwards to the activity's
 * onClick, and each of them is kept in a field here. unbind() then nulls the activity fields and
 * detaches those listeners, and it may be called only once per binding.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class AccountSettingActivity_ViewBinding implements Unbinder {
    private AccountSettingActivity target;

    /**
     * These five fields hold only the views that received click listeners, so unbind() can detach
     * each listener later; views bound without a listener are not stored here.
     */
    private View viewTvBack;
    private View viewTvSave;
    private View viewTvBankName;
    private View viewTvMoney;
    private View viewTvDeleteAccount;

    @UiThread
    public AccountSettingActivity_ViewBinding(AccountSettingActivity target) {
        // Uses the activity window's decor view as the root for every id lookup, so any view in
        // the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string becomes part of
        // that error message; castView then checks the view is a TextView before assigning it.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        viewTvBack = view;
        // The debouncing listener drops extra taps in a rapid burst, so a quick double tap does
        // not run the activity's onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Title has no click handler, so the typed lookup is enough and no view reference is kept
        // for unbinding.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName' and method 'onClick'");
        target.tvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
        viewTvBankName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view is cast to EditText, not TextView, so the layout must declare an EditText
        // under this id or the cast check throws.
        target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", EditText.class);
        target.tvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_money, "field 'tvMoney' and method 'onClick'");
        target.tvMoney = Utils.castView(view, R.id.tv_money, "field 'tvMoney'", TextView.class);
        viewTvMoney = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete_account, "field 'tvDeleteAccount' and method 'onClick'");
        target.tvDeleteAccount = Utils.castView(view, R.id.tv_delete_account, "field 'tvDeleteAccount'", TextView.class);
        viewTvDeleteAccount = view;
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
        AccountSettingActivity target = this.target;
        // A second unbind() finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.tvBankName = null;
        target.tvAccountName = null;
        target.tvAccountType = null;
        target.tvMoney = null;
        target.tvDeleteAccount = null;

        // Removing each listener drops the anonymous class that points at the activity, so the
        // views no longer keep the activity reachable.
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
        viewTvBankName.setOnClickListener(null);
        viewTvBankName = null;
        viewTvMoney.setOnClickListener(null);
        viewTvMoney = null;
        viewTvDeleteAccount.setOnClickListener(null);
        viewTvDeleteAccount = null;
    }
}
