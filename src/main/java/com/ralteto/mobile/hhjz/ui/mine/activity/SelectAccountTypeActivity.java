/*
 * Lists account types read from a JSON asset and opens the next screen for the tapped type.
 * initView binds views, sets the title and the list layout. initListener2 parses the asset into
 * entities, shows them through an AccountTypeAdapter and routes each tap on the entity's
 * account_type: 2 and 3 open SelectIssuingBankActivity with 0 or 1, 7 and 8 open
 * AddMaYiHuaBeiAccountActivity, and any other value opens AddOtherAccountActivity. A click on the
 * view wired by the binding class finishes the screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.mine.adapter.AccountTypeAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.AccountTypeEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.AccountTypeParser;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;
import com.ralteto.mobile.hhjz.utils.DividerDecorations;

import java.util.List;

public class SelectAccountTypeActivity extends BaseActivity {
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_account)
    RecyclerView rvAccount;

    /**
     * Launches the screen from any Context with no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, SelectAccountTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_account_type;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("选择账户类型");
        rvAccount.setLayoutManager(new LinearLayoutManager(this));
        DividerDecorations.addConditionalDivider(this, rvAccount, true);
    }

    @Override
    protected void initListener2() {
        // Reads and parses the whole asset synchronously before the adapter is set.
        String accountJson = AssetTextReader.readAssetText(this,
                "accounttype/AccountType.json");
        AccountTypeParser accountTypeParser = JsonUtils.fromJson(accountJson, AccountTypeParser.class);
        List<AccountTypeEntity> accountType = accountTypeParser.getAccountTypeList();
        AccountTypeAdapter accountTypeAdapter = new AccountTypeAdapter(accountType);
        rvAccount.setAdapter(accountTypeAdapter);

        accountTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // accountType is the same list given to the adapter, so position indexes it
                // directly.
                AccountTypeEntity accountTypeEntity = accountType.get(position);
                switch (accountTypeEntity.getAccount_type()){
                    case 2:
                        SelectIssuingBankActivity.start(SelectAccountTypeActivity.this, 0);
                        break;
                    case 3:
                        SelectIssuingBankActivity.start(SelectAccountTypeActivity.this, 1);
                        break;
                    case 7:
                    case 8:
                        // Both extras travel in one bundle, the tapped entity under
                        // "account_type_entity" and page_type 1, both put before putExtras copies
                        // the bundle into the intent.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("account_type_entity", accountTypeEntity);
                        Intent intent = new Intent(SelectAccountTypeActivity.this, AddMaYiHuaBeiAccountActivity.class);
                        bundle.putInt("page_type", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        Bundle args = new Bundle();
                        // Other types pass the entity the same way, with 1 as the second start
                        // argument.
                        args.putParcelable("account_type_entity", accountTypeEntity);
                        AddOtherAccountActivity.start(SelectAccountTypeActivity.this, 1, args);
                        break;
                }
            }
        });
    }

    @OnClick(2131300346)
    public void onClick(View view){
        // The id check lets this handler ignore clicks from any other view routed to it.
        if (view.getId() == 2131300346){
            finish();
        }
    }
}
