/*
 * Wraps greenDAO access to locally cached categories, always ordered by sort ascending. The
 * synchronous getters serve direct callers and are also reused by the Observable wrappers. Those
 * wrappers run the query on subscription and emit one non-null list. Deletion clears the whole
 * table, and saving writes the given list in one transaction.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.manager.greendao.CategoryDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.table.Category;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 本地分类信息操作控制器
 */
public class CategoryController {

    private DaoSession daoSession;

    public CategoryController(){
        daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    /**清空本地所有分类
     */
    public void deleteAllCategories(){
        // Removes every row regardless of income type.
        daoSession.getCategoryDao().deleteAll();
    }

    public List<Category> getAllCategories(){
        return daoSession.getCategoryDao()
                .queryBuilder()
                .orderAsc(CategoryDao.Properties.sort)
                .build()
                .list();
    }

    /**
     * income is matched exactly, so passing 1 returns only rows whose income column equals 1.
     */
    public List<Category> getCategoriesByType(int income){
        return daoSession.getCategoryDao()
                .queryBuilder()
                .where(CategoryDao.Properties.income.eq(income))
                .orderAsc(CategoryDao.Properties.sort)
                .build()
                .list();
    }

    //获取所有分类
    public Observable<List<Category>> observeAllCategories() {
        return Observable.create(new ObservableOnSubscribe<List<Category>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Category>> emitter) throws Exception {
                List<Category> wallets;
                wallets = getAllCategories();
                // A null list is replaced with an empty one because RxJava 2 rejects null in
                // onNext.
                if(wallets == null){
                    wallets = new ArrayList<>();
                }
                emitter.onNext(wallets);
            }
        });
    }

    //按类型获取分类
    public Observable<List<Category>> observeCategoriesByType(int income) {
        return Observable.create(new ObservableOnSubscribe<List<Category>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Category>> emitter) throws Exception {
                List<Category> wallets;
                wallets = getCategoriesByType(income);
                if(wallets == null){
                    wallets = new ArrayList<>();
                }
                emitter.onNext(wallets);
            }
        });
    }

    public void saveCategories(List<Category> wallets) {
        // Rows with an existing key are replaced, and rows not in the list are left untouched.
        daoSession.getCategoryDao().insertOrReplaceInTx(wallets);
    }

    public Category getCategory(int cateId) {
        // unique() returns null when no row has this cateId and throws when more than one does.
        return daoSession.getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.cateId.eq(cateId))
                .build()
                .unique();
    }

    /** deleteAllCategories as a stream that emits true once done. */
    public Observable<Boolean> observeDeleteAll() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The delete runs on subscription, and true is emitted only after it returns.
                deleteAllCategories();
                emitter.onNext(true);
            }
        });
    }
}
