/*
 * Lets the user create a new record type or edit an existing one by entering a name and picking an
 * icon. initData picks the mode from whether the launching intent carries a "record_type" extra,
 * and the save button then routes to saveNewType or updateType. Both paths reject an empty name or
 * one containing a space, fill in the shared recordType, and hand it to the presenter. The view
 * callbacks showTypeSaved and showTypeDeleted post an EventBus event and close the screen. An icon
 * picked in RecordTypeIconActivity (request code 101) is written into recordType before saving.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteto.mobile.hhjz.event.RecordTypeChangeEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeEvent2;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.record.contract.RecordTypeContract;
import com.ralteto.mobile.hhjz.ui.record.presenter.RecordTypePresenter;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.rong.imkit.R;

import java.util.concurrent.TimeUnit;

public class AddOrUpdateRecordTypeActivity extends MvpBaseActivity<RecordTypeContract.IPresenter>
        implements RecordTypeContract.RecordTypeView {
    private TextView backButton;
    private TextView saveButton;
    private TextView pageTitleView;
    private EditText typeEdit;
    private ImageView iconView;
    private RelativeLayout iconLayout;
    /**
     * Read from the long "category_id" extra and narrowed to int, defaulting to 0 when the extra
     * is absent.
     */
    private int categoryId;
    /**
     * The record being built or edited; initData, the icon result and both save paths all read or
     * write this one object.
     */
    private RecordType recordType;
    /**
     * Set only in initData; it keeps its default of 0 when initData returns early on a null
     * intent.
     */
    private int mode;/*0为新增 1为编辑*/

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_add_or_update_record_type;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        backButton = findViewById(com.nex3z.flowlayout2.R.id.tv_back);
        pageTitleView = findViewById(R.id.tv_title);
        saveButton = findViewById(com.nex3z.flowlayout2.R.id.tv_save);
        typeEdit = findViewById(com.nex3z.flowlayout2.R.id.et_type);
        iconView = findViewById(com.nex3z.flowlayout2.R.id.iv_icon);
        iconLayout = findViewById(com.nex3z.flowlayout2.R.id.rl_icon);
        // Open the soft keyboard shortly after the screen is shown
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        KeyboardUtils.showKeyboard(typeEdit);
                    }
                }));
    }

    @Override
    protected void initListener2() {
        // initData runs before initListener so mode, recordType and categoryId are set before any
        // click handler can read them.
        initData();
        initListener();
    }

    @Override
    public void showTypeSaved(RecordType recordType) {
        ToastUtils.show("编辑成功");
        // The event carries categoryId together with the saved type.
        EventBusHelper.post(new RecordTypeChangeEvent(categoryId, recordType));
        finish();
    }

    /**
     * Validation rejects an empty name and any name containing a space (for example "a b"). Only
     * then are uuid, category, user, content and timestamps filled in before the presenter is
     * asked to save.
     */
    private void saveNewType() {
        String content = typeEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("名称不可以为空",false);
            return;
        } else if (content.contains(" ")) {
            ToastUtils.show("名称不可以包含特殊字符",false);
            return;
        }
        recordType.setUuid(FileNameUtil.getDeviceId());
        recordType.setCategory_id(categoryId);
        recordType.setUser_id(CurrentUser.getUserId());
        recordType.setContent(content);
        recordType.setCtime(DateUtils2.now());
        // mtime is copied from ctime so a new type starts with both timestamps equal, rather than
        // calling now() twice.
        recordType.setMtime(recordType.getCtime());
        presenter.saveRecordType(recordType);
    }

    @Override
    public void onTypesEmpty() {
        // Shows the same duplicate-name toast that updateType shows when its repository check
        // finds a match.
        ToastUtils.show("该类型已存在",false);
    }

    private void onBackClick(View view) {
        KeyboardUtils.hideKeyboard(typeEdit);
        finish();
    }

    private void onSaveClick(View view) {
        if (mode == 0) {
            saveNewType();
        } else {
            updateType();
        }
        // The keyboard is hidden after dispatch even when validation fails and the screen stays
        // open.
        KeyboardUtils.hideKeyboard(typeEdit);
    }

    private void onIconClick(View view) {
        KeyboardUtils.hideKeyboard(typeEdit);
        Intent intent = new Intent(this, RecordTypeIconActivity.class);
        // The 101 request code is the one onActivityResult checks before applying the chosen icon.
        startActivityForResult(intent, 101);
    }

    private void updateType() {
        String content = typeEdit.getText().toString();
        if (TextUtils.isEmpty(content)){
            ToastUtils.show("名称不可以为空");
            return ;
        }else if (content.contains(" ")) {
            ToastUtils.show("名称不可以包含特殊字符",false);
            return;
        }
        // The duplicate check goes straight to the repository with the user id, new name, category
        // and this record's own uuid, before the record is changed.
        if (HelperRegistry.getRecordTypeRepository().isExistRecordType(CurrentUser.getUserId(), content, recordType.category_id, recordType.uuid)) {
            ToastUtils.show("该类型已存在",false);
            return;
        }
        recordType.setContent(content);
        recordType.setMtime(DateUtils2.now());
        // The edit path clears isAddType and passes the updated record to
        // presenter.deleteRecordType; the outcome arrives through the view callbacks.
        recordType.setIsAddType(false);
        presenter.deleteRecordType(recordType);
    }

    private void initData() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("record_type")) {
            mode = 1;
            pageTitleView.setText("编辑分类");
            recordType = (RecordType) getIntent().getSerializableExtra("record_type");
            typeEdit.setText(recordType.getContent());
            // Puts the cursor after the existing name so typing appends to it.
            typeEdit.setSelection(typeEdit.getText().length());
            iconView.setImageResource(RecordTypeResources.loadRecordTypeParser(this,recordType.img_id).imgNameId);
        } else {
            mode = 0;
            pageTitleView.setText("添加分类");
            recordType = new RecordType();
            // New types start with the "zaocan" drawable and img_id "1" until an icon is chosen.
            iconView.setImageResource(AppUtil.getDrawableResId(this,"zaocan"));
            recordType.setImg_id("1");
        }
        // Read in both modes, after the mode-specific setup.
        categoryId = (int) getIntent().getLongExtra("category_id", 0);
    }

    private void initListener() {
        backButton.setOnClickListener(view -> onBackClick(view));
        saveButton.setOnClickListener(view -> onSaveClick(view));
        iconLayout.setOnClickListener(view -> onIconClick(view));
    }

    @Override
    public RecordTypeContract.IPresenter createPresenter() {
        return new RecordTypePresenter();
    }

    @Override
    public void showTypeDetail(RecordType recordType) {
        // The failure toast includes the type's name.
        ToastUtils.show("添加"+recordType.content+"失败",false);
    }

    @Override
    public void showTypeDeleted(RecordType recordType) {
        // Posts RecordTypeEvent2 before the toast and finish.
        EventBusHelper.post(new RecordTypeEvent2(recordType));
        ToastUtils.show("添加"+recordType.content+"成功", true);
        finish();
    }

    @Override
    public void showTypeEdit(RecordType recordType) {
        ToastUtils.show("编辑失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The icon id defaults to 1 when the extra is missing. It is stored on recordType as a
            // string and resolved through RecordTypeResources to the drawable shown.
            int imgId = data.getIntExtra("record_type_icon_img_id", 1);
            recordType.setImg_id(String.valueOf(imgId));
            iconView.setImageResource(RecordTypeResources.loadRecordTypeParser(this, String.valueOf(imgId)).imgNameId);
        }
    }
}
