/*
 * Serves as the base for dialogs that talk to a RecordNotePresenter. It implements every
 * RecordNoteView callback as an empty method, so a subclass overrides only the ones it needs, as
 * AccountSelectDialog does with showAccounts. The presenter follows the dialog's lifecycle: it is
 * created in onCreate, attached in onStart and detached in onDetachedFromWindow. Subclasses call
 * super first in onCreate and onStart so the presenter exists and is attached before they use it.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;
import com.ralteto.mobile.hhjz.ui.record.contract.RecordNoteContract;
import com.ralteto.mobile.hhjz.ui.record.presenter.RecordNotePresenter;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.List;

public class RecordNoteDialog extends Dialog implements RecordNoteContract.RecordNoteView {

    /**
     * Null until onCreate runs, so subclasses must not use it from their constructors or setters.
     */
    public RecordNotePresenter presenter;

    /**
     * Shared with subclasses; AccountSelectDialog compares account uuids against it to pick the
     * highlighted row.
     */
    public String selectedUuid = "";

    public RecordNoteDialog(@NonNull Context context) {
        super(context);
    }

    public RecordNoteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RecordNotePresenter();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with attachView in onStart, so the presenter stops reaching this dialog once its
        // window is gone.
        presenter.detachView();
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showInteraction(Interaction interaction) {

    }

    @Override
    public void showRecord(Record record) {

    }

    @Override
    public void showAccounts(List<Account> accounts) {

    }

    @Override
    public void showCategories(List<Category> categories) {

    }


    @Override
    public void showCurrencies(List<Currency> currencies) {

    }

    @Override
    public void showColumns(int pos, List<List<ISecondColumn>> columns) {

    }

    @Override
    public void showSecondColumns(List<List<List<ISecondColumn>>> columns) {

    }


    @Override
    public void setSaveEnabled(boolean isSuc) {

    }

    public void onSaveSuccess() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate runs only on the first show, so the view is attached here, on every show.
        presenter.attachView(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // This runs in onStart, after a subclass's onCreate has set MATCH_PARENT width, so the
        // width ends up as the value from ScreenUtil.queryScreenWidth.
        layoutParams.width = ScreenUtil.queryScreenWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
