/*
 * Shows a bottom sheet listing accounts, highlights the one whose uuid matches selectedUuid, and
 * reports a tapped account to an AccountSelectListener. The presenter and selectedUuid come from
 * RecordNoteDialog. Its onCreate creates the presenter before this onCreate builds the view, and
 * its onStart attaches the dialog before this onStart sends the request. Account lists reach the
 * dialog through the showAccounts callback, which replaces the rows and recomputes the highlighted
 * one.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.record.widget.account.QnAccountView;

import java.util.List;

public class AccountSelectDialog extends RecordNoteDialog {

    private AccountSelectListener accountListener;

    public AccountSelectDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    private Context context;

    private QnAccountView accountView;

    private void initAccountView() {
        accountView = findViewById(R.id.account_view);
        accountView.setOnAccountItemClickListener(new QnAccountView.OnAccountItemClickListener() {
            @Override
            public void onAccountItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // The tapped row is read back from the adapter's data, so it is the entry at that
                // position in the last list given to showAccounts. With no listener the tap does
                // nothing, and the dialog stays open either way.
                Account account = (Account) adapter.getData().get(pos);
                if (accountListener != null){
                    accountListener.onAccountSelected(account);
                }
            }
        });
    }

    public void setAccountListener(AccountSelectListener listener){
        this.accountListener = listener;
    }

    /**
     * The highlight is computed from this value only when showAccounts runs, so set it before the
     * list arrives.
     */
    public void setSelectedUuid(String uuid) {
        this.selectedUuid = uuid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_record_account);
        initAccountView();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setDimAmount(0);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.selectCategory(CurrentUser.getUserId());
    }

    @Override
    public void showAccounts(List<Account> accounts) {
        // The adapter receives the list even when it is null; the null check only skips the
        // highlight search.
        accountView.setNewData(accounts);
        if (accounts == null){
            return;
        }
        // The first match wins. With selectedUuid "b" and uuids a, b, c the loop stops at 1. With
        // no match, -1 is passed to setSelectedPos.
        int selPos = -1;
        for (int i = 0; i < accounts.size(); i++) {
            if (selectedUuid.equals(accounts.get(i).uuid)){
                selPos = i;
                break;
            }
        }
        accountView.setSelectedPos(selPos);
    }

    public interface AccountSelectListener{
        void onAccountSelected(Account account);
    }
}
