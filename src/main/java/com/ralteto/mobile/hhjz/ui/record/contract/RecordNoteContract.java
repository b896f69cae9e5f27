/*
 * Declares the calls between a presenter and a view for composing a record. The presenter loads
 * options, takes account, currency and category selections, and saves a record or sends one with
 * an emoticon. The view receives the resulting columns, categories, accounts, currencies,
 * interactions and save-button state. The view extends the raw MvpView, so unlike the presenter it
 * is not bound to the other side by type.
 */
package com.ralteto.mobile.hhjz.ui.record.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;

import java.util.List;

public class RecordNoteContract {
    public interface IPresenter extends MvpPresenter<RecordNoteView> {

        void loadOptions();

        void selectAccount(Account account);

        void sendWithEmoticon(Emoticons emotions, String inputStr, String wordStr, List<UStar> selectedStars);

        /**
         * A currency is chosen by its numeric id, while selectAccount takes the whole Account
         * object.
         */
        void selectCurrency(int id);

        void saveRecord(int i, Record record, Account account, RecordType type, RecordImage image, String date, String categoryId);

        void selectCategory(int accountUid);
    }

    public interface RecordNoteView extends MvpView {

        void showColumns(int position, List<List<ISecondColumn>> options);

        void showCategories(List<Category> categories);

        /**
         * 显示记录
         *
         * @param record 待显示的记录
         */
        void showRecord(Record record);

        /**
         * Takes options nested one list level deeper than showColumns, and with no position
         * argument.
         */
        void showSecondColumns(List<List<List<ISecondColumn>>> options);

        void showInteraction(Interaction interaction);

        /**
         * 禁用/启用保存按钮
         */
        void setSaveEnabled(boolean enabled);

        /**
         * 关闭loading
         */
        void dismissLoading();

        /**
         * 显示币种
         *
         * @param currencies 币种
         */
        void showCurrencies(List<Currency> currencies);

        /**
         * 显示账号
         *
         * @param accounts 账号
         */
        void showAccounts(List<Account> accounts);
    }
}
