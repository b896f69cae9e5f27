/*
 * Shows and edits one transfer between two accounts, which is held as a pair of records: the
 * record passed in the intent and its counterpart, which arrives through showRecord. initView
 * reads the record, and initListener2 fills the screen and calls the presenter with the record's
 * uuid, its transfer_rid and its account. showRecord and showAccount then fill in the rest as
 * results come back. Each edit (accounts, amount, date or remark) changes one or both records in
 * place and hands the pair to the presenter, which answers through setEditable or showEmpty; both
 * of these post a RecordPairEvent carrying the two records. Throughout, an income value of 2 marks
 * the transfer-out side and 1 marks the transfer-in side.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.event.IdTextEvent;
import com.ralteto.mobile.hhjz.event.RecordPairEvent;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.contract.TransferBillDetailContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.AccountSelectDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.CalendarSelectDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.RecordKeyboardDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.TransferBillDetailPresenter;
import com.ralteto.mobile.hhjz.ui.record.widget.remark.RemarkDialog;
import com.ralteto.mobile.hhjz.utils.AmountValidator;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferBillDetailActivity extends TakePhotoActivity<TransferBillDetailPresenter> implements TransferBillDetailContract.TransferBillDetailView {

    @BindView(R.id.tv_transfer_out_account)
    TextView tvTransferOutAccount;

    @BindView(R.id.tv_transfer_in_account)
    TextView tvTransferInAccount;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_back)
    TextView tvBack;

    @BindView(R.id.accountMoneyView)
    RelativeLayout accountMoneyView;

    @BindView(R.id.tv_account_currency_money)
    TextView tvAccountCurrencyMoney;

    @BindView(R.id.accountRateView)
    RelativeLayout accountRateView;

    @BindView(R.id.tv_account_rate)
    TextView tvAccountRate;

    @BindView(R.id.iv_image)
    ImageView ivImage;

    @BindView(R.id.iv_image_remarks)
    ImageView iv_image_remarks;

    private Unbinder unbinder;
    /**
     * The record opened from the intent extra "record"; it stays null if the extra is missing, and
     * then initListener2 skips all loading.
     */
    private Record record;
    /**
     * The other half of the transfer, set by showRecord; it may be null until then, so code that
     * reads it should run only after it has arrived.
     */
    private Record transferRecord;
    private RemarkDialog remarkDialog;
    private AccountSelectDialog accountDialog;
    private CalendarSelectDialog dateDialog;
    private RecordKeyboardDialog moneyDialog;
    /**
     * Currency symbol currently appended to the amount text; updateBillInfo sets it from the
     * record, and the money dialog can switch it.
     */
    private String currencyCode;
    /**
     * True once the first key press in the money dialog has replaced the prefilled amount; later
     * presses are left to the dialog itself.
     */
    private boolean moneyEditing;

    /**
     * Holds the image picked for the remark, tagged with the record's uuid, user and table
     * "record"; it is created only when the record exists and is passed to the presenter on save.
     */
    private RecordImage recordImage;

    /**
     * Currency symbol of the record's account, used as the suffix of the converted amount and of
     * the rate line.
     */
    private String accountCurrency;

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_transfer_bill_detail;
    }

    /**
     * Fills the amount, date and remark for either side. The converted-amount and rate rows are
     * handled only for the transfer-in record, and only once the counterpart is loaded. If a
     * NumberFormatException is thrown, its stack trace is printed and the views not yet reached
     * keep their previous state.
     */
    private void updateBillInfo() {
        try{
            currencyCode = HelperRegistry.getCurrencyRepository().getSymbolByKey(record.getRecord_currency());
            tvMoney.setText(String.format("%s%s", NumberUtils.format(record.record_money), currencyCode));
            tvTime.setText(DateUtils2.formatDateFromSeconds(record.rtime));
            tvRemark.setText(record.content);

            // On the transfer-out side the function returns here, so the converted-amount and rate
            // rows keep whatever visibility the layout gives them.
            if(record.income == 2){
                return;
            }

            if(transferRecord == null){
                return;
            }

            // 显示账户金额和汇率
            accountCurrency = HelperRegistry.getCurrencyRepository().getSymbolByKey(record.getAccount_currency());
            // The extra rows appear only when the user has currency support and the two records
            // use different account currencies. For example, a rate of 0.5 renders as
            // "1<symbol>=0.5000<account symbol>", because of the "0.0000" pattern.
            if(CurrentUser.getCurrentUser().hasCurrency()){
                if(Objects.equals(record.getAccount_currency(), transferRecord.getAccount_currency())){
                    accountMoneyView.setVisibility(View.GONE);
                    accountRateView.setVisibility(View.GONE);
                }else {
                    accountMoneyView.setVisibility(View.VISIBLE);
                    accountRateView.setVisibility(View.VISIBLE);
                    tvAccountCurrencyMoney.setText(String.format("%s%s", NumberUtils.format(record.getAccount_money().doubleValue()), accountCurrency));
                    tvAccountRate.setText(String.format("1%s=%s%s", currencyCode, NumberUtils.formatWithPattern(record.getAccount_exchange_rate().doubleValue(), "0.0000"), accountCurrency));
                }
            }else{
                accountMoneyView.setVisibility(View.GONE);
                accountRateView.setVisibility(View.GONE);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    @Override
    public void showRecord(Record record) {
        // The field is stored before the null check, so a null result clears any earlier
        // counterpart; updateBillInfo then stops before the rate rows.
        this.transferRecord = record;
        if(record != null){
            // Looks up the counterpart's account; showAccount uses the counterpart's income value
            // to decide which account label gets the name.
            presenter.loadAccountBills(record.account_id, record.income);
        }
        updateBillInfo();
    }

    @Override
    public TransferBillDetailPresenter createPresenter() {
        return new TransferBillDetailPresenter();
    }

    @Override
    protected void initListener2() {
        // Registration happens before the null check, so the event subscription exists even when
        // no record was passed; onDestroy unregisters it.
        EventBusHelper.registerIfNotRegistered(this);
        if(record == null){
            return;
        }

        // Loads the remark thumbnail right away; updateRemarkImage below sets its visibility and
        // loads it again with an 8-corner transform.
        if (null != record.image && !TextUtils.isEmpty(record.image)) {
            ImageLoaderManager.withContext(this).loadUrl(record.image)
                    .setPlaceholderResId(R.drawable.place_holder)
                    .setErrorResId(R.drawable.place_holder)
                    .centerCrop()
                    .setTransformation(new RoundedCornersTransform())//设置圆角
                    .into(iv_image_remarks);
        } else {
            // With no image, a 15dp default icon is drawn instead of a remote image.
            int width = DensityUtils.dpToPx(15f);
            int height = DensityUtils.dpToPx(15f);
            ImageLoaderManager.withContext(this)
                    .loadResource(R.drawable.remark_default)
                    .setPlaceholderResId(R.drawable.place_holder)
                    .setOverride(width, height)
                    .centerCrop()
                    .setTransformation(new RoundedCornersTransform())
                    .into(iv_image_remarks);
        }

        // At this point the counterpart is usually still null, so only the amount, date and remark
        // are filled; showRecord calls this again later.
        updateBillInfo();
        updateRemarkImage(record.image);
        presenter.updateBillCategory(CurrentUser.getUserId(),record.getUuid(),record.getTransfer_rid());

        presenter.loadAccountBills(record.account_id, record.income);
    }

    /**
     * Runs on the main thread when an IdTextEvent is posted, and clears the picked image from the
     * record pair, the pending RecordImage and the remark dialog. Because it dereferences
     * recordImage, transferRecord and remarkDialog, the dialog must have been opened and the
     * counterpart loaded first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRemarkImage(IdTextEvent event){
        this.recordImage.imageKey = null;
        this.recordImage.imagePath = null;
        record.image = null;
        transferRecord.image = null;
        remarkDialog.clearImage();
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        record = (Record)getIntent().getSerializableExtra("record");
        if(record != null){
            // The RecordImage is prepared only when a record was passed, which is why
            // updateRemarkImage treats a null recordImage as having no image.
            recordImage = new RecordImage();
            recordImage.record_id = record.uuid;
            recordImage.tableName = "record";
            recordImage.userId = record.user_id;
        }
    }

    /**
     * 选择图片地址返回
     *
     * @param images 返回的所有图片地址
     */
    @Override
    public void onImagesSelected(List<String> images) {
        // Only the first path is used, and any further selections are ignored. The image key is
        // derived from that path, and the dialog preview is updated only if the remark dialog
        // already exists.
        if (images != null && !images.isEmpty()) {
            String compressedPath = images.get(0);
            recordImage.imagePath = compressedPath;
            recordImage.imageKey = FileNameUtil.generateImageFileName(compressedPath);
            if(remarkDialog != null){
                remarkDialog.setImage(recordImage.imagePath);
                remarkDialog.showImage(recordImage.imagePath);
            }
        }
    }

    @Override
    public void setSaveEnabled(boolean enabled) {

    }

    /**
     * Presenter callback after a successful update. The remark image is refreshed only when
     * editable is true, but the bill info, the RecordPairEvent and the success toast happen every
     * time.
     */
    @Override
    public void setEditable(boolean editable) {
        if(editable){
            updateRemarkImage(record.image);
        }

        updateBillInfo();
        EventBusHelper.postEvent(new RecordPairEvent(record, transferRecord));
        ToastUtils.show("账单更新成功", true);
    }

    @OnClick({R.id.tv_back, R.id.tv_delete, R.id.tv_transfer_out_account, R.id.tv_transfer_in_account,
    R.id.tv_money, R.id.tv_time, R.id.rl_remarks})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            // Deletion starts only after the user confirms in the TipDialog. The presenter
            // receives both records, and on success it calls showEmpty, which closes the screen.
            case R.id.tv_delete:
                TipDialog tipDialog = new TipDialog();
                tipDialog.setTitle("提示");
                tipDialog.setMessage("确定要删除这笔记录吗？");
                tipDialog.setNegativeText("取消", true);
                tipDialog.setPositiveText("确定", true);
                tipDialog.show(getSupportFragmentManager(), TipDialog.class.getName());
                tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String value) {
                        presenter.mergeTransferRecords(record, transferRecord);
                    }
                });
                break;
            case R.id.tv_transfer_out_account:
                // Argument 2 edits the transfer-out account and 1 edits the transfer-in account,
                // matching the income values of the records.
                showTransferAccountPicker(2);
                break;
            case R.id.tv_transfer_in_account:
                showTransferAccountPicker(1);
                break;
            case R.id.tv_money:
                showMoneyDialog();
                break;
            case R.id.tv_time:
                showDatePicker();
                break;
            case R.id.rl_remarks:
                showRemarkDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the ButterKnife views and drops the event subscription so this destroyed
        // activity receives no more events.
        unbinder.unbind();
        EventBusHelper.unregister(this);
    }

    @Override
    public void showAccount(Account account, int income) {
        if(account == null){
            return;
        }
        // An income of 1 names the transfer-in label; any other value, including 2, names the
        // transfer-out label.
        if(income == 1){
            tvTransferInAccount.setText(account.name);
        }else {
            tvTransferOutAccount.setText(account.name);
        }
    }

    @Override
    public void showEmpty() {
        EventBusHelper.postEvent(new RecordPairEvent(record, transferRecord));
        ToastUtils.show("账单删除成功", true);
        finish();
    }

    /**
     * The income argument is the side being edited. The dialog is reused, and its listener is
     * replaced on each call so that the callback captures the current side.
     */
    private void showTransferAccountPicker(int income){
        if(accountDialog == null){
            accountDialog = new AccountSelectDialog(this);
        }

        // Finds the record that holds the edited side in order to preselect its account. When the
        // opened record is the out side, out maps to record and in maps to transferRecord;
        // otherwise the mapping is reversed.
        if(record.income == 2){
            if(income == 2){
                accountDialog.setSelectedUuid(record.account_id);
            }else{
                accountDialog.setSelectedUuid(transferRecord.account_id);
            }
        }else{
            if(income == 2){
                accountDialog.setSelectedUuid(transferRecord.account_id);
            }else{
                accountDialog.setSelectedUuid(record.account_id);
            }
        }

        accountDialog.setAccountListener(new AccountSelectDialog.AccountSelectListener() {
            @Override
            public void onAccountSelected(Account account) {
                if(income == 2) {
                    // The check compares display names with the label on the opposite side, so two
                    // accounts with the same name are also rejected.
                    if (TextUtils.equals(tvTransferInAccount.getText().toString(), account.name)) {
                        ToastUtils.show("转出账户不能和转入账户相同", false);
                        return;
                    }
                }else {
                    if (TextUtils.equals(tvTransferOutAccount.getText().toString(), account.name)) {
                        ToastUtils.show("转入账户不能和转出账户相同", false);
                        return;
                    }
                }

                // The previous account id is saved before the record that owns the edited side is
                // pointed at the new account, and both ids go to the presenter.
                String originAccountId;
                if(income == 2){
                    tvTransferOutAccount.setText(account.name);
                    if(record.income == 2){
                        originAccountId = record.account_id;
                        record.account_id = account.uuid;
                    }else{
                        originAccountId = transferRecord.account_id;
                        transferRecord.account_id = account.uuid;
                    }

                }else{
                    tvTransferInAccount.setText(account.name);
                    // Here the in side is matched with record.income == 1, while the preselection
                    // above uses record.income == 2 to split the cases.
                    if(record.income == 1){
                        originAccountId = record.account_id;
                        record.account_id = account.uuid;
                    }else {
                        originAccountId = transferRecord.account_id;
                        transferRecord.account_id = account.uuid;
                    }
                }

                // Removes the bracketed prefix up to the first "] ", keeping only the user's note.
                // For example, "[A] lunch" becomes "lunch". "[A] " splits into one piece, so it
                // becomes "" instead of going through substring.
                String content = record.getContent();
                if(content.contains("] ")){
                    if(content.split("] ").length > 1){
                        content = content.substring(content.indexOf("] ") + 2);
                    }else {
                        content = "";
                    }
                }

                // Editing the in account rewrites the out record's note as "[转出到<name>] ...", and
                // editing the out account rewrites the in record's note as "[<name>转入] ...". The
                // remark view is refreshed only when the rewritten record is the one shown on this
                // screen.
                if(income == 1){
                    if(record.income == 1){
                        transferRecord.content = "[转出到"+account.name+"] "+content;
                    }else{
                        record.content = "[转出到"+account.name +"] "+content;
                        tvRemark.setText(record.content);
                    }
                }else {
                    if(record.income == 1){
                        record.content = "["+account.name+"转入] "+content;
                        tvRemark.setText(record.content);
                    }else{
                        transferRecord.content = "["+account.name +"转入] "+content;
                    }
                }
                // The final false is passed through to the presenter unchanged. On success the
                // presenter responds through setEditable.
                presenter.createTransfer(originAccountId, account.uuid, record, transferRecord, income, false);
                accountDialog.dismiss();
            }
        });
        accountDialog.show();
    }

    /**
     * 输入金额
     */
    private void showMoneyDialog() {
        if (moneyDialog == null) {
            moneyDialog = new RecordKeyboardDialog(this);
        }
        moneyDialog.setCurrencyCode(record.getRecord_currency());

        // Resetting the flag makes the first digit typed replace the prefilled amount. For
        // example, with a prefill of "100", pressing 5 gives "5", and after that key presses
        // append as normal.
        moneyEditing = false;
        moneyDialog.setAmountResult(NumberUtils.format(record.record_money));
        moneyDialog.setRecordListener(new RecordKeyboardDialog.OnRecordActionListener() {
            @Override
            public void onSubmit(String money, String content, String tags) {
                tvMoney.setText(String.format("%s%s", content, currencyCode));
            }

            @Override
            public void onCurrencySelected(String selectedCurrency) {
                // Swaps only the displayed suffix. The old symbol is stripped from the end of the
                // text and the new one appended; the record's currency itself is not changed here.
                String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(selectedCurrency);
                if(!Objects.equals(symbol, currencyCode)){
                    String tvMoneyStr = tvMoney.getText().toString().trim();
                    if(tvMoneyStr.endsWith(currencyCode)){
                        tvMoneyStr = tvMoneyStr.substring(0, tvMoneyStr.length() - currencyCode.length());
                    }
                    currencyCode = symbol;
                    tvMoney.setText(String.format("%s%s", tvMoneyStr, currencyCode));
                }
            }

            @Override
            public void onConfirm(String money, String amountResult) {
                moneyEditing = false;
                moneyDialog.dismiss();
                // The text is updated before validation, so an amount that is not positive, or
                // that is blocked by a missing account, still shows until the bill info is
                // refreshed.
                tvMoney.setText(String.format("%s%s", money, currencyCode));
                //判断输入的金额是否有效
                if (!AmountValidator.isPositiveAmount(money)) {
                    return;
                }

                // Both sides must have an account before the amount pair is saved. The first check
                // names the out account, though it tests the opened record whichever side that
                // record is.
                if (TextUtils.isEmpty(record.getAccount_id())) {
                    ToastUtils.show("请先设置转出账户");
                    return;
                }

                if (TextUtils.isEmpty(transferRecord.getAccount_id())) {
                    ToastUtils.show("请先设置转入账户");
                    return;
                }

                presenter.updateRecordPairInfo(record, transferRecord, money, amountResult, false);
            }
        });

        moneyDialog.setNumberClickListener(new RecordKeyboardDialog.OnNumberClickListener() {
            @Override
            public void onNumberClick(String input) {
                if(moneyEditing){
                    return;
                }
                moneyDialog.resetKeyboard();
                moneyDialog.setAmountResult(input);
                moneyEditing = true;
            }
        });
        moneyDialog.show();
    }

    /**
     * 显示备注编辑对话框
     */
    private void showRemarkDialog() {
        if (remarkDialog == null) {
            remarkDialog = new RemarkDialog(this);
        }

        // The dialog is reused and preloaded with the record's current note and image each time it
        // opens.
        remarkDialog.setRemark(record.content);
        remarkDialog.setImage(record.image);

        remarkDialog.setCallback(new RemarkDialog.RemarkCallback() {
            @Override
            public void onSave(String content, String image) {
                tvRemark.setText(content);
                record.image = image;
                record.content = content;
                // Only the opened record's note, image and mtime are changed here; the counterpart
                // and the picked RecordImage go to the presenter unchanged.
                record.mtime = DateUtils2.getCurrentSeconds();
                presenter.updateRecordWithImage(record, transferRecord, recordImage);
            }

            @Override
            public void onRequestImage() {
                // Image picking goes through the photo base class, and the chosen path returns
                // through onImagesSelected.
                requestCameraPermission(true);
            }
        });
        remarkDialog.show();
    }

    /**
     * 选择日期
     */
    private void showDatePicker() {
        if (dateDialog == null) {
            dateDialog = new CalendarSelectDialog(this);
        }

        // rtime is stored in seconds, so it is multiplied by 1000 to give the dialog milliseconds.
        dateDialog.setSelectedDate(record.rtime * 1000L);
        dateDialog.setDateListener(new CalendarSelectDialog.DateSelectListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isConfirm) {
                // Callbacks without confirmation are ignored, so only the confirmed date changes
                // the records.
                if (!isConfirm) {
                    return;
                }

                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, hence the +1. The %s format does not zero-pad,
                // so month 3 day 5 renders as "-3-5".
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                tvTime.setText(String.format(Locale.CHINA, "%d-%s-%s", year, month, day));
                record.rtime = DateUtils2.millisToSeconds(calendar.getTimeInMillis());
                // Both records get the same rtime and mtime so that the two halves of the transfer
                // stay in step before the pair is sent to the presenter.
                transferRecord.rtime = record.rtime;
                record.mtime = DateUtils2.getCurrentSeconds();
                transferRecord.mtime = record.mtime;
                presenter.deleteTransferPair(record, transferRecord, false);
                dateDialog.dismiss();
            }
        });
        dateDialog.show();
    }

    private void updateRemarkImage(String image){
        // The ivImage view is shown only when there is no RecordImage, or when both the image and
        // the note are empty; otherwise it is hidden.
        if(recordImage == null || (TextUtils.isEmpty(image) && TextUtils.isEmpty(record.content))){
            ivImage.setVisibility(View.VISIBLE);
        }else {
            ivImage.setVisibility(View.GONE);

        }

        if(recordImage == null || TextUtils.isEmpty(image)){
            iv_image_remarks.setVisibility(View.GONE);
        }else{
            iv_image_remarks.setVisibility(View.VISIBLE);
            ImageLoaderManager.withContext(this).loadUrl(image)
                    .setPlaceholderResId(R.drawable.remarks)
                    .setErrorResId(R.drawable.remarks)
                    .centerCrop()
                    .setTransformation(new RoundedCornersTransform(8))//设置圆角
                    .into(iv_image_remarks);
        }

        // The thumbnail is always 84dp square, aligned right, with a 20dp top margin. It sits
        // below the divider when there is an image but no note, and below the remark text
        // otherwise. These params are applied even when the thumbnail is hidden.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.width = DensityUtils.dpToPx(84f);
        rl.height = DensityUtils.dpToPx(84f);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.topMargin = DensityUtils.dpToPx(20f);
        if(TextUtils.isEmpty(record.content) && recordImage != null && !TextUtils.isEmpty(image)){
            rl.addRule(RelativeLayout.BELOW, io.rong.imkit.R.id.divider);
        }else{
            rl.addRule(RelativeLayout.BELOW, R.id.tv_remark);
        }

        iv_image_remarks.setLayoutParams(rl);
    }
}
