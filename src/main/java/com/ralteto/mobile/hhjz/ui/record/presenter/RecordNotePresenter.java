/*
 * Drives a record-entry screen: it loads categories, record types, accounts and currencies for
 * display, and writes new records, account changes and emoticon interactions through the
 * repositories. Record types are grouped per category, with a synthetic common category also
 * holding every type flagged common. Each group is then sorted and cut into pages of ten that end
 * with an add or edit item; loadCategories starts that chain by calling showColumns. Writes run
 * inside Rx chains that fill timestamps and image sizes, persist the data and then log each change
 * through the change logger. Every subscription goes to addDisposable, and every view call is
 * guarded by isViewAttached.
 */
package com.ralteto.mobile.hhjz.ui.record.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.RecordText;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.helper.BinLogController;
import com.ralteto.mobile.hhjz.helper.CategoryController;
import com.ralteto.mobile.hhjz.helper.RecordTypeRepository;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.AccountRepository;
import com.ralteto.mobile.hhjz.helper.InteractionRepository;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.CurrencyRate;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.ui.record.bean.AddColumn;
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;
import com.ralteto.mobile.hhjz.ui.record.bean.SecondColumn;
import com.ralteto.mobile.hhjz.ui.record.contract.RecordNoteContract;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordNotePresenter extends MvpBasePresenter<RecordNoteContract.RecordNoteView>
        implements RecordNoteContract.IPresenter {

    /**
     * Repositories and controllers are taken from HelperRegistry once, when the presenter is
     * built, and are shared by all its methods; saveRecord still fetches the category controller
     * from the registry again.
     */
    private InteractionRepository interactionRepo = HelperRegistry.getInteractionRepository();
    private RecordTypeRepository recordTypeRepo = HelperRegistry.getRecordTypeRepository();
    private CategoryController categoryRepo = HelperRegistry.getCategoryController();
    private RecordRepository recordRepo = HelperRegistry.getRecordRepository();
    private AccountRepository accountRepo = HelperRegistry.getAccountRepository();
    private BinLogController changeLogger = HelperRegistry.getBinLogController();

    /**
     * The common id selects every record type of the current user rather than a category with that
     * id; any other id selects only that category's types. Both paths end in createSecondColumn,
     * so the column is always editable.
     */
    private SecondColumn buildSecondColumn(int cateId) {
        if (cateId == SecondColumn.COMMON_CATE_ID) {
            List<RecordType> recordTypes = recordTypeRepo.getRecordTypes(CurrentUser.getUserId());
            return createSecondColumn(recordTypes, cateId);
        }

        List<RecordType> recordTypes = recordTypeRepo.getRecordTypesByCategory(CurrentUser.getUserId(), cateId);
        return createSecondColumn(recordTypes, cateId);
    }

    /**
     * Gives the same result as createSecondColumn apart from the list's initial capacity: a null
     * list yields an editable column with no items, keyed by typeId.
     */
    private SecondColumn createSecondColumnFromTypes(List<RecordType> recordTypes, int typeId) {
        List<ISecondColumn> iSecondColumnList = new ArrayList<>();
        if (recordTypes != null) {
            iSecondColumnList.addAll(recordTypes);
        }
        SecondColumn secondColumn = new SecondColumn();
        secondColumn.setCateId(typeId);
        secondColumn.setCanEdit(true);
        secondColumn.setiSecondColumns(iSecondColumnList);
        return secondColumn;
    }

    /**
     * Copies the types into a fresh list, so items later appended by paginateColumn do not reach
     * the caller's list. Null input yields an empty, editable column whose cateId is typeId.
     */
    private SecondColumn createSecondColumn(List<RecordType> recordTypes, int typeId) {
        List<ISecondColumn> iSecondColumnList = new ArrayList<>(20);
        if (recordTypes != null) {
            iSecondColumnList.addAll(recordTypes);
        }
        SecondColumn secondColumn = new SecondColumn();
        secondColumn.setCateId(typeId);
        secondColumn.setCanEdit(true);
        secondColumn.setiSecondColumns(iSecondColumnList);
        return secondColumn;
    }

    private void showColumns(final List<Category> categories) {
        recordTypeRepo.listRecordTypes(CurrentUser.getUserId())
                .map(new Function<List<RecordType>, List<List<List<ISecondColumn>>>>() {
                    @Override
                    public List<List<List<ISecondColumn>>> apply(List<RecordType> recordTypes) throws Exception {
                        // A LinkedHashMap keyed by category id keeps the buckets in the order of
                        // categories, so the pages follow the category list the view received.
                        // Because loadCategories puts the common category first, its bucket leads.
                        // Types whose category id is not in the list get new keys, appended after
                        // all known categories.
                        Map<Integer, List<RecordType>> secondColumnMap = new LinkedHashMap<>();
                        for (Category category : categories) {
                            secondColumnMap.put((int) category.getCate_id(), new ArrayList<RecordType>());
                        }
                        if (recordTypes == null) {
                            recordTypes = new ArrayList<>();
                        }
                        for (RecordType recordType : recordTypes) {
                            // A common type lands in two buckets: the common one and its own
                            // category's. If categories has no common entry, as on the failure
                            // path of loadCategories, the common bucket is created at the first
                            // common type and takes that position in the order.
                            if (recordType.isCommon()) {
                                List<RecordType> commonRecordTypes = secondColumnMap.get(SecondColumn.COMMON_CATE_ID);
                                if (commonRecordTypes == null) {
                                    commonRecordTypes = new ArrayList<>();
                                }
                                commonRecordTypes.add(recordType);
                                secondColumnMap.put(SecondColumn.COMMON_CATE_ID, commonRecordTypes);
                            }
                            List<RecordType> recordTypeList = secondColumnMap.get(recordType.getCategory_id());
                            if (recordTypeList == null) {
                                recordTypeList = new ArrayList<>();
                            }
                            recordTypeList.add(recordType);

                            secondColumnMap.put(recordType.getCategory_id(), recordTypeList);
                        }

                        List<List<List<ISecondColumn>>> allSecondColumns = new ArrayList<>();

                        // Each bucket is sorted in place, wrapped in an editable column and
                        // paginated, giving one list of pages per category. For example, 12 types
                        // become pages of 10 and 3, the last page ending with the add item.
                        for (Map.Entry<Integer, List<RecordType>> entry : secondColumnMap.entrySet()) {
                            int cateId = entry.getKey();
                            List<RecordType> recordTypeList = entry.getValue();
                            sortRecordTypes(cateId, recordTypeList);
                            SecondColumn secondColumn = createSecondColumn(recordTypeList, cateId);
                            List<List<ISecondColumn>> paginatedSecondColumns = paginateColumn(secondColumn, secondColumn.getiSecondColumns());
                            allSecondColumns.add(paginatedSecondColumns);
                        }

                        return allSecondColumns;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<List<List<ISecondColumn>>>>() {
                    @Override
                    protected void onFailure(String s) {
                        // On failure the view is still called, with an empty list of categories.
                        if (isViewAttached()) {
                            getView().showSecondColumns(new ArrayList<List<List<ISecondColumn>>>());
                        }
                    }

                    @Override
                    protected void onSuccess(List<List<List<ISecondColumn>>> allSecondColumns) {
                        if (isViewAttached()) {
                            getView().showSecondColumns(allSecondColumns);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Appends the add or edit item to secondColumnItems in place before splitting it into pages of
     * at most ten. When called with secondColumn.getiSecondColumns(), that list is the one the
     * column holds.
     */
    private List<List<ISecondColumn>> paginateColumn(SecondColumn secondColumn, List<ISecondColumn> secondColumnItems) {
        List<List<ISecondColumn>> paginatedSecondColumns = new ArrayList<>();
        if (secondColumnItems == null) {
            secondColumnItems = new ArrayList<>();
        }
        // An empty column gets a page only when it is editable, and that page holds just the add
        // item; otherwise the result has no pages at all.
        if (secondColumnItems.size() == 0) {
            if (secondColumn.isCanEdit()) {
                AddColumn addColumn = new AddColumn();
                addColumn.setCateId(secondColumn.getCateId());
                addColumn.setName("添加");
                secondColumnItems.add(addColumn);
                paginatedSecondColumns.add(secondColumnItems);
            }
            return paginatedSecondColumns;
        }
        if (secondColumn.isCanEdit()) {
            AddColumn addColumn = new AddColumn();
            addColumn.setCateId(secondColumn.getCateId());
            // The trailing item reads add for the common column and edit for every other column.
            // It counts toward the page size, so 10 types plus this item make 11 entries and spill
            // onto a second page.
            if (secondColumn.isCommon()) {
                addColumn.setName("添加");
            } else {
                addColumn.setName("编辑");
            }

            secondColumnItems.add(addColumn);
        }
        final int pageSize = 10;
        // Exactly ten items stay on one page. Beyond that, full pages come first and the remainder
        // forms the last page: 25 items give totalPages 2 and remainder 5, so pages of 10, 10 and
        // 5, while 20 items give two pages and no remainder page.
        if (secondColumnItems.size() <= pageSize) {
            paginatedSecondColumns.add(secondColumnItems);
        } else {
            int columnSize = secondColumnItems.size();
            int totalPages = columnSize / pageSize;
            int remainder = columnSize % pageSize;
            for (int i = 0; i < totalPages; i++) {
                // Each page copies its subList into a new ArrayList, so pages do not stay views
                // onto secondColumnItems.
                List<ISecondColumn> secondColumns = new ArrayList<>(secondColumnItems.subList
                        (i * pageSize, (1 + i) * pageSize));
                paginatedSecondColumns.add(secondColumns);
            }
            if (remainder != 0) {
                List<ISecondColumn> secondColumns = new ArrayList<>(secondColumnItems.subList
                        (totalPages * pageSize, columnSize));
                paginatedSecondColumns.add(secondColumns);
            }
        }
        return paginatedSecondColumns;
    }

    /**
     * Sorts ascending in place, the common bucket by common_sort and every other bucket by sort,
     * so one type can sit at different positions in the two buckets. Ties keep their encounter
     * order because Collections.sort is stable.
     */
    private void sortRecordTypes(int cateId, List<RecordType> recordTypes) {
        if (cateId == SecondColumn.COMMON_CATE_ID) {
            Collections.sort(recordTypes, new Comparator<RecordType>() {
                @Override
                public int compare(RecordType type, RecordType t1) {
                    // common_sort is an object compared with equals, and the > comparison unboxes
                    // it, so each type in the common bucket needs a non-null common_sort.
                    if (type.getCommon_sort() > t1.getCommon_sort()) {
                        return 1;
                    } else if (type.getCommon_sort().equals(t1.getCommon_sort())) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } else {
            Collections.sort(recordTypes, new Comparator<RecordType>() {
                @Override
                public int compare(RecordType type, RecordType t1) {
                    if (type.getSort() > t1.getSort()) {
                        return 1;
                    } else if (type.getSort() == t1.getSort()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
    }

    /**
     * Builds the synthetic common category with the shared common id and sort -1; loadCategories
     * inserts it at index 0 of the list shown to the view.
     */
    private Category createCommonCategory() {
        Category category = new Category();
        category.setCate_id(SecondColumn.COMMON_CATE_ID);
        category.setCate_name("常");
        category.setContent("常用分类");
        category.setIncome(2);
        category.setSort(-1);
        return category;
    }

    @Override
    public void selectCategory(int cateId) {
        // Loads the accounts for the given id; a failure is only logged, so the view gets no call
        // at all.
        accountRepo.listAccountsAsync(cateId).compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<Account>>() {
                    @Override
                    protected void onFailure(String s) {
                        LogUtils.logDebug("RecordTypePresenter", "getAccounts onFailure:" + s);
                    }

                    @Override
                    protected void onSuccess(List<Account> accounts) {
                        if (isViewAttached()) {
                            getView().showAccounts(accounts);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void selectCurrency(final int currencyId) {
        // Builds and paginates the column when subscribed and emits a single list of pages. The id
        // passed in is used as the column id and is echoed to showColumns on both success and
        // failure, where failure sends no pages.
        Observable.create(new ObservableOnSubscribe<List<List<ISecondColumn>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<List<ISecondColumn>>>
                                          e) throws Exception {
                SecondColumn secondColumn = buildSecondColumn(currencyId);
                List<List<ISecondColumn>> paginatedSecondColumns = paginateColumn(secondColumn, secondColumn.getiSecondColumns());
                e.onNext(paginatedSecondColumns);
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<List<ISecondColumn>>>() {
                    @Override
                    protected void onFailure(String s) {
                        if (isViewAttached()) {
                            getView().showColumns(currencyId, new ArrayList<List<ISecondColumn>>());
                        }
                    }

                    @Override
                    protected void onSuccess(List<List<ISecondColumn>> columnsData) {
                        if (isViewAttached()) {
                            getView().showColumns(currencyId, columnsData);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public void updateCurrencyRate() {
        // doOnNext stores the rates whenever the response's success flag is set, before the
        // callback sees the result, so rates are saved even if no view is attached.
        RetrofitManager.getInstance().getAuthApi().getCurrencyRate(0).doOnNext(new Consumer<HttpResult<List<CurrencyRate>>>() {
            @Override
            public void accept(HttpResult<List<CurrencyRate>> listHttpResult) throws Exception {
                if (listHttpResult.success) {
                    HelperRegistry.getCurrencyRateRepository().saveRates(listHttpResult.data);
                }
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<CurrencyRate>>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("updateCurrencyRate", "onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(List<CurrencyRate> t) {
                        if (isViewAttached()) {
                            getView().dismissLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void saveRecord(final int showPage, final Record record, final Account account, final RecordType recordType, final RecordImage recordImage, final String amount, final String starAutokid) {
        // Builds the record when subscribed, and an exception or the category error below reaches
        // onFailure as a message to toast. recordImage and recordType must be non-null because
        // both are dereferenced unconditionally.
        Observable.create(new ObservableOnSubscribe<Record>() {
            @Override
            public void subscribe(ObservableEmitter<Record> e) throws Exception {

                Record finalCanceled = RecordAmountUtils.applyRecordAmount(record, account, amount);
                finalCanceled.flow = 1;
                finalCanceled.setShow_page(showPage);

                // The star autokid is set only for show page 2; other pages keep whatever
                // applyRecordAmount returned.
                if (showPage == 2) {
                    finalCanceled.setUser_star_autokid(starAutokid);
                }
                // income is copied from the record type's first-level category, so a missing
                // category stops the chain with an error instead of saving a record without that
                // value.
                Category category = HelperRegistry.getCategoryController().getCategory(recordType.getCategory_id());
                if (category == null) {
                    e.onError(new Throwable("一级分类获取有误，建议重新启动"));
                    return;
                }
                finalCanceled.income = category.getIncome();
                long currMillis = System.currentTimeMillis();
                finalCanceled.setCreate_time(currMillis);
                //ctime 和 mtime 默认为 create_time
                finalCanceled.ctime = DateUtils2.millisToSeconds(currMillis);
                finalCanceled.mtime = DateUtils2.millisToSeconds(currMillis);
                // rtime is kept when the caller set it and filled with the current time only when
                // it is 0.
                if (finalCanceled.rtime == 0) {
                    //将当前时间作为 rtime
                    finalCanceled.rtime = DateUtils2.millisToSeconds(Calendar.getInstance().getTimeInMillis());
                }
                finalCanceled.is_synced = 0;

                //记录图片宽高
                if (!TextUtils.isEmpty(recordImage.imagePath)) {
                    // If the file cannot be decoded, decodeFile returns null and the width and
                    // height keep the values they already had.
                    Uri uri = Uri.fromFile(new File(recordImage.imagePath));
                    Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                    if (bitmap != null) {
                        finalCanceled.img_width = String.valueOf(bitmap.getWidth());
                        finalCanceled.img_height = String.valueOf(bitmap.getHeight());
                    }
                }
                // The image URL, built from the online config's domain, the record directory and
                // the image key, is set only on the clone; finalCanceled keeps whatever image it
                // had.
                Record newRecord = finalCanceled.clone();
                if (!TextUtils.isEmpty(recordImage.imagePath)) {
                    newRecord.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + recordImage.imageKey;
                }
                e.onNext(newRecord);
            }
        }).flatMap(new Function<Record, ObservableSource<Record>>() {
            @Override
            public ObservableSource<Record> apply(Record record) throws Exception {
                // The clone goes to the record repository, and the chain continues with the Record
                // that call emits.
                return recordRepo.observeDeleteRecord(record);
            }
        }).doOnNext(new Consumer<Record>() {
            @Override
            public void accept(Record record) throws Exception {
                // These steps run only after the repository emits. The record is logged as an
                // insert, the image row is saved when a path exists, then the account is read
                // again with its balance and logged as well.
                changeLogger.recordRecordChange(record, "insert");
                if (!TextUtils.isEmpty(recordImage.imagePath)) {
                    recordRepo.saveRecordImage(recordImage);
                }
                Account accountWithBalance = accountRepo.getAccountWithBalance(record.getUser_id(),
                        record.getAccount_id());
                changeLogger.recordAccountChange(accountWithBalance, "insert");
            }
        })
                .compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<Record>() {
            @Override
            protected void onFailure(String s) {
                ToastUtils.show(s);
                LogUtils.logDebug("RecordTypePresenter", "addRecord onFailure:" + s);
            }

            @Override
            protected void onSuccess(Record savedRecord) {
                if (isViewAttached()) {
                    getView().showRecord(record);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    @Override
    public void selectAccount(final Account account) {
        // A null account is ignored, and the view gets no callback.
        if (account == null) {
            return;
        }
        // The account is written through insertAccountsAsync and then logged as an update; the
        // Boolean from that write decides whether the view enables saving.
        accountRepo.insertAccountsAsync(account).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                changeLogger.recordAccountChange(account, "update");
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<Boolean>() {
            @Override
            protected void onFailure(String s) {

            }

            @Override
            protected void onSuccess(Boolean aBoolean) {
                if (isViewAttached()) {
                    getView().setSaveEnabled(aBoolean);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    @Override
    public void sendWithEmoticon(final Emoticons emoticons, final String content, final String imagePath, final List<UStar> uStars) {
        // Starting from just and flatMap runs all the building below inside the chain, so
        // exceptions thrown there reach onFailure. uStars must be non-null because it is iterated.
        Observable.just(emoticons).flatMap(new Function<Emoticons, ObservableSource<Interaction>>() {
            @Override
            public ObservableSource<Interaction> apply(Emoticons emoticons) throws Exception {
                Interaction interaction = new Interaction();
                interaction.uuid = FileNameUtil.getDeviceId();
                interaction.user_id = CurrentUser.getUserId();
                // Reading emojiID is guarded, so a failure there only prints a trace, and the
                // interaction is still saved with target_id and emoji_id left as they were.
                try {
                    interaction.target_id = emoticons.emojiID;
                    interaction.setEmoji_id(interaction.target_id);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                StringBuilder sb_starid = new StringBuilder();
                // Star autokids are joined with commas and the trailing comma is dropped: autokids
                // 3 and 7 give "3,7", and an empty list gives an empty string.
                for (UStar index : uStars) {
                    sb_starid.append(index.getAutokid().toString());
                    sb_starid.append(",");
                }
                if (sb_starid.length() > 0) {
                    sb_starid.deleteCharAt(sb_starid.toString().length() - 1);
                }
                interaction.setStar_autokids(sb_starid.toString());

                interaction.type = Interaction.TYPE_INTERACT;
                interaction.content_type = Interaction.CONTENT_TYPE_INTERACT;

                RecordText recordText = new RecordText();
                recordText.text = content;
                if (!TextUtils.isEmpty(imagePath)) {
                    // The image row is tied to this interaction through its uuid and the
                    // interaction_reply_record table name, and it is saved before the interaction
                    // itself; the text gets the remote URL plus the decoded width and height.
                    RecordImage recordImage = new RecordImage();
                    recordImage.record_id = interaction.uuid;
                    recordImage.tableName = "interaction_reply_record";
                    recordImage.userId = interaction.user_id;
                    recordImage.imageKey = FileNameUtil.generateImageFileName(imagePath);
                    recordImage.imagePath = imagePath;
                    recordText.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + recordImage.imageKey;
                    Uri uri = Uri.fromFile(new File(recordImage.imagePath));
                    Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                    if (bitmap != null) {
                        recordText.img_width = String.valueOf(bitmap.getWidth());
                        recordText.img_height = String.valueOf(bitmap.getHeight());
                    }
                    recordRepo.saveRecordImage(recordImage);
                }
                // RecordText is stored as JSON in content, so text, image URL and sizes travel in
                // one field.
                interaction.content = JsonUtils.toJson(recordText);
                long createTime = System.currentTimeMillis();
                interaction.create_time = createTime;
                //ctime 和 mtime 默认为 create_time
                interaction.ctime = DateUtils2.millisToSeconds(createTime);
                interaction.mtime = DateUtils2.millisToSeconds(createTime);

                return interactionRepo.saveInteraction(interaction);
            }
        }).doOnNext(new Consumer<Interaction>() {
            @Override
            public void accept(Interaction interaction) throws Exception {
                changeLogger.recordInteractionChange(interaction, "insert");
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<Interaction>() {
            @Override
            protected void onFailure(String s) {
                ToastUtils.show(s);
                LogUtils.logDebug("RecordTypePresenter", "addInteraction onFailure:" + s);
            }

            @Override
            protected void onSuccess(Interaction interaction) {
                if (isViewAttached()) {
                    // The view gets a clone whose content JSON carries the local imagePath in
                    // place of the stored image value.
                    Interaction newInteraction = interaction.clone();
                    RecordText recordText = JsonUtils.fromJson(newInteraction.getContent(), RecordText.class);
                    //因为原来的replay，image 用的是key
                    recordText.image = imagePath;
                    newInteraction.content = JsonUtils.toJson(recordText);
                    getView().showInteraction(newInteraction);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    @Override
    public void loadOptions() {
        // Common currencies go to the view, and a failure is only logged.
        HelperRegistry.getCurrencyRepository().observeCommonCurrencies().compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<Currency>>() {
                    @Override
                    protected void onFailure(String s) {
                        LogUtils.logDebug("getCommonCurrencyList", "onFailure:" + s);
                    }

                    @Override
                    protected void onSuccess(List<Currency> currencyList) {
                        if (isViewAttached()) {
                            getView().showCurrencies(currencyList);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });

    }

    public void loadCategories() {
        categoryRepo.observeAllCategories().compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<Category>>() {
                    @Override
                    protected void onFailure(String s) {
                        // On failure the view gets no categories and showColumns still runs with
                        // an empty list. Record types are then grouped only under their own
                        // category ids and the common bucket.
                        if (isViewAttached()) {
                            getView().showCategories(new ArrayList<Category>());
                        }
                        showColumns(new ArrayList<Category>());
                    }

                    @Override
                    protected void onSuccess(List<Category> categories) {
                        // The common category is inserted into the emitted list itself, so that
                        // list must be mutable, and it then leads both the category list and the
                        // column order. showColumns runs even with no view attached, since its own
                        // result is checked again.
                        categories.add(0, createCommonCategory());
                        if (isViewAttached()) {
                            getView().showCategories(categories);
                        }
                        showColumns(categories);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public void start() {
    }

}
