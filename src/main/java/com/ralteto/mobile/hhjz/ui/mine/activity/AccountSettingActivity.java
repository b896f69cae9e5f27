/*
 * Account settings screen that reads the Account extra and restyles the shared title bar: the back
 * view loses its icon and reads "取消" (Cancel), and the title reads "设置" (Settings). In onClick,
 * the back view finishes the screen and the view with id tv_delete_account opens a
 * CommonTipDialog. When that dialog's action reaches onTipAction, a toast saying the account was
 * deleted ("账户删除了") is shown and the dialog is dismissed.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.mine.dialog.CommonTipDialog;

public class AccountSettingActivity extends BaseActivity implements CommonTipDialog.CommonTipListener {

    private Account account;

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_account_name)
    EditText tvAccountName;
    @BindView(R.id.tv_account_type)
    TextView tvAccountType;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_delete_account)
    TextView tvDeleteAccount;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_account_setting;
    }

    /**
     * Stores the account under "account", the same key initListener2 reads back.
     */
    public static void start(Context context, Account account) {
        Intent starter = new Intent(context, AccountSettingActivity.class);
        starter.putExtra("account", account);
        context.startActivity(starter);
    }

    @Override
    protected void initListener2() {
        account = (Account) getIntent().getSerializableExtra("account");
        if (account == null) {
            return;
        }
    }

    /**
     * Called by CommonTipDialog through the listener interface; the dialog is dismissed after the
     * toast.
     */
    @Override
    public void onTipAction(DialogFragment dialogFragment) {
        ToastUtils.show("账户删除了");
        dialogFragment.dismiss();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Clearing all four compound drawables leaves the back view as text only.
        tvBack.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvBack.setText("取消");
        tvTitle.setText("设置");
    }

    /**
     * Handles only the back and delete ids; the other ids listed in the annotation have no case in
     * the switch.
     */
    @OnClick({R.id.tv_back, R.id.tv_save, 2131300349, 2131300727, 2131300499})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_delete_account:
                CommonTipDialog.newInstance().show(getSupportFragmentManager(), "Dialog");
                break;
        }
    }


}
